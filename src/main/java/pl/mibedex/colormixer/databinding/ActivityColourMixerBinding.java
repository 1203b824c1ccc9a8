/*
 * Binds the colour-mixer activity layout, whose root is a coordinator layout, and the toolbar
 * inside it. inflate builds the layout and passes the root to bind, which checks only that the
 * toolbar exists. The root is reused as activityCoordinatorLayout, so that field and getRoot refer
 * to one view.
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

import com.google.android.material.appbar.MaterialToolbar;

import pl.mibedex.colormixer.R;

/**
 * A view binding implementation for {@link androidx.coordinatorlayout.widget.CoordinatorLayout activity_colour_mixer}
 * layout resource file located in:
 * /res/layout/activity_colour_mixer.xml
 */
public final class ActivityColourMixerBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CoordinatorLayout activityCoordinatorLayout;

    @NonNull
    public final MaterialToolbar toolbarColormixer;

    private ActivityColourMixerBinding(@NonNull CoordinatorLayout rootView,
            @NonNull CoordinatorLayout activityCoordinatorLayout,
            @NonNull MaterialToolbar toolbarColormixer) {
        this.rootView = rootView;
        this.activityCoordinatorLayout = activityCoordinatorLayout;
        this.toolbarColormixer = toolbarColormixer;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityColourMixerBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityColourMixerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root. Adding it to the parent is
        // done separately, so bind never receives the parent.
        View root = inflater.inflate(R.layout.activity_colour_mixer, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityColourMixerBinding bind(@NonNull View rootView) {
        // The root view itself is the coordinator layout.
        CoordinatorLayout activityCoordinatorLayout = (CoordinatorLayout) rootView;

        int id = R.id.toolbar_colormixer;
        // The toolbar is the only view looked up, and it is searched for below the root.
        MaterialToolbar toolbarColormixer = ViewBindings.findChildViewById(rootView, id);
        if (toolbarColormixer == null) {
            // A missing toolbar is reported as NullPointerException carrying its full resource
            // name.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ActivityColourMixerBinding((CoordinatorLayout) rootView,
                activityCoordinatorLayout, toolbarColormixer);
    }
}
