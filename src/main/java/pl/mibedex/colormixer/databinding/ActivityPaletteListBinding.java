/*
 * Holds typed references to the palette list screen's coordinator root, its app bar layout and its
 * Material toolbar. inflate builds the view tree from the layout resource and passes it to bind.
 * bind looks up the app bar and toolbar by ID and throws if either is absent. The coordinator
 * layout field is the root itself, not a looked-up child.
 */
package pl.mibedex.colormixer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import pl.mibedex.colormixer.R;

public final class ActivityPaletteListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Refers to the same object as rootView; bind casts the root once and passes that result for
   * both fields.
   */
  @NonNull
  public final CoordinatorLayout activityCoordinatorLayout;

  @NonNull
  public final AppBarLayout toolbarAppBarLayout;

  @NonNull
  public final MaterialToolbar toolbarColormixer;

  private ActivityPaletteListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout activityCoordinatorLayout,
      @NonNull AppBarLayout toolbarAppBarLayout, @NonNull MaterialToolbar toolbarColormixer) {
    this.rootView = rootView;
    this.activityCoordinatorLayout = activityCoordinatorLayout;
    this.toolbarAppBarLayout = toolbarAppBarLayout;
    this.toolbarColormixer = toolbarColormixer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaletteListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaletteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attaching is done by hand below. If
    // attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_palette_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaletteListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException
      // before the missing-view check can run.
      CoordinatorLayout activityCoordinatorLayout = (CoordinatorLayout) rootView;

      // Each lookup sets id first, so a break leaves the ID of the missing view. The order here
      // decides which view is reported when both are absent; in that case it is the app bar
      // layout.
      id = R.id.toolbar_app_bar_layout;
      AppBarLayout toolbarAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAppBarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_colormixer;
      MaterialToolbar toolbarColormixer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarColormixer == null) {
        break missingId;
      }

      return new ActivityPaletteListBinding((CoordinatorLayout) rootView,
          activityCoordinatorLayout, toolbarAppBarLayout, toolbarColormixer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing toolbar gives "Missing required view with ID:
    // pl.mibedex.colormixer:id/toolbar_colormixer".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
