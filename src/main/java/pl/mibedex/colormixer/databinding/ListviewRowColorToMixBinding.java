/*
 * Binds the listview_row_color_to_mix layout to typed fields: a RelativeLayout row with decrement,
 * delete and increment image buttons, an image and two labels. inflate builds a row, and bind
 * resolves the six children in a fixed order before the private constructor runs, so each field is
 * non-null in any instance. A missing child stops bind with a NullPointerException that names its
 * resource.
 */
package pl.mibedex.colormixer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.mibedex.colormixer.R;

public final class ListviewRowColorToMixBinding implements ViewBinding {
  /**
   * Row root, which getRoot returns as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton imageButtonDecrementColorCount;

  @NonNull
  public final ImageButton imageButtonDeleteColor;

  @NonNull
  public final ImageButton imageButtonIncrementColorCount;

  @NonNull
  public final ImageView listImage;

  @NonNull
  public final TextView listLabel;

  @NonNull
  public final TextView listLabelPercent;

  /**
   * Private, and bind is its only caller.
   */
  private ListviewRowColorToMixBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton imageButtonDecrementColorCount,
      @NonNull ImageButton imageButtonDeleteColor,
      @NonNull ImageButton imageButtonIncrementColorCount, @NonNull ImageView listImage,
      @NonNull TextView listLabel, @NonNull TextView listLabelPercent) {
    this.rootView = rootView;
    this.imageButtonDecrementColorCount = imageButtonDecrementColorCount;
    this.imageButtonDeleteColor = imageButtonDeleteColor;
    this.imageButtonIncrementColorCount = imageButtonIncrementColorCount;
    this.listImage = listImage;
    this.listLabel = listLabel;
    this.listLabelPercent = listLabelPercent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewRowColorToMixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewRowColorToMixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets a list parent supply layout params for the row.
    // Attaching happens only through addView when attachToParent is true, which then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.listview_row_color_to_mix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewRowColorToMixBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block in which id tracks the current lookup, so the code after it reports the first
    // absent view. The three buttons are checked before list_image and the two labels.
    missingId: {
      id = R.id.imageButtonDecrementColorCount;
      ImageButton imageButtonDecrementColorCount = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonDecrementColorCount == null) {
        break missingId;
      }

      id = R.id.imageButtonDeleteColor;
      ImageButton imageButtonDeleteColor = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonDeleteColor == null) {
        break missingId;
      }

      id = R.id.imageButtonIncrementColorCount;
      ImageButton imageButtonIncrementColorCount = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonIncrementColorCount == null) {
        break missingId;
      }

      id = R.id.list_image;
      ImageView listImage = ViewBindings.findChildViewById(rootView, id);
      if (listImage == null) {
        break missingId;
      }

      id = R.id.list_label;
      TextView listLabel = ViewBindings.findChildViewById(rootView, id);
      if (listLabel == null) {
        break missingId;
      }

      id = R.id.list_labelPercent;
      TextView listLabelPercent = ViewBindings.findChildViewById(rootView, id);
      if (listLabelPercent == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view. The RelativeLayout cast fails with
      // ClassCastException for any other root type.
      return new ListviewRowColorToMixBinding((RelativeLayout) rootView,
          imageButtonDecrementColorCount, imageButtonDeleteColor, imageButtonIncrementColorCount,
          listImage, listLabel, listLabelPercent);
    }
    // Full resource name of the missing ID, used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
