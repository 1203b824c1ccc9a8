/*
 * Binds the edit_palette_name layout, a LinearLayout with an info TextView and an EditText for the
 * palette name. inflate produces the tree and hands it to bind. bind requires editPaletteNameInfo
 * and then editTextPaletteName to be present, and otherwise throws NullPointerException naming the
 * first one absent.
 */
package pl.mibedex.colormixer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.mibedex.colormixer.R;

public final class EditPaletteNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView editPaletteNameInfo;

  /**
   * Typed as EditText so callers can read and set the entered name without a cast. If the view
   * under this ID is not an EditText, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditText editTextPaletteName;

  private EditPaletteNameBinding(@NonNull LinearLayout rootView,
      @NonNull TextView editPaletteNameInfo, @NonNull EditText editTextPaletteName) {
    this.rootView = rootView;
    this.editPaletteNameInfo = editPaletteNameInfo;
    this.editTextPaletteName = editTextPaletteName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditPaletteNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditPaletteNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root itself only when attachToParent is true, so parent must
    // be non-null in that case.
    View root = inflater.inflate(R.layout.edit_palette_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditPaletteNameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.editPaletteNameInfo;
      TextView editPaletteNameInfo = ViewBindings.findChildViewById(rootView, id);
      if (editPaletteNameInfo == null) {
        break missingId;
      }

      id = R.id.editTextPaletteName;
      EditText editTextPaletteName = ViewBindings.findChildViewById(rootView, id);
      if (editTextPaletteName == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded, and the root is cast to LinearLayout here.
      return new EditPaletteNameBinding((LinearLayout) rootView, editPaletteNameInfo,
          editTextPaletteName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
