/*
 * Wraps the dialog_color_chooser layout so callers reach its views through typed fields instead of
 * repeated lookups. Both inflate overloads produce a view tree and pass it to bind. bind looks up
 * each required child by ID in a fixed order and calls the private constructor only after all are
 * found, so every instance holds non-null references. A missing child stops the whole bind with a
 * NullPointerException naming that child's resource. getRoot hands back the top LinearLayout so it
 * can be added to a dialog or parent.
 */
package pl.mibedex.colormixer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.ui.view.SlidingTabColorGroupLayout;
import pl.mibedex.colormixer.android.ui.widget.DialogViewPager;

public final class DialogColorChooserBinding implements ViewBinding {
  /**
   * Top view of the layout. bind casts the supplied view to LinearLayout, so a root of any other
   * type fails with ClassCastException and never reaches this field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout avaibleColorsToAddFrameLayout;

  @NonNull
  public final SlidingTabColorGroupLayout colorGroupsSlidingTabs;

  /**
   * Holds the same view object as rootView, because bind assigns the root itself here rather than
   * searching for a child.
   */
  @NonNull
  public final LinearLayout dialoColorChooserContent;

  @NonNull
  public final LinearLayout infoFooter;

  @NonNull
  public final ImageView selectedColorToAdd;

  @NonNull
  public final TextView textLabelHex;

  @NonNull
  public final TextView textLabelName;

  @NonNull
  public final TextView textLabelRgb;

  @NonNull
  public final TextView textValueHex;

  @NonNull
  public final TextView textValueName;

  @NonNull
  public final TextView textValueRgb;

  @NonNull
  public final DialogViewPager viewpager;

  /**
   * Private, so bind is the only way to build one, and its lookups guarantee that every argument
   * is present.
   */
  private DialogColorChooserBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout avaibleColorsToAddFrameLayout,
      @NonNull SlidingTabColorGroupLayout colorGroupsSlidingTabs,
      @NonNull LinearLayout dialoColorChooserContent, @NonNull LinearLayout infoFooter,
      @NonNull ImageView selectedColorToAdd, @NonNull TextView textLabelHex,
      @NonNull TextView textLabelName, @NonNull TextView textLabelRgb, @NonNull TextView textValueHex,
      @NonNull TextView textValueName, @NonNull TextView textValueRgb,
      @NonNull DialogViewPager viewpager) {
    this.rootView = rootView;
    this.avaibleColorsToAddFrameLayout = avaibleColorsToAddFrameLayout;
    this.colorGroupsSlidingTabs = colorGroupsSlidingTabs;
    this.dialoColorChooserContent = dialoColorChooserContent;
    this.infoFooter = infoFooter;
    this.selectedColorToAdd = selectedColorToAdd;
    this.textLabelHex = textLabelHex;
    this.textLabelName = textLabelName;
    this.textLabelRgb = textLabelRgb;
    this.textValueHex = textValueHex;
    this.textValueName = textValueName;
    this.textValueRgb = textValueRgb;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogColorChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogColorChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps it
    // detached until the explicit addView. With attachToParent true, a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_color_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogColorChooserBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block in which each lookup sets id first, so a break leaves id holding the ID of the
    // first view not found. Only the return inside the block skips the throw below.
    missingId: {
      id = R.id.avaibleColorsToAddFrameLayout;
      FrameLayout avaibleColorsToAddFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (avaibleColorsToAddFrameLayout == null) {
        break missingId;
      }

      id = R.id.color_groups_sliding_tabs;
      SlidingTabColorGroupLayout colorGroupsSlidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (colorGroupsSlidingTabs == null) {
        break missingId;
      }

      // No lookup here, since the root itself is this view. A non-LinearLayout root throws
      // ClassCastException after the first two lookups have already succeeded.
      LinearLayout dialoColorChooserContent = (LinearLayout) rootView;

      id = R.id.info_footer;
      LinearLayout infoFooter = ViewBindings.findChildViewById(rootView, id);
      if (infoFooter == null) {
        break missingId;
      }

      id = R.id.selectedColorToAdd;
      ImageView selectedColorToAdd = ViewBindings.findChildViewById(rootView, id);
      if (selectedColorToAdd == null) {
        break missingId;
      }

      id = R.id.textLabelHex;
      TextView textLabelHex = ViewBindings.findChildViewById(rootView, id);
      if (textLabelHex == null) {
        break missingId;
      }

      id = R.id.textLabelName;
      TextView textLabelName = ViewBindings.findChildViewById(rootView, id);
      if (textLabelName == null) {
        break missingId;
      }

      id = R.id.textLabelRgb;
      TextView textLabelRgb = ViewBindings.findChildViewById(rootView, id);
      if (textLabelRgb == null) {
        break missingId;
      }

      id = R.id.textValueHex;
      TextView textValueHex = ViewBindings.findChildViewById(rootView, id);
      if (textValueHex == null) {
        break missingId;
      }

      id = R.id.textValueName;
      TextView textValueName = ViewBindings.findChildViewById(rootView, id);
      if (textValueName == null) {
        break missingId;
      }

      id = R.id.textValueRgb;
      TextView textValueRgb = ViewBindings.findChildViewById(rootView, id);
      if (textValueRgb == null) {
        break missingId;
      }

      id = R.id.viewpager;
      DialogViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new DialogColorChooserBinding((LinearLayout) rootView, avaibleColorsToAddFrameLayout,
          colorGroupsSlidingTabs, dialoColorChooserContent, infoFooter, selectedColorToAdd,
          textLabelHex, textLabelName, textLabelRgb, textValueHex, textValueName, textValueRgb,
          viewpager);
    }
    // Turns the numeric ID into its full package:type/entry resource name so the message says
    // which view was missing. For example, a layout lacking info_footer passes the two earlier
    // lookups and then reports the info_footer name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
