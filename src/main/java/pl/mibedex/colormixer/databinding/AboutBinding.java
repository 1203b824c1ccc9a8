/*
 * Binds the about layout's root scroll view and seven required child views to typed final fields.
 * inflate builds the layout and hands its root to bind. bind looks up each id in a fixed order and
 * either constructs the binding or throws, naming the first id it could not find. The binding only
 * holds references found at bind time.
 */
package pl.mibedex.colormixer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.mibedex.colormixer.R;

/**
 * A view binding implementation for {@link android.widget.ScrollView about}
 * layout resource file located in:
 * /res/layout/about.xml
 */
public final class AboutBinding implements ViewBinding {
    /**
     * The same view that bind received, cast to ScrollView and returned by getRoot.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView aboutDialogVersionNumber;

    @NonNull
    public final Button buttonBuyColorMixer;

    @NonNull
    public final TextView dialogHeaderText;

    @NonNull
    public final ImageView imageViewIcon;

    @NonNull
    public final TextView premiumText;

    @NonNull
    public final LinearLayout premiumWrapper;

    @NonNull
    public final TextView textView8;

    private AboutBinding(@NonNull ScrollView rootView,
            @NonNull TextView aboutDialogVersionNumber, @NonNull Button buttonBuyColorMixer,
            @NonNull TextView dialogHeaderText, @NonNull ImageView imageViewIcon,
            @NonNull TextView premiumText, @NonNull LinearLayout premiumWrapper,
            @NonNull TextView textView8) {
        this.rootView = rootView;
        this.aboutDialogVersionNumber = aboutDialogVersionNumber;
        this.buttonBuyColorMixer = buttonBuyColorMixer;
        this.dialogHeaderText = dialogHeaderText;
        this.imageViewIcon = imageViewIcon;
        this.premiumText = premiumText;
        this.premiumWrapper = premiumWrapper;
        this.textView8 = textView8;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the layout root's layout_ attributes are
        // not applied against any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root itself. Attaching is done by
        // hand below, so bind gets the same root in both cases.
        View root = inflater.inflate(R.layout.about, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AboutBinding bind(@NonNull View rootView) {
        // The id of the first missing view is kept for the error message.
        int id;
        // Control either reaches the return at the end of this block or breaks to the throw after
        // it. The return is reached only when all seven views were found.
        missingId: {
            id = R.id.aboutDialogVersionNumber;
            // findChildViewById searches below the root for the id, so the root view itself is
            // never matched.
            TextView aboutDialogVersionNumber = ViewBindings.findChildViewById(rootView, id);
            if (aboutDialogVersionNumber == null) {
                break missingId;
            }

            id = R.id.button_buy_color_mixer;
            Button buttonBuyColorMixer = ViewBindings.findChildViewById(rootView, id);
            if (buttonBuyColorMixer == null) {
                break missingId;
            }

            id = R.id.dialogHeaderText;
            TextView dialogHeaderText = ViewBindings.findChildViewById(rootView, id);
            if (dialogHeaderText == null) {
                break missingId;
            }

            id = R.id.imageViewIcon;
            ImageView imageViewIcon = ViewBindings.findChildViewById(rootView, id);
            if (imageViewIcon == null) {
                break missingId;
            }

            id = R.id.premium_text;
            TextView premiumText = ViewBindings.findChildViewById(rootView, id);
            if (premiumText == null) {
                break missingId;
            }

            id = R.id.premium_wrapper;
            LinearLayout premiumWrapper = ViewBindings.findChildViewById(rootView, id);
            if (premiumWrapper == null) {
                break missingId;
            }

            id = R.id.textView8;
            TextView textView8 = ViewBindings.findChildViewById(rootView, id);
            if (textView8 == null) {
                break missingId;
            }

            // The root is cast only here, after every lookup, so a root that is not a ScrollView
            // fails with ClassCastException only once all seven children were found.
            return new AboutBinding((ScrollView) rootView, aboutDialogVersionNumber,
                    buttonBuyColorMixer, dialogHeaderText, imageViewIcon, premiumText,
                    premiumWrapper, textView8);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // package:type/entry name, so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
