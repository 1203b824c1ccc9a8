/*
 * Binds the colorpicker_pref_widget layout, whose root FrameLayout must contain one
 * ColorPickerPreferencePrefWidgetView, the only child this binding exposes. The inflate overloads
 * build the tree and call bind. If that child is missing, bind throws a NullPointerException
 * naming its id.
 */
package pl.mibedex.colormixer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.ui.widget.colorpicker.ColorPickerPreferencePrefWidgetView;

public final class ColorpickerPrefWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Never null once constructed, since bind throws before reaching the constructor whenever the
   * lookup fails.
   */
  @NonNull
  public final ColorPickerPreferencePrefWidgetView ambilwarnaPrefWidgetBox;

  private ColorpickerPrefWidgetBinding(@NonNull FrameLayout rootView,
      @NonNull ColorPickerPreferencePrefWidgetView ambilwarnaPrefWidgetBox) {
    this.rootView = rootView;
    this.ambilwarnaPrefWidgetBox = ambilwarnaPrefWidgetBox;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorpickerPrefWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorpickerPrefWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the layout root is returned; the parent, if any, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.colorpicker_pref_widget, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorpickerPrefWidgetBinding bind(@NonNull View rootView) {
    // With a single required child, the id is used directly instead of the labeled-block pattern;
    // the search covers descendants of the root only.
    ColorPickerPreferencePrefWidgetView ambilwarnaPrefWidgetBox = ViewBindings.findChildViewById(rootView, R.id.ambilwarna_pref_widget_box);
    if (ambilwarnaPrefWidgetBox == null) {
      String missingId = rootView.getResources().getResourceName(R.id.ambilwarna_pref_widget_box);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the given root is not a FrameLayout.
    return new ColorpickerPrefWidgetBinding((FrameLayout) rootView, ambilwarnaPrefWidgetBox);
  }
}
