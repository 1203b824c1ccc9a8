/*
 * Gives the pick-color-from-image screen a holder of typed view references. It covers the chosen
 * image, a pipette image, a container, a color preview, hex and RGB label and value texts, a
 * linear layout, and the app bar with its toolbar. inflate turns the layout resource into a view
 * tree and hands it to bind. bind resolves eleven child views by ID in a fixed order and stops at
 * the first one it cannot find. The coordinator root is cast once and stored twice, as rootView
 * and as activityCoordinatorLayout.
 */
package pl.mibedex.colormixer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import pl.mibedex.colormixer.R;

public final class ActivityPickColorFromImageBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The same object as rootView; it comes from the root cast in bind, not from a lookup.
   */
  @NonNull
  public final CoordinatorLayout activityCoordinatorLayout;

  @NonNull
  public final ImageView choosenImage;

  /**
   * Typed only as View, so any widget class the layout uses for this ID satisfies the lookup.
   * Callers get only the generic View API through this field.
   */
  @NonNull
  public final View colorPreview;

  @NonNull
  public final ImageView colorpickerPipette;

  @NonNull
  public final RelativeLayout colorpickerViewContainer;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final AppBarLayout pickColorAppbarLayout;

  @NonNull
  public final TextView textLabelHex;

  @NonNull
  public final TextView textLabelRgb;

  @NonNull
  public final TextView textValueHex;

  @NonNull
  public final TextView textValueRgb;

  /**
   * Typed as the androidx.appcompat Toolbar, unlike the MaterialToolbar that the palette list
   * binding exposes. Code using this field sees only the appcompat API.
   */
  @NonNull
  public final Toolbar toolbarPickColorFromImage;

  private ActivityPickColorFromImageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout activityCoordinatorLayout, @NonNull ImageView choosenImage,
      @NonNull View colorPreview, @NonNull ImageView colorpickerPipette,
      @NonNull RelativeLayout colorpickerViewContainer, @NonNull LinearLayout linearLayout,
      @NonNull AppBarLayout pickColorAppbarLayout, @NonNull TextView textLabelHex,
      @NonNull TextView textLabelRgb, @NonNull TextView textValueHex,
      @NonNull TextView textValueRgb, @NonNull Toolbar toolbarPickColorFromImage) {
    this.rootView = rootView;
    this.activityCoordinatorLayout = activityCoordinatorLayout;
    this.choosenImage = choosenImage;
    this.colorPreview = colorPreview;
    this.colorpickerPipette = colorpickerPipette;
    this.colorpickerViewContainer = colorpickerViewContainer;
    this.linearLayout = linearLayout;
    this.pickColorAppbarLayout = pickColorAppbarLayout;
    this.textLabelHex = textLabelHex;
    this.textLabelRgb = textLabelRgb;
    this.textValueHex = textValueHex;
    this.textValueRgb = textValueRgb;
    this.toolbarPickColorFromImage = toolbarPickColorFromImage;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPickColorFromImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPickColorFromImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the parent only supplies layout params; the attach happens below. If
    // attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_pick_color_from_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPickColorFromImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a CoordinatorLayout throws
      // ClassCastException before any missing view can be reported.
      CoordinatorLayout activityCoordinatorLayout = (CoordinatorLayout) rootView;

      // id is assigned before each lookup so that, after a break, it names the view that was not
      // found. Reordering these blocks changes which view is reported when several are missing.
      id = R.id.choosenImage;
      ImageView choosenImage = ViewBindings.findChildViewById(rootView, id);
      if (choosenImage == null) {
        break missingId;
      }

      id = R.id.colorPreview;
      View colorPreview = ViewBindings.findChildViewById(rootView, id);
      if (colorPreview == null) {
        break missingId;
      }

      id = R.id.colorpicker_pipette;
      ImageView colorpickerPipette = ViewBindings.findChildViewById(rootView, id);
      if (colorpickerPipette == null) {
        break missingId;
      }

      id = R.id.colorpicker_viewContainer;
      RelativeLayout colorpickerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (colorpickerViewContainer == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.pick_color_appbar_layout;
      AppBarLayout pickColorAppbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (pickColorAppbarLayout == null) {
        break missingId;
      }

      // Labels are resolved before values, hex before RGB. If both hex texts are missing, the
      // error names textLabelHex, because the block stops at the first null.
      id = R.id.textLabelHex;
      TextView textLabelHex = ViewBindings.findChildViewById(rootView, id);
      if (textLabelHex == null) {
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

      id = R.id.textValueRgb;
      TextView textValueRgb = ViewBindings.findChildViewById(rootView, id);
      if (textValueRgb == null) {
        break missingId;
      }

      id = R.id.toolbar_pick_color_from_image;
      Toolbar toolbarPickColorFromImage = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPickColorFromImage == null) {
        break missingId;
      }

      // This line is reached only when all eleven lookups returned non-null, so every field
      // matches its @NonNull annotation.
      return new ActivityPickColorFromImageBinding((CoordinatorLayout) rootView,
          activityCoordinatorLayout, choosenImage, colorPreview, colorpickerPipette,
          colorpickerViewContainer, linearLayout, pickColorAppbarLayout, textLabelHex,
          textLabelRgb, textValueHex, textValueRgb, toolbarPickColorFromImage);
    }
    // getResourceName gives the full name, for example "pl.mibedex.colormixer:id/choosenImage",
    // rather than the numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the name of the view that was checked first and found missing. For
    // example, if only colorPreview is absent, it ends in "id/colorPreview".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
