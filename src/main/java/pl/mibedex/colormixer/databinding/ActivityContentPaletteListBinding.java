/*
 * Binds the palette list content layout to typed fields: an ad view, the frame that wraps it, and
 * a list view, all under a ConstraintLayout root. Both inflate overloads turn the layout resource
 * into a view tree and pass it to bind. bind finds each child by ID and builds an immutable
 * holder. A tree that was inflated elsewhere can go straight to bind, and both paths report a
 * missing view the same way.
 */
package pl.mibedex.colormixer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;

import pl.mibedex.colormixer.R;

public final class ActivityContentPaletteListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView adViewPaletteList;

  @NonNull
  public final FrameLayout adViewPaletteListWrapper;

  @NonNull
  public final ListView paletteListView;

  /**
   * The same object as rootView: bind casts the root itself and passes it twice, so nothing is
   * looked up for this field.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  private ActivityContentPaletteListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdView adViewPaletteList, @NonNull FrameLayout adViewPaletteListWrapper,
      @NonNull ListView paletteListView, @NonNull ConstraintLayout relativeLayout) {
    this.rootView = rootView;
    this.adViewPaletteList = adViewPaletteList;
    this.adViewPaletteListWrapper = adViewPaletteListWrapper;
    this.paletteListView = paletteListView;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContentPaletteListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentPaletteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here so the parent only supplies layout params; attaching is done by addView
    // below. If attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_content_palette_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentPaletteListBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still names the view that was not found.
    // For example, a missing list view leaves R.id.paletteListView here.
    int id;
    missingId: {
      id = R.id.adViewPaletteList;
      AdView adViewPaletteList = ViewBindings.findChildViewById(rootView, id);
      if (adViewPaletteList == null) {
        break missingId;
      }

      id = R.id.adViewPaletteListWrapper;
      FrameLayout adViewPaletteListWrapper = ViewBindings.findChildViewById(rootView, id);
      if (adViewPaletteListWrapper == null) {
        break missingId;
      }

      id = R.id.paletteListView;
      ListView paletteListView = ViewBindings.findChildViewById(rootView, id);
      if (paletteListView == null) {
        break missingId;
      }

      // The root is cast, not looked up, and only after all three lookups succeed. A root of
      // another type therefore throws ClassCastException rather than the missing-view error.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      return new ActivityContentPaletteListBinding((ConstraintLayout) rootView, adViewPaletteList,
          adViewPaletteListWrapper, paletteListView, relativeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break. A missing wrapper gives "Missing required view with ID:
    // pl.mibedex.colormixer:id/adViewPaletteListWrapper".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
