/*
 * Binds the content layout of the colour-mixer screen to typed final fields: a relative-layout
 * root and thirty required descendant views. These include an ad view, a view stub, two custom
 * expandable grids, one custom expandable list, a progress bar, and several linear and relative
 * layouts with their icons and texts. inflate builds the layout and hands the root to bind. bind
 * looks up every id in a fixed order and either constructs the binding or throws, naming the first
 * id it could not find.
 */
package pl.mibedex.colormixer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.ui.widget.ExpandableHeightGridView;
import pl.mibedex.colormixer.android.ui.widget.ExpandableHeightListView;

/**
 * A view binding implementation for {@link android.widget.RelativeLayout activity_content_colour_mixer}
 * layout resource file located in:
 * /res/layout/activity_content_colour_mixer.xml
 */
public final class ActivityContentColourMixerBinding implements ViewBinding {
    /**
     * The view that bind received, cast to RelativeLayout and returned by getRoot. It is not one
     * of the thirty looked-up views.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Found by id like the rest. bind only locates this view and does not load or configure
     * anything in it.
     */
    @NonNull
    public final AdView adViewColorMixer;

    @NonNull
    public final RelativeLayout availableColorsBox;

    @NonNull
    public final LinearLayout calculatorButton;

    /**
     * Holds the stub as found at bind time. Inflating a ViewStub replaces it in the hierarchy, so
     * after that this reference no longer points at a live child, and the inflated views must be
     * reached another way.
     */
    @NonNull
    public final ViewStub colorChooserStub;

    /**
     * Found by id below the root, so this is a different view from rootView even though both are
     * relative layouts.
     */
    @NonNull
    public final RelativeLayout colorMixerContent;

    @NonNull
    public final LinearLayout mixedColorActionBar;

    @NonNull
    public final LinearLayout mixedColorBox;

    @NonNull
    public final ImageView mixedColorImage;

    @NonNull
    public final LinearLayout mixedColorLinearLayout;

    /**
     * Typed as the project's own list class. The lookup returns an unchecked generic type, so a
     * different class declared in the layout for this id fails at the assignment in bind.
     */
    @NonNull
    public final ExpandableHeightListView mixedColorlistView;

    /**
     * This grid and saveColorsGrid share one custom type and are told apart only by their ids.
     */
    @NonNull
    public final ExpandableHeightGridView paletteColorsGrid;

    @NonNull
    public final TextView paletteMixedColor;

    @NonNull
    public final TextView paletteName;

    @NonNull
    public final TextView paletteSelectColor;

    /**
     * The container and the progress bar below are separate fields of different types, each found
     * by its own id.
     */
    @NonNull
    public final RelativeLayout progressBarColormixer;

    @NonNull
    public final ProgressBar progressBarColormixerProgress;

    /**
     * The remove, save-mixed-colour and search groups each bind a linear layout, an image view and
     * a text view as three fields with three ids. A missing icon or text fails the whole bind even
     * when its container is present.
     */
    @NonNull
    public final LinearLayout removeMixedColors;

    @NonNull
    public final ImageView removeMixedColorsIcon;

    @NonNull
    public final TextView removeMixedColorsText;

    @NonNull
    public final ExpandableHeightGridView saveColorsGrid;

    @NonNull
    public final TextView saveColorsHeaderText;

    @NonNull
    public final LinearLayout saveMixedColor;

    @NonNull
    public final ImageView saveMixedColorIcon;

    @NonNull
    public final TextView saveMixedColorText;

    @NonNull
    public final RelativeLayout savedColorPanelBox;

    @NonNull
    public final LinearLayout searchColors;

    @NonNull
    public final ImageView searchColorsIcon;

    @NonNull
    public final TextView searchColorsText;

    @NonNull
    public final TextView textNoColors;

    /**
     * textNoColors and this layout are looked up separately, so either one missing stops the bind.
     */
    @NonNull
    public final RelativeLayout textNoColorsLayout;

    private ActivityContentColourMixerBinding(@NonNull RelativeLayout rootView,
            @NonNull AdView adViewColorMixer, @NonNull RelativeLayout availableColorsBox,
            @NonNull LinearLayout calculatorButton, @NonNull ViewStub colorChooserStub,
            @NonNull RelativeLayout colorMixerContent, @NonNull LinearLayout mixedColorActionBar,
            @NonNull LinearLayout mixedColorBox, @NonNull ImageView mixedColorImage,
            @NonNull LinearLayout mixedColorLinearLayout,
            @NonNull ExpandableHeightListView mixedColorlistView,
            @NonNull ExpandableHeightGridView paletteColorsGrid, @NonNull TextView paletteMixedColor,
            @NonNull TextView paletteName, @NonNull TextView paletteSelectColor,
            @NonNull RelativeLayout progressBarColormixer,
            @NonNull ProgressBar progressBarColormixerProgress,
            @NonNull LinearLayout removeMixedColors, @NonNull ImageView removeMixedColorsIcon,
            @NonNull TextView removeMixedColorsText,
            @NonNull ExpandableHeightGridView saveColorsGrid,
            @NonNull TextView saveColorsHeaderText, @NonNull LinearLayout saveMixedColor,
            @NonNull ImageView saveMixedColorIcon, @NonNull TextView saveMixedColorText,
            @NonNull RelativeLayout savedColorPanelBox, @NonNull LinearLayout searchColors,
            @NonNull ImageView searchColorsIcon, @NonNull TextView searchColorsText,
            @NonNull TextView textNoColors, @NonNull RelativeLayout textNoColorsLayout) {
        // The arguments are stored in declared order. Many share a type, so the argument list in
        // bind must keep this exact order: swapping two same-typed views would still compile but
        // bind the wrong views.
        this.rootView = rootView;
        this.adViewColorMixer = adViewColorMixer;
        this.availableColorsBox = availableColorsBox;
        this.calculatorButton = calculatorButton;
        this.colorChooserStub = colorChooserStub;
        this.colorMixerContent = colorMixerContent;
        this.mixedColorActionBar = mixedColorActionBar;
        this.mixedColorBox = mixedColorBox;
        this.mixedColorImage = mixedColorImage;
        this.mixedColorLinearLayout = mixedColorLinearLayout;
        this.mixedColorlistView = mixedColorlistView;
        this.paletteColorsGrid = paletteColorsGrid;
        this.paletteMixedColor = paletteMixedColor;
        this.paletteName = paletteName;
        this.paletteSelectColor = paletteSelectColor;
        this.progressBarColormixer = progressBarColormixer;
        this.progressBarColormixerProgress = progressBarColormixerProgress;
        this.removeMixedColors = removeMixedColors;
        this.removeMixedColorsIcon = removeMixedColorsIcon;
        this.removeMixedColorsText = removeMixedColorsText;
        this.saveColorsGrid = saveColorsGrid;
        this.saveColorsHeaderText = saveColorsHeaderText;
        this.saveMixedColor = saveMixedColor;
        this.saveMixedColorIcon = saveMixedColorIcon;
        this.saveMixedColorText = saveMixedColorText;
        this.savedColorPanelBox = savedColorPanelBox;
        this.searchColors = searchColors;
        this.searchColorsIcon = searchColorsIcon;
        this.searchColorsText = searchColorsText;
        this.textNoColors = textNoColors;
        this.textNoColorsLayout = textNoColorsLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the layout root's layout_ attributes are not
     * applied against any parent.
     */
    @NonNull
    public static ActivityContentColourMixerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityContentColourMixerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root itself. Adding it to the
        // parent is done below, so bind receives the same view whether or not it is attached.
        View root = inflater.inflate(R.layout.activity_content_colour_mixer, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityContentColourMixerBinding bind(@NonNull View rootView) {
        // The id of the first missing view is kept for the error message.
        int id;
        // Control either reaches the return at the end of this block or breaks to the throw after
        // it. Since id is set before each search, a break leaves it holding the id that failed.
        missingId: {
            id = R.id.adViewColorMixer;
            // findChildViewById searches below the root for the id, so the root view itself is
            // never matched. If the root is not a ViewGroup, this first lookup already fails.
            AdView adViewColorMixer = ViewBindings.findChildViewById(rootView, id);
            if (adViewColorMixer == null) {
                break missingId;
            }

            id = R.id.availableColorsBox;
            RelativeLayout availableColorsBox = ViewBindings.findChildViewById(rootView, id);
            if (availableColorsBox == null) {
                break missingId;
            }

            id = R.id.calculatorButton;
            LinearLayout calculatorButton = ViewBindings.findChildViewById(rootView, id);
            if (calculatorButton == null) {
                break missingId;
            }

            id = R.id.color_chooser_stub;
            // The stub is found like any other view. If it was inflated before bind runs, it is
            // gone from the hierarchy and the bind fails here.
            ViewStub colorChooserStub = ViewBindings.findChildViewById(rootView, id);
            if (colorChooserStub == null) {
                break missingId;
            }

            id = R.id.color_mixer_content;
            RelativeLayout colorMixerContent = ViewBindings.findChildViewById(rootView, id);
            if (colorMixerContent == null) {
                break missingId;
            }

            id = R.id.mixedColorActionBar;
            LinearLayout mixedColorActionBar = ViewBindings.findChildViewById(rootView, id);
            if (mixedColorActionBar == null) {
                break missingId;
            }

            id = R.id.mixedColorBox;
            LinearLayout mixedColorBox = ViewBindings.findChildViewById(rootView, id);
            if (mixedColorBox == null) {
                break missingId;
            }

            id = R.id.mixedColor_image;
            ImageView mixedColorImage = ViewBindings.findChildViewById(rootView, id);
            if (mixedColorImage == null) {
                break missingId;
            }

            id = R.id.mixedColorLinearLayout;
            LinearLayout mixedColorLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (mixedColorLinearLayout == null) {
                break missingId;
            }

            id = R.id.mixedColorlistView;
            // The found view is cast to the custom list type at this assignment. A different class
            // in the layout throws ClassCastException here rather than the missing-view error.
            ExpandableHeightListView mixedColorlistView = ViewBindings.findChildViewById(rootView, id);
            if (mixedColorlistView == null) {
                break missingId;
            }

            id = R.id.paletteColorsGrid;
            ExpandableHeightGridView paletteColorsGrid = ViewBindings.findChildViewById(rootView, id);
            if (paletteColorsGrid == null) {
                break missingId;
            }

            id = R.id.paletteMixedColor;
            TextView paletteMixedColor = ViewBindings.findChildViewById(rootView, id);
            if (paletteMixedColor == null) {
                break missingId;
            }

            // For example, if only paletteName is missing, the first twelve lookups succeed, id is
            // set to this view's id, the thirteenth lookup returns null, and the break jumps to
            // the throw with that id.
            id = R.id.paletteName;
            TextView paletteName = ViewBindings.findChildViewById(rootView, id);
            if (paletteName == null) {
                break missingId;
            }

            id = R.id.paletteSelectColor;
            TextView paletteSelectColor = ViewBindings.findChildViewById(rootView, id);
            if (paletteSelectColor == null) {
                break missingId;
            }

            id = R.id.progress_bar_colormixer;
            RelativeLayout progressBarColormixer = ViewBindings.findChildViewById(rootView, id);
            if (progressBarColormixer == null) {
                break missingId;
            }

            id = R.id.progress_bar_colormixer_progress;
            ProgressBar progressBarColormixerProgress = ViewBindings.findChildViewById(rootView, id);
            if (progressBarColormixerProgress == null) {
                break missingId;
            }

            id = R.id.removeMixedColors;
            LinearLayout removeMixedColors = ViewBindings.findChildViewById(rootView, id);
            if (removeMixedColors == null) {
                break missingId;
            }

            id = R.id.removeMixedColorsIcon;
            ImageView removeMixedColorsIcon = ViewBindings.findChildViewById(rootView, id);
            if (removeMixedColorsIcon == null) {
                break missingId;
            }

            id = R.id.removeMixedColorsText;
            TextView removeMixedColorsText = ViewBindings.findChildViewById(rootView, id);
            if (removeMixedColorsText == null) {
                break missingId;
            }

            id = R.id.saveColorsGrid;
            // Same as the other custom grid: a wrong class under this id fails at the cast, not
            // with the missing-view message.
            ExpandableHeightGridView saveColorsGrid = ViewBindings.findChildViewById(rootView, id);
            if (saveColorsGrid == null) {
                break missingId;
            }

            id = R.id.saveColorsHeaderText;
            TextView saveColorsHeaderText = ViewBindings.findChildViewById(rootView, id);
            if (saveColorsHeaderText == null) {
                break missingId;
            }

            id = R.id.saveMixedColor;
            LinearLayout saveMixedColor = ViewBindings.findChildViewById(rootView, id);
            if (saveMixedColor == null) {
                break missingId;
            }

            id = R.id.saveMixedColorIcon;
            ImageView saveMixedColorIcon = ViewBindings.findChildViewById(rootView, id);
            if (saveMixedColorIcon == null) {
                break missingId;
            }

            id = R.id.saveMixedColorText;
            TextView saveMixedColorText = ViewBindings.findChildViewById(rootView, id);
            if (saveMixedColorText == null) {
                break missingId;
            }

            id = R.id.savedColorPanelBox;
            RelativeLayout savedColorPanelBox = ViewBindings.findChildViewById(rootView, id);
            if (savedColorPanelBox == null) {
                break missingId;
            }

            id = R.id.searchColors;
            LinearLayout searchColors = ViewBindings.findChildViewById(rootView, id);
            if (searchColors == null) {
                break missingId;
            }

            id = R.id.searchColorsIcon;
            ImageView searchColorsIcon = ViewBindings.findChildViewById(rootView, id);
            if (searchColorsIcon == null) {
                break missingId;
            }

            id = R.id.searchColorsText;
            TextView searchColorsText = ViewBindings.findChildViewById(rootView, id);
            if (searchColorsText == null) {
                break missingId;
            }

            id = R.id.textNoColors;
            TextView textNoColors = ViewBindings.findChildViewById(rootView, id);
            if (textNoColors == null) {
                break missingId;
            }

            id = R.id.textNoColorsLayout;
            RelativeLayout textNoColorsLayout = ViewBindings.findChildViewById(rootView, id);
            if (textNoColorsLayout == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only here, after every lookup, so a root of
            // another type fails with ClassCastException only when all thirty children were found.
            return new ActivityContentColourMixerBinding((RelativeLayout) rootView, adViewColorMixer,
                    availableColorsBox, calculatorButton, colorChooserStub, colorMixerContent,
                    mixedColorActionBar, mixedColorBox, mixedColorImage, mixedColorLinearLayout,
                    mixedColorlistView, paletteColorsGrid, paletteMixedColor, paletteName,
                    paletteSelectColor, progressBarColormixer, progressBarColormixerProgress,
                    removeMixedColors, removeMixedColorsIcon, removeMixedColorsText,
                    saveColorsGrid, saveColorsHeaderText, saveMixedColor, saveMixedColorIcon,
                    saveMixedColorText, savedColorPanelBox, searchColors, searchColorsIcon,
                    searchColorsText, textNoColors, textNoColorsLayout);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // package:type/entry name, so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException, the same as in the other binding
        // classes.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
