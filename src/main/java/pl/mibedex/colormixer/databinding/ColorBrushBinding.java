/*
 * Binds the color brush layout, whose root is a CheckableRelativeLayout holding a brush image, a
 * brush text and a second image view. inflate creates the tree from the layout resource, and bind
 * resolves the three children by ID. If one is missing, bind throws with the resource name of the
 * first one it could not find.
 */
package pl.mibedex.colormixer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.ui.widget.CheckableRelativeLayout;

public final class ColorBrushBinding implements ViewBinding {
  @NonNull
  private final CheckableRelativeLayout rootView;

  @NonNull
  public final ImageView brushImage;

  @NonNull
  public final TextView brushText;

  /**
   * Looked up under its own ID, separately from brushImage, so the two ImageView fields refer to
   * two different views.
   */
  @NonNull
  public final ImageView colorBrushOverlayer;

  private ColorBrushBinding(@NonNull CheckableRelativeLayout rootView,
      @NonNull ImageView brushImage, @NonNull TextView brushText,
      @NonNull ImageView colorBrushOverlayer) {
    this.rootView = rootView;
    this.brushImage = brushImage;
    this.brushText = brushText;
    this.colorBrushOverlayer = colorBrushOverlayer;
  }

  @Override
  @NonNull
  public CheckableRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorBrushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorBrushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches by hand below, so the parent only supplies layout params. If
    // parent is null and attachToParent is true, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.color_brush, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorBrushBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves the ID of the view that was missing; the
      // order is image, text, second image.
      id = R.id.brush_image;
      ImageView brushImage = ViewBindings.findChildViewById(rootView, id);
      if (brushImage == null) {
        break missingId;
      }

      id = R.id.brush_text;
      TextView brushText = ViewBindings.findChildViewById(rootView, id);
      if (brushText == null) {
        break missingId;
      }

      id = R.id.color_brush_overlayer;
      ImageView colorBrushOverlayer = ViewBindings.findChildViewById(rootView, id);
      if (colorBrushOverlayer == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a root of another type throws
      // ClassCastException only when every child is present.
      return new ColorBrushBinding((CheckableRelativeLayout) rootView, brushImage, brushText,
          colorBrushOverlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If only the second image is missing, id still holds R.id.color_brush_overlayer and the
    // message ends in "id/color_brush_overlayer".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
