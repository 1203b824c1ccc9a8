/*
 * Binds the pager_content layout, a RelativeLayout containing a GridView and a footer Button, to
 * typed fields. inflate creates the tree, and bind finds groupedColorsGrid and then
 * pagerViewFooter. It constructs the binding only when both exist, and otherwise throws
 * NullPointerException with the missing view's resource name.
 */
package pl.mibedex.colormixer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.mibedex.colormixer.R;

public final class PagerContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GridView groupedColorsGrid;

  @NonNull
  public final Button pagerViewFooter;

  private PagerContentBinding(@NonNull RelativeLayout rootView,
      @NonNull GridView groupedColorsGrid, @NonNull Button pagerViewFooter) {
    this.rootView = rootView;
    this.groupedColorsGrid = groupedColorsGrid;
    this.pagerViewFooter = pagerViewFooter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller can add the returned root wherever it chooses.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the root is added by addView, so parent must not be null in that
    // case.
    View root = inflater.inflate(R.layout.pager_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.groupedColorsGrid;
      GridView groupedColorsGrid = ViewBindings.findChildViewById(rootView, id);
      if (groupedColorsGrid == null) {
        break missingId;
      }

      id = R.id.pagerViewFooter;
      Button pagerViewFooter = ViewBindings.findChildViewById(rootView, id);
      if (pagerViewFooter == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after both lookups succeed.
      return new PagerContentBinding((RelativeLayout) rootView, groupedColorsGrid, pagerViewFooter);
    }
    // getResourceName converts the stored id into a readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
