/*
 * Binds the directory_list_item layout, a LinearLayout row holding a name TextView and an icon
 * ImageView, to typed fields. inflate builds the row, and bind checks that directory_name and then
 * file_icon exist before creating the instance. Otherwise bind throws NullPointerException with
 * the first missing view's resource name.
 */
package pl.mibedex.colormixer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.mibedex.colormixer.R;

public final class DirectoryListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView directoryName;

  @NonNull
  public final ImageView fileIcon;

  private DirectoryListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView directoryName, @NonNull ImageView fileIcon) {
    this.rootView = rootView;
    this.directoryName = directoryName;
    this.fileIcon = fileIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the row is neither attached nor given parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DirectoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.directory_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DirectoryListItemBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so the code after the labeled block can name
    // whichever view was missing.
    int id;
    missingId: {
      id = R.id.directory_name;
      TextView directoryName = ViewBindings.findChildViewById(rootView, id);
      if (directoryName == null) {
        break missingId;
      }

      id = R.id.file_icon;
      ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so a row whose root has another type throws
      // ClassCastException.
      return new DirectoryListItemBinding((LinearLayout) rootView, directoryName, fileIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
