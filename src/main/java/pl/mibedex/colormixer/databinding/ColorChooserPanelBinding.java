/*
 * Binds the views of the color_chooser_panel layout to typed, final fields so callers can reach
 * them without repeated lookups. Either inflate overload builds the view tree and hands it to
 * bind. bind looks up sixteen child views by id in a fixed order, casts the root to
 * ColorChooserPanel and passes every reference to the private constructor. A binding exists only
 * when every required child was found. The first absent child stops construction with a
 * NullPointerException that carries its resource name, and getRoot gives back the root that was
 * bound.
 */
package pl.mibedex.colormixer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.ui.view.SlidingTabColorGroupLayout;
import pl.mibedex.colormixer.android.ui.widget.ColorChooserPanel;
import pl.mibedex.colormixer.android.ui.widget.DialogViewPager;

public final class ColorChooserPanelBinding implements ViewBinding {
  /**
   * Typed as ColorChooserPanel rather than View, so getRoot returns the panel without a cast at
   * the call site; bind performs the one cast.
   */
  @NonNull
  private final ColorChooserPanel rootView;

  @NonNull
  public final AdView adViewColorChooserPanel;

  @NonNull
  public final FrameLayout avaibleColorsToAddFrameLayout;

  @NonNull
  public final ImageButton buttonEditSelectedColor;

  @NonNull
  public final Button colorChooserPanelAdd;

  @NonNull
  public final Button colorChooserPanelCancel;

  @NonNull
  public final SlidingTabColorGroupLayout colorGroupsSlidingTabs;

  @NonNull
  public final LinearLayout infoFooter;

  @NonNull
  public final ImageView selectedColorToAdd;

  /**
   * Declared as plain View, so callers get only View methods from it, whatever concrete type
   * carries this id in the layout.
   */
  @NonNull
  public final View selectedColorToAddLand;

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
   * Private, so instances come only from bind or the inflate overloads; it just stores references
   * that bind has already checked for null and does no validation of its own.
   */
  private ColorChooserPanelBinding(@NonNull ColorChooserPanel rootView,
      @NonNull AdView adViewColorChooserPanel, @NonNull FrameLayout avaibleColorsToAddFrameLayout,
      @NonNull ImageButton buttonEditSelectedColor, @NonNull Button colorChooserPanelAdd,
      @NonNull Button colorChooserPanelCancel,
      @NonNull SlidingTabColorGroupLayout colorGroupsSlidingTabs, @NonNull LinearLayout infoFooter,
      @NonNull ImageView selectedColorToAdd, @NonNull View selectedColorToAddLand,
      @NonNull TextView textLabelHex, @NonNull TextView textLabelName,
      @NonNull TextView textLabelRgb, @NonNull TextView textValueHex,
      @NonNull TextView textValueName, @NonNull TextView textValueRgb,
      @NonNull DialogViewPager viewpager) {
    this.rootView = rootView;
    this.adViewColorChooserPanel = adViewColorChooserPanel;
    this.avaibleColorsToAddFrameLayout = avaibleColorsToAddFrameLayout;
    this.buttonEditSelectedColor = buttonEditSelectedColor;
    this.colorChooserPanelAdd = colorChooserPanelAdd;
    this.colorChooserPanelCancel = colorChooserPanelCancel;
    this.colorGroupsSlidingTabs = colorGroupsSlidingTabs;
    this.infoFooter = infoFooter;
    this.selectedColorToAdd = selectedColorToAdd;
    this.selectedColorToAddLand = selectedColorToAddLand;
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
  public ColorChooserPanel getRoot() {
    // Returns the same root instance that was passed to bind, never a fresh inflation.
    return rootView;
  }

  @NonNull
  public static ColorChooserPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorChooserPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, so inflate returns the layout's own root rather than
    // the parent; the parent is still passed so that it generates the root's layout params.
    View root = inflater.inflate(R.layout.color_chooser_panel, parent, false);
    // Attaching is done by hand after inflation; a true attachToParent needs a non-null parent,
    // since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child still throws even though the root may already
    // sit inside the parent.
    return bind(root);
  }

  @NonNull
  public static ColorChooserPanelBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // Each id is stored before its lookup so that, on a break, id holds exactly the view that
      // was not found; with several views missing, the first in this order is the one reported.
      id = R.id.adViewColorChooserPanel;
      // findChildViewById searches below the root, not the root itself, and yields null when no
      // descendant has the id.
      AdView adViewColorChooserPanel = ViewBindings.findChildViewById(rootView, id);
      if (adViewColorChooserPanel == null) {
        break missingId;
      }

      id = R.id.avaibleColorsToAddFrameLayout;
      FrameLayout avaibleColorsToAddFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (avaibleColorsToAddFrameLayout == null) {
        break missingId;
      }

      id = R.id.buttonEditSelectedColor;
      ImageButton buttonEditSelectedColor = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditSelectedColor == null) {
        break missingId;
      }

      id = R.id.color_chooser_panel_add;
      Button colorChooserPanelAdd = ViewBindings.findChildViewById(rootView, id);
      if (colorChooserPanelAdd == null) {
        break missingId;
      }

      id = R.id.color_chooser_panel_cancel;
      Button colorChooserPanelCancel = ViewBindings.findChildViewById(rootView, id);
      if (colorChooserPanelCancel == null) {
        break missingId;
      }

      id = R.id.color_groups_sliding_tabs;
      SlidingTabColorGroupLayout colorGroupsSlidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (colorGroupsSlidingTabs == null) {
        break missingId;
      }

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

      id = R.id.selectedColorToAddLand;
      View selectedColorToAddLand = ViewBindings.findChildViewById(rootView, id);
      if (selectedColorToAddLand == null) {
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

      // Reached only when all sixteen lookups succeeded; the cast throws ClassCastException if
      // bind was given a root that is not a ColorChooserPanel.
      return new ColorChooserPanelBinding((ColorChooserPanel) rootView, adViewColorChooserPanel,
          avaibleColorsToAddFrameLayout, buttonEditSelectedColor, colorChooserPanelAdd,
          colorChooserPanelCancel, colorGroupsSlidingTabs, infoFooter, selectedColorToAdd,
          selectedColorToAddLand, textLabelHex, textLabelName, textLabelRgb, textValueHex,
          textValueName, textValueRgb, viewpager);
    }
    // Reached only through a break, so id is the first missing view; getResourceName turns the
    // integer id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
