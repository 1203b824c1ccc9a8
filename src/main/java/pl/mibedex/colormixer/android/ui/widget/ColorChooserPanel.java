/*
 * A slide-down panel for browsing color groups in tabbed, swipeable grids, picking one color and
 * adding it to the current palette, and creating, editing, renaming or deleting colors in the
 * user's own group. openPanel calls updateViewsWithData, which installs a fresh ColorPagerAdapter
 * and restores the saved tab and color from settings. Each page's GridView gets a
 * ColorCursorAdapter backed by a database cursor, and the pager adapter tracks that cursor in
 * openCursors. Taps in any adapter write the panel's shared selection state (selectedColorId,
 * mSelectedColor, selectedIdsToDelete), and updateSelectedColorView redraws the summary area from
 * mSelectedColor. Cursors are closed on panel close, on detach and on refresh, and the cached tab
 * layout is dropped so the next lookup rebinds a new adapter.
 */
package pl.mibedex.colormixer.android.ui.widget;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.AnalyticsApplication;
import pl.mibedex.colormixer.android.ui.ColorMixer;
import pl.mibedex.colormixer.android.ui.ColorMixerActivity;
import pl.mibedex.colormixer.android.ui.view.SlidingTabColorGroupLayout;
import pl.mibedex.colormixer.android.ui.widget.colorpicker.ColorPickerDialog;
import pl.mibedex.colormixer.android.ui.widget.colorpicker.ColorPickerDialog.OnColorPickerListener;
import pl.mibedex.colormixer.android.util.Animations;
import pl.mibedex.colormixer.android.util.BrushRenderer;
import pl.mibedex.colormixer.android.util.DeviceInfo;
import pl.mibedex.colormixer.android.util.MixerUtils;
import pl.mibedex.colormixer.android.util.Settings;
import pl.mibedex.colormixer.commons.model.Color;
import pl.mibedex.colormixer.commons.model.SimpleColor;

/**
 * mColorMixer is filled lazily by getColorMixer(), but several methods read the field directly.
 * They therefore rely on an earlier call, such as the one init() makes when the view is attached,
 * and on the context implementing ColorMixer.
 */
public class ColorChooserPanel extends LinearLayout {

    private static final String LOG_TAG = "ColorChooser";

    /**
     * Row id of the single-selected grid item, or -1 when none is selected. It is compared with
     * cursor item ids in isIdSelected and toggleSelection.
     */
    private long selectedColorId;
    /**
     * The color shown in the summary area and added by the add button. Null means nothing is
     * selected; it is also reset to null as soon as delete marking starts.
     */
    private SimpleColor mSelectedColor = null;

    private ColorMixer mColorMixer;
    /**
     * Holds the most recently created picker dialog, so updateColor and hideAllDialogs can reach
     * it.
     */
    private ColorPickerDialog mColorPickerDialog;

    /**
     * Rendered from a fully transparent color and shown in the preview image when no color is
     * selected.
     */
    private Bitmap mEmptyBitmap;

    /**
     * Renders the large preview. It is rebuilt by recreateBrushRenderer so changes to the form and
     * texture settings take effect.
     */
    private BrushRenderer mPreviewRenderer;

    /**
     * Null until getSlidingTabColorGroupLayout looks it up, and reset to null by onPanelClose so
     * the next lookup installs a new pager adapter.
     */
    private SlidingTabColorGroupLayout mSlidingTabLayout;

    /**
     * Size of the last grid item tapped for single selection, passed to MixerUtils.selectItem when
     * drawing checked states. Being static, it is shared by every panel instance.
     */
    private static ViewGroup.LayoutParams mSelectedColorParams;

    /**
     * Ids of user colors marked for deletion. While this set is not empty, taps on grid items
     * toggle deletion marks instead of selecting a color.
     */
    private Set<Long> selectedIdsToDelete = new HashSet<>();

    public ColorChooserPanel(Context context) {
        super(context);
    }

    public ColorChooserPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorChooserPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MixerUtils.w(LOG_TAG, "onDetachedFromWindow");

        // Dialogs are found by their fragment tags ("color_preview", "edit_color_name_dialog"),
        // the same tags used when they are shown.
        hideAllDialogs();

        // If the cached layout is null, this getter looks it up and binds a brand-new adapter
        // before its cursors are closed here.
        if (getSlidingTabColorGroupLayout() != null) {
            // removing cursors
            ColorPagerAdapter adapter = (ColorPagerAdapter) getSlidingTabColorGroupLayout().getViewPager().getAdapter();
            if (adapter != null) {
                adapter.closeAllCursors();
            }
        }
    }

    public void cleanUpMemory() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        MixerUtils.d(LOG_TAG, "onAttachedToWindow()");
        // init runs on every attach, so the listeners are reattached and mSelectedColor is cleared
        // each time the panel enters a window.
        init();
    }


    /**
     * Update the payload color of {@link ColorPickerDialog}.
     * @param currentColor the new color that shall be initially set.
     */
    public void updateColor(Color currentColor) {
        // Has an effect only after showColorChooserDialog has created a dialog at least once.
        if (mColorPickerDialog != null) {
            mColorPickerDialog.updateColor(currentColor);
        }
    }

    /** Refreshing {@link ColorChooserPanel}. Updating all child views.
     * <p/>
     * {@link SlidingTabColorGroupLayout} is also updated.
     * */
    public void refreshViews() {

        // The renderer is rebuilt first because updateSelectedColorView draws the preview with
        // mPreviewRenderer.
        recreateBrushRenderer();
        updateSelectedColorView();

        // force swiping pager to redraw all items
        if (getSlidingTabColorGroupLayout() != null && getSlidingTabColorGroupLayout().getViewPager() != null) {
            // setAdapter resets the pager position, so the current page index is saved here and
            // restored after the swap.
            int currentItem = getSlidingTabColorGroupLayout().getViewPager().getCurrentItem();
            ColorPagerAdapter oldAdapter = (ColorPagerAdapter) getSlidingTabColorGroupLayout().getViewPager().getAdapter();
            if (oldAdapter != null) {
                // The new adapter starts with an empty openCursors map, so the old adapter's
                // cursors must be closed now or no one will close them.
                oldAdapter.closeAllCursors();
            }
            getSlidingTabColorGroupLayout().getViewPager().setAdapter(new ColorPagerAdapter());
            // selecting the previous one
            getSlidingTabColorGroupLayout().getViewPager().setCurrentItem(currentItem);
        }

    }

    private ColorMixer getColorMixer() {
        // The context is re-checked on every call while the field is null; a context that is not a
        // ColorMixer leaves it null and makes callers skip their work.
        if (mColorMixer == null && getContext() instanceof ColorMixer) {
            mColorMixer = (ColorMixer) getContext();
        }

        return mColorMixer;
    }

    public void init() {

        MixerUtils.d(LOG_TAG, "init() getContext: " + getContext());

        // Without a ColorMixer there is no device info, settings or database, so nothing is wired
        // up.
        if (getColorMixer() == null) {
            MixerUtils.e(LOG_TAG, "cannot init() | " + getContext().getClass().getSimpleName() + " is not instance of ColorMixer !");
            return;
        }

        DeviceInfo deviceInfo = getColorMixer().getDeviceInfo();
        recreateBrushRenderer();

        // hide footer if smaller screens
        View infoFooter = findViewById(R.id.info_footer);
        // Screens shorter than 400dp lose the info footer and instead show the compact landscape
        // swatch, if the layout has one. For example, a 360dp-tall screen hides the footer.
        if (deviceInfo.getDpHeight() < 400) {
            infoFooter.setVisibility(View.GONE);

            View landSelectedColor = findViewById(R.id.selectedColorToAddLand);
            if (landSelectedColor != null) {
                landSelectedColor.setVisibility(VISIBLE);
            }
        }

        //
        // resetting selected color
        //
        mSelectedColor = null;

        //
        // button listeners
        //
        View addButton = findViewById(R.id.color_chooser_panel_add);
        View cancelButton = findViewById(R.id.color_chooser_panel_cancel);

        if (addButton != null) {
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The panel closes only when the color was really added; a rejected add keeps
                    // it open so the toast can be read.
                    if (addSelectedColor()) {
                        closePanel();
                    }
                }
            });
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closePanel();
                }
            });
        }

        // click listener for views that are below (to prevent actions on it)
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * Nothing to do here.
                 */
            }
        });

        View selectedColorView = findViewById(R.id.selectedColorToAdd);
        if (selectedColorView != null) {
            selectedColorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the preview opens an enlarged preview dialog, but only while a color
                    // is selected.
                    if (mSelectedColor != null) {
                        MixerUtils.showPreviewColorDialog(mSelectedColor, "color_preview", mColorMixer);
                    }
                }
            });
        }

        View editButton = findViewById(R.id.buttonEditSelectedColor);
        if (editButton != null) {

            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSelectedColor != null) {

                        // The edit button first scrolls the tabs to the selected color's group.
                        // User colors (group matched ignoring case) get the full picker in PRO
                        // mode, or the about dialog otherwise; colors in other groups only get a
                        // rename dialog.
                        if (getSlidingTabColorGroupLayout() != null)
                            getSlidingTabColorGroupLayout().scrollToTab(mSelectedColor.getGroup());

                        if (Settings.NAME_GROUP_MYCOLORS.equalsIgnoreCase(mSelectedColor.getGroup())) {
                            if (!Settings.PRO) {
                                MixerUtils.showAboutDialog(mColorMixer);
                            } else {
                                showColorChooserDialog(new OnColorPickerListener() {
                                    @Override
                                    public void onOk(ColorPickerDialog dialog, SimpleColor newColor, double hue) {

                                        // A color with no reflectance curve is not written,
                                        // because mixing needs that curve; the event is only
                                        // logged.
                                        if (newColor.getReflectanceCurve() != null) {

                                            // The old color value is passed as the key identifying
                                            // the row to update; it is read before mSelectedColor
                                            // is replaced below.
                                            int updated = mColorMixer.getDbHelper().updateColor(
                                                    newColor,
                                                    mSelectedColor.getColor()
                                            );
                                            mSelectedColor = newColor;
                                            updateSelectedColorView();
                                            // Reloads the cursor of the edited color's group so
                                            // its grid shows the new value.
                                            databaseChanged(mSelectedColor.getGroup());

                                            MixerUtils.d(LOG_TAG, "ColorPickerDialog color changed. updated: " + updated);

                                        } else {
                                            MixerUtils.e(LOG_TAG, "ColorPickerDialog.onOk() getReflectanceCurve is null");
                                        }
                                    }

                                    @Override
                                    public void onCancel(ColorPickerDialog dialog) {
                                        MixerUtils.d(LOG_TAG, "ColorPickerDialog.onCancel()");
                                    }
                                }, mSelectedColor, true);
                            }
                        } else {
                            // Captured so the listener renames the color that was selected when
                            // the dialog opened, even if mSelectedColor changes while the dialog
                            // is up.
                            final SimpleColor simpleColor = mSelectedColor;

                            EditDialog dialog = new EditDialog();
                            Bundle arguments = dialog.getArguments();
                            // A fresh fragment usually has no arguments yet, so a new Bundle is
                            // created to carry the title resource and the current name.
                            if (arguments == null) {
                                arguments = new Bundle();
                            }
                            arguments.putInt(EditDialog.EDIT_DIALOG_TITLE, R.string.edit);
                            arguments.putString(EditDialog.EDIT_DIALOG_EDIT_TEXT, simpleColor.getName());

                            dialog.setArguments(arguments);
                            EditDialog.EditDialogListener listener = new EditDialog.EditDialogListener() {
                                @Override
                                public void onPositiveButton(String newName) {
                                    // The database is updated first, then the visible name field
                                    // and the in-memory color, and finally the group's grid is
                                    // reloaded.
                                    int updated = mColorMixer.getDbHelper().updateColorName(simpleColor, newName);
                                    TextView nameView = (TextView) findViewById(R.id.textValueName);
                                    if (nameView != null) {
                                        nameView.setText(newName);
                                    }

                                    simpleColor.setName(newName);
                                    // reloading data
                                    databaseChanged(simpleColor.getGroup());
                                    MixerUtils.d(LOG_TAG, " color name updated  " + updated);
                                }

                                @Override
                                public void onNegativeButton() {
                                }
                            };

                            // The tag matches the one hideAllDialogs closes on detach.
                            dialog.show(mColorMixer.getFragmentManager(), "edit_color_name_dialog", listener);
                        }
                    }
                }
            });
        }

        // Ads are configured on every init, so a rotation or a PRO change is reflected the next
        // time the panel is attached.
        updateAdView();
    }

    /**
     * A banner is shown only in non-PRO mode and in portrait orientation. In every other case the
     * ad view is hidden with GONE and destroyed; for example, non-PRO in landscape hides and
     * destroys the ad.
     */
    public void updateAdView() {
        AdView adView = (AdView) findViewById(R.id.adViewColorChooserPanel);

        // Without a ColorMixer the orientation counts as portrait.
        boolean landscapeMode = (getColorMixer() != null && getColorMixer().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE);

        if (!Settings.PRO && !landscapeMode) {
            initAdView(adView);
        } else {
            if (adView != null) {
                adView.setVisibility(GONE);
                adView.destroy();
            }
        }
    }

    /**
     * Makes the ad visible, requests an ad, and logs load failures to Firebase Analytics under
     * "ad_ColorChooser". Any exception thrown while doing so, including failed casts of the
     * context or application, is recorded to Crashlytics instead of propagating.
     */
    private void initAdView(AdView adView) {

        if (adView != null) {
            try {
                adView.setVisibility(View.VISIBLE);

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

                AnalyticsApplication application = ((AnalyticsApplication) ((Activity) getContext()).getApplication());
                final FirebaseAnalytics mFirebaseAnalytics = application.getFirebaseAnalytics();

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Bundle params = new Bundle();
                        // "reloaded" is always 0 from this listener, since no retry is made here.
                        params.putInt("reloaded", 0);
                        params.putString("errorMessage", adError.getMessage());
                        params.putInt("errorCode", adError.getCode());
                        MixerUtils.trackEvent(mFirebaseAnalytics, "ad_ColorChooser", "failed", params);
                    }
                });
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Besides caching the tab layout, the first call after a reset installs a new
     * ColorPagerAdapter on the pager, which opens new cursors as pages are instantiated. It can
     * return null if the layout has no tab view, even though the pager adapter was still set.
     */
    private SlidingTabColorGroupLayout getSlidingTabColorGroupLayout() {
        if (mSlidingTabLayout == null) {
            mSlidingTabLayout = (SlidingTabColorGroupLayout) findViewById(R.id.color_groups_sliding_tabs);

            DialogViewPager viewPager = (DialogViewPager) findViewById(R.id.viewpager);
            if (viewPager != null) {
                viewPager.setAdapter(new ColorPagerAdapter());
            }

            if (mSlidingTabLayout != null) {
                mSlidingTabLayout.setViewPager(viewPager);
            }
        }

        return mSlidingTabLayout;
    }

    /**
     * Unlike the lazy getter, this always installs a new adapter and rebinds the tabs. It then
     * turns the saved tab index into a group name, scrolls to it, and reloads the saved color. The
     * pager view is dereferenced without a null check, so the layout must contain it.
     */
    private void updateViewsWithData() {
        DialogViewPager viewPager = (DialogViewPager) findViewById(R.id.viewpager);
        // data set is updated
        viewPager.setAdapter(new ColorPagerAdapter());

        mSlidingTabLayout = (SlidingTabColorGroupLayout) findViewById(R.id.color_groups_sliding_tabs);
        mSlidingTabLayout.setViewPager(viewPager);

        // selecting color items -----------------------------------------------
        String groupName = getColorGroup(mColorMixer.getSettings().getSelectedTab(1));
        Integer selectedColor = mColorMixer.getSettings().getSelectedColor(); // selectedColor
        // The single selection is cleared first and restored only when the saved color still loads
        // from the database for that group.
        selectedColorId = -1;
        if (groupName != null) {

            mSlidingTabLayout.scrollToTab(groupName);

            // Posted so the invalidation runs after the current layout pass, when the pager has
            // had a chance to create its page views; right after setAdapter, getChildAt finds no
            // pages.
            mSlidingTabLayout.post(() -> {
                notifyDataSetChangeForPage(groupName);
            });

            if (selectedColor != null) {
                // Looks the color up by its int value within the group; null means it no longer
                // exists, and then no id is restored.
                mSelectedColor = (SimpleColor) mColorMixer.getDbHelper().loadColor(selectedColor, groupName);
                if (mSelectedColor != null) {
                    selectedColorId = mColorMixer.getSettings().getSelectedColorId();
                }
            }
        }
        updateSelectedColorView();
    }

    /**
     * Returns null when the index is null, the group list is null, or the lookup throws. For
     * example, index 5 with only 3 groups throws IndexOutOfBoundsException, which is caught and
     * turned into null.
     */
    private String getColorGroup(Integer selectedIndex) {
        if (selectedIndex != null && getColorMixer().getSortedColorsGroups() != null) {
            try {
                return getColorMixer().getSortedColorsGroups().get(selectedIndex);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }


    /**
     * Pager children are only the pages currently instantiated, and their child index is not their
     * page position. The loop therefore identifies the right grid by its adapter's group name
     * rather than by index. Indices past the child count give null and are skipped.
     */
    private void databaseChanged(String groupName) {

        if (getSlidingTabColorGroupLayout() == null) return;

        for (int n = 0; n < mColorMixer.getSortedColorsGroups().size(); n++) {
            View pagerChild = getSlidingTabColorGroupLayout().getViewPager().getChildAt(n);

            if (pagerChild != null) {
                GridView grid = (GridView) pagerChild.findViewById(R.id.groupedColorsGrid);
                if (grid != null) {
                    if (grid.getAdapter() instanceof ColorCursorAdapter) {
                        ColorCursorAdapter adapter = ((ColorCursorAdapter) grid.getAdapter());

                        if (adapter.getGroup().equals(groupName)) {
                            // The new cursor is stored under the group's position in the sorted
                            // list, so closeAllCursors closes it later. CursorAdapter.changeCursor
                            // closes the cursor it replaces.
                            Cursor cursor = mColorMixer.getDbHelper().loadColorCursor(groupName);
                            ((ColorPagerAdapter) getSlidingTabColorGroupLayout().getViewPager().getAdapter()).openCursors
                                    .put(mColorMixer.getSortedColorsGroups().indexOf(groupName), cursor);
                            adapter.changeCursor(cursor);
                        }
                    }
                }
            }
        }
        getSlidingTabColorGroupLayout().getViewPager().invalidate();
    }

    /**
     * Invalidates only the page whose adapter belongs to groupName; pages not currently
     * instantiated are untouched and load fresh data when created.
     */
    private void notifyDataSetChangeForPage(String groupName) {
        if (getSlidingTabColorGroupLayout() == null) return;

        for (int n = 0; n < mColorMixer.getSortedColorsGroups().size(); n++) {
            View pagerChild = getSlidingTabColorGroupLayout().getViewPager().getChildAt(n);

            if (pagerChild != null) {
                GridView grid = (GridView) pagerChild.findViewById(R.id.groupedColorsGrid);
                if (grid != null) {
                    if (grid.getAdapter() instanceof ColorCursorAdapter) {
                        ColorCursorAdapter adapter = ((ColorCursorAdapter) grid.getAdapter());

                        if (adapter.getGroup().equals(groupName)) {
                            adapter.notifyDataSetInvalidated();
                        }
                    }
                }
            }
        }
    }

    /**
     * Redraws every instantiated grid; selection and deletion changes call this so checkmarks on
     * all visible pages reflect the shared selection state.
     */
    private void notifyDataSetChangedForAllPages() {
        if (getSlidingTabColorGroupLayout() == null) return;

        for (int n = 0; n < mColorMixer.getSortedColorsGroups().size(); n++) {
            View pagerChild = getSlidingTabColorGroupLayout().getViewPager().getChildAt(n);

            if (pagerChild != null) {
                GridView grid = (GridView) pagerChild.findViewById(R.id.groupedColorsGrid);
                if (grid != null) {
                    if (grid.getAdapter() instanceof ColorCursorAdapter) {
                        ((ColorCursorAdapter) grid.getAdapter()).notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private void showColorChooserDialog(OnColorPickerListener onColorPickerListener) {
        // White is the starting color when nothing is selected.
        showColorChooserDialog(onColorPickerListener,
                mSelectedColor == null ? new SimpleColor(Color.WHITE) : mSelectedColor);
    }

    private void showColorChooserDialog(OnColorPickerListener onColorPickerListener, Color baseColor) {
        // With allowSavingColor false, the two-argument form opens the picker without saving
        // enabled.
        showColorChooserDialog(onColorPickerListener, baseColor, false);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    private void showColorChooserDialog(OnColorPickerListener onColorPickerListener, Color baseColor, boolean allowSavingColor) {
        // Each call creates a new dialog and replaces the stored reference.
        mColorPickerDialog = new ColorPickerDialog(mColorMixer, baseColor, allowSavingColor, onColorPickerListener);
        mColorPickerDialog.show();
    }

    private void hideAllDialogs() {

        // Fragment lookups by tag need an Activity, so non-Activity contexts skip straight to the
        // picker dialog.
        if (getContext() != null && getContext() instanceof Activity) {
            ColorMixerActivity.closeDialogFragment((Activity) getContext(), "color_preview");
            ColorMixerActivity.closeDialogFragment((Activity) getContext(), "edit_color_name_dialog");
        }

        if (mColorPickerDialog != null) {
            mColorPickerDialog.hide();
        }

    }

    /**
     * Builds a 400×300 renderer from the form and texture settings and first renders the empty
     * bitmap with the big oil-brush form and texture. Only after that is the texture switched to
     * the small canvas, and only when texture is drawn without the form, so the empty bitmap keeps
     * the oil-brush texture. This does nothing without a ColorMixer.
     */
    public void recreateBrushRenderer() {
        if (getColorMixer() != null) {
            mPreviewRenderer = new BrushRenderer(
                    getColorMixer().getSettings().drawTexture(),
                    getColorMixer().getSettings().drawForm(), 400, 300);

            mPreviewRenderer.setForm(BrushRenderer.formOilbrushBig);
            mPreviewRenderer.setTexture(BrushRenderer.textureOilbrushBig);
            mEmptyBitmap = mPreviewRenderer.getBitmap(new SimpleColor(Color.argb(0, 0, 0, 0)), getColorMixer());

            if (!mPreviewRenderer.isDrawForm() && mPreviewRenderer.isDrawTexture()) {
                mPreviewRenderer.setTexture(BrushRenderer.textureCanvas_small);
            }
        }
    }

    /**
     * Returns true only when the color was added, and shows a toast in every case. The checks run
     * in order: no selection, already in the palette (by List.contains), then the palette size
     * limit. For example, with allowedUserColors 10 and 10 colors already in the palette, the add
     * is refused with the max-reached message.
     */
    private boolean addSelectedColor() {

        // check if given color is not null ----------------------------------------------
        if (mSelectedColor == null) {
            Toast.makeText(mColorMixer, R.string.color_not_added_null, Toast.LENGTH_SHORT).show();
            return false;
        } else if (mColorMixer.getPalette().getColors().contains(mSelectedColor)) {
            // check if given color is already on the list  ----------------------------------------------
            Toast.makeText(mColorMixer, R.string.color_exists_in_list, Toast.LENGTH_SHORT).show();
            return false;
        }

        int allowedUserColors = Settings.allowedUserColors;
        int colorsAdded = mColorMixer.getPalette().getColors().size();
        if (colorsAdded < allowedUserColors) {
            // A color picked from a grid holds only its int value, name and group, so the full
            // record is loaded from the database by color and group before it is added.
            Color colorToAddToPalette = mColorMixer.getDbHelper().loadColor(mSelectedColor.getColor(), mSelectedColor.getGroup());

            // The palette link is stored in the database first, then mirrored in the in-memory
            // palette, which is marked dirty so it is saved later.
            mColorMixer.getDbHelper().addColorToPalette(mColorMixer.getPalette(), colorToAddToPalette);
            mColorMixer.getPalette().addColor(colorToAddToPalette);
            mColorMixer.setLastChoosedColor(colorToAddToPalette);

            String msg = mColorMixer.getString(R.string.color_added, colorToAddToPalette.getName());
            mColorMixer.getPalette().setDirty(true);
            Toast.makeText(mColorMixer, msg, Toast.LENGTH_SHORT).show();

            ((GridView) mColorMixer.findViewById(R.id.paletteColorsGrid)).invalidateViews();
            return true;
        } else {
            String msg = mColorMixer.getString(R.string.color_not_added_max_reached, allowedUserColors);
            Toast.makeText(mColorMixer, msg, Toast.LENGTH_SHORT).show();
        }

        return false;
    }

    public void updateSelectedColorView() {

        // The image view and the three text views are used without null checks, so the layout must
        // contain them; only the landscape swatch and the edit button are optional.
        ImageView selectedColorView = (ImageView) findViewById(R.id.selectedColorToAdd);
        View selectedColorViewLand = findViewById(R.id.selectedColorToAddLand);
        View buttonEdit = findViewById(R.id.buttonEditSelectedColor);

        TextView textValueRgb = (TextView) findViewById(R.id.textValueRgb);
        TextView textValueHex = (TextView) findViewById(R.id.textValueHex);
        TextView textValueName = (TextView) findViewById(R.id.textValueName);

        Color simpleColor = mSelectedColor;

        if (simpleColor != null) {
            // Shows RGB as, for example, "(255, 128, 0)" and the hex string in upper case.
            textValueRgb.setText("(" + simpleColor.getRed() + ", " + simpleColor.getGreen() + ", " + simpleColor.getBlue() + ")");
            textValueHex.setText(simpleColor.getHex().toUpperCase());
            textValueName.setText(simpleColor.getName());

            selectedColorView.setVisibility(VISIBLE);
            // Requires mPreviewRenderer to exist, which means recreateBrushRenderer must have run
            // with a ColorMixer available.
            selectedColorView.setImageBitmap(mPreviewRenderer.getBitmap(simpleColor, mColorMixer));

            if (selectedColorViewLand != null) {
                selectedColorViewLand.setBackgroundColor(simpleColor.getColor());
            }

            if (buttonEdit != null) {
                buttonEdit.setVisibility(VISIBLE);
            }

        } else {
            textValueRgb.setText("");
            textValueHex.setText("");
            textValueName.setText("");
            // INVISIBLE rather than GONE keeps the preview's space in the layout, so the panel
            // does not jump when a color is selected.
            selectedColorView.setVisibility(INVISIBLE);

            if (selectedColorViewLand != null) {
                selectedColorViewLand.setBackgroundColor(0);
            }

            if (mEmptyBitmap != null) {
                selectedColorView.setImageBitmap(mEmptyBitmap);
            }

            if (buttonEdit != null) {
                buttonEdit.setVisibility(GONE);
            }
        }

    }

    /**
     * Deletes every marked id and clears the marks and the delete action whether or not rows were
     * removed. Only a positive count reloads the user-colors page and shows a pluralized toast.
     * Nothing happens when the layout has no pager.
     */
    public void deleteSelectedUserColors() {

        MixerUtils.d(LOG_TAG, "deleteSelectedUserColors()");
        DialogViewPager viewPager = (DialogViewPager) findViewById(R.id.viewpager);

        if (viewPager != null) {
            int colorsDeleted = mColorMixer.getDbHelper().deleteColors(selectedIdsToDelete);
            selectedIdsToDelete.clear();

            mColorMixer.removeMenuDelete(R.id.actionbar_delete_own_colors_id);
            MixerUtils.w(LOG_TAG, "deleteSelectedUserColors() deleted: " + colorsDeleted + " colors");

            if (colorsDeleted > 0) {
                // reloading my colors
                databaseChanged(Settings.NAME_GROUP_MYCOLORS);

                String msg = mColorMixer.getResources().getQuantityString(R.plurals.colors_n_deleted, colorsDeleted, colorsDeleted);
                Toast.makeText(mColorMixer, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Shall get fired when closing the {@link ColorChooserPanel}.
     */
    public void onPanelClose() {

        // Runs first, while the cached tab layout is still set, so the user-colors grid can be
        // redrawn without checkmarks.
        unselectOwnColors();

        if (getColorMixer() != null) {
            // The export action, removed in openPanel, is restored when the panel closes.
            getColorMixer().addMenuExport();
        }

        if (mSlidingTabLayout != null) {
            // removing cursors
            ColorPagerAdapter adapter = (ColorPagerAdapter) mSlidingTabLayout.getViewPager().getAdapter();
            if (adapter != null) {
                adapter.closeAllCursors();
            }
        }
        // Dropping the cache makes the next getSlidingTabColorGroupLayout call bind a fresh
        // adapter.
        mSlidingTabLayout = null;
    }

    private void unselectOwnColors() {
        if (selectedIdsToDelete != null) {
            selectedIdsToDelete.clear();
        }
        if (getColorMixer() != null) {
            getColorMixer().removeMenuDelete(R.id.actionbar_delete_own_colors_id);
            // The loop runs over group positions, but getChildAt returns only instantiated pages;
            // only the grid of the user-colors group is invalidated.
            for (int n = 0; n < getColorMixer().getSortedColorsGroups().size(); n++) {
                try {
                    if (getSlidingTabColorGroupLayout() != null) {
                        View pagerChild = getSlidingTabColorGroupLayout().getViewPager().getChildAt(n);
                        if (pagerChild != null) {
                            GridView grid = (GridView) pagerChild.findViewById(R.id.groupedColorsGrid);
                            if (grid != null) {
                                if (grid.getAdapter() instanceof ColorCursorAdapter) {
                                    ColorCursorAdapter adapter = ((ColorCursorAdapter) grid.getAdapter());
                                    if (Settings.NAME_GROUP_MYCOLORS.equals(adapter.getGroup())) {
                                        adapter.notifyDataSetInvalidated();
                                    }
                                }
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
    }

    public void togglePanel() {
        // Visibility decides the action, so calling this twice opens and then closes the panel.
        if (this.getVisibility() == VISIBLE) {
            closePanel();
        } else {
            openPanel();
        }
    }

    public void closePanel() {

        View adView = findViewById(R.id.adViewColorChooserPanel);
        // The ad is hidden at once so it does not show while the panel slides away; openPanel
        // shows it again after its animation.
        if (adView != null && adView.getVisibility() == VISIBLE && !Settings.PRO) {
            adView.setVisibility(INVISIBLE);
        }

        Animations.hide(this, Animations.SLIDE_UP, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Cleanup runs only from the animation's end callback, so cursors stay open until
                // the slide finishes.
                onPanelClose();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public void openPanel() {
        // Data is loaded before the slide starts so the grids are filled as the panel appears.
        updateViewsWithData();

        if (getColorMixer() != null) {
            getColorMixer().removeMenuExport();
        }

        Animations.show(this, Animations.SLIDE_DOWN, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                View adView = findViewById(R.id.adViewColorChooserPanel);
                // Only an ad hidden by closePanel (INVISIBLE) is shown again; an ad set to GONE by
                // updateAdView stays hidden.
                if (adView != null && adView.getVisibility() == INVISIBLE && !Settings.PRO) {
                    adView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Creates one page per entry in the sorted group list, each holding a grid whose
     * ColorCursorAdapter reads that group from the database. openCursors maps a page position to
     * its current cursor so every cursor this adapter opened can be closed in one call.
     */
    public class ColorPagerAdapter extends PagerAdapter {

        private int mChoiceMode = ListView.CHOICE_MODE_SINGLE;
        Map<Integer, Cursor> openCursors = new HashMap<>();

        @Override
        public int getCount() {
            // No group list yields zero pages rather than an exception.
            if (mColorMixer.getSortedColorsGroups() == null) return 0;
            return mColorMixer.getSortedColorsGroups().size();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String groupName = mColorMixer.getSortedColorsGroups().get(position);
            // The group stored as "UNKNOW" (matched ignoring case) is titled "Basic"; all other
            // groups use their stored name.
            if ("UNKNOW".equalsIgnoreCase(groupName)) {
                return "Basic";
            } else {
                return groupName;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            MixerUtils.d(LOG_TAG, "ColorPagerAdapter.instantiateItem(container, " + position + ") container : " + container);

            LayoutInflater inflater = mColorMixer.getLayoutInflater();
            View pagerView = inflater.inflate(R.layout.pager_content, container, false);
            GridView grid = (GridView) pagerView.findViewById(R.id.groupedColorsGrid);

            boolean isMyColors = false;
            // check if we are dealing with custom colors
            if (Settings.NAME_GROUP_MYCOLORS.equals(mColorMixer.getSortedColorsGroups().get(position))) {
                isMyColors = true;
                View footerView = pagerView.findViewById(R.id.pagerViewFooter);
                if (footerView != null) {
                    footerView.setVisibility(VISIBLE);
                    footerView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Settings.PRO) {

                                showColorChooserDialog(new OnColorPickerListener() {
                                    @Override
                                    public void onOk(ColorPickerDialog dialog, SimpleColor newColor, double hue) {

                                        // A new color is saved only if it has a reflectance curve
                                        // and its int value is not already in the user-colors
                                        // group; each failure shows its own toast.
                                        if (newColor.getReflectanceCurve() != null) {
                                            newColor.setGroup(Settings.NAME_GROUP_MYCOLORS);
                                            if (mColorMixer.getDbHelper().loadColor(newColor.getColor(), Settings.NAME_GROUP_MYCOLORS) == null) {
                                                long insertId = mColorMixer.getDbHelper().saveColor(
                                                        newColor
                                                );
                                                // An id of -1 or less from saveColor is treated as a
                                                // failed insert.
                                                if (insertId > -1) {
                                                    String colorAdded = mColorMixer.getString(R.string.color_added, newColor.getName());
                                                    Toast.makeText(mColorMixer, colorAdded, Toast.LENGTH_SHORT).show();
                                                    // reloading my colors
                                                    ColorCursorAdapter adapter = (ColorCursorAdapter) grid.getAdapter();
                                                    Cursor cursor = mColorMixer.getDbHelper().loadColorCursor(Settings.NAME_GROUP_MYCOLORS);
                                                    // The new cursor replaces this page's entry, and
                                                    // changeCursor closes the cursor it replaces.
                                                    openCursors.put(position, cursor);
                                                    adapter.changeCursor(cursor);
                                                } else {
                                                    Toast.makeText(mColorMixer, R.string.color_not_added_into_db, Toast.LENGTH_SHORT).show();
                                                    MixerUtils.e(LOG_TAG, "ColorPickerDialog.onOk() cannot add color. DB insert failur");
                                                }
                                            } else {
                                                Toast.makeText(mColorMixer, R.string.color_exists_in_list, Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(mColorMixer, R.string.color_not_added_rc_null, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onCancel(ColorPickerDialog dialog) {
                                        MixerUtils.d(LOG_TAG, "ColorPickerDialog.onCancel()");
                                    }
                                });
                            } else {
                                MixerUtils.showAboutDialog(mColorMixer);
                            }
                        }
                    });
                }

                // set bigger footer
                int paddingBottom = getColorMixer().getResources().getDimensionPixelSize(R.dimen.colorchooser_grid_mycolors_padding_bottom);
                grid.setPadding(grid.getPaddingLeft(), grid.getPaddingTop(), grid.getPaddingRight(), paddingBottom);
            }

            // The view is added to the container before the adapter is set, and it is returned as
            // the page key that isViewFromObject compares by identity.
            container.addView(pagerView);
            grid.setAdapter(createAdapter(position, isMyColors));

            return pagerView;
        }


        /**
         * Closes every cursor that is still open and empties the map, so calling this twice is
         * harmless.
         */
        private void closeAllCursors() {
            Cursor cursor;
            for (Map.Entry<Integer, Cursor> entry : openCursors.entrySet()) {
                cursor = entry.getValue();
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            openCursors.clear();
        }

        /**
         * destroyItem only removes the view, so a page that is re-created after being swiped away
         * still has its old cursor in the map. That cursor is closed here before the new one takes
         * its place.
         */
        private ListAdapter createAdapter(int position, boolean multiSelected) {
            String group = mColorMixer.getSortedColorsGroups().get(position);
            Cursor c = mColorMixer.getDbHelper().loadColorCursor(group);
            Cursor previousCursor;

            // closing the previous cursor of this page
            if (openCursors.containsKey(position)) {
                previousCursor = openCursors.get(position);
                if (!previousCursor.isClosed()) {
                    previousCursor.close();
                }
            }
            openCursors.put(position, c);

            return new ColorCursorAdapter(mColorMixer, c, multiSelected, group);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }
    }

    /**
     * Binds the "name" column to each brush's text and draws the "color" column as the brush
     * background. group records which page the adapter belongs to, and the panel's page lookups
     * match on it.
     */
    public class ColorCursorAdapter extends SimpleCursorAdapter {

        boolean multiSelectedMode = false;
        boolean drawForm = false;
        private String group;
        private ColorMixer colorMixer;

        public ColorCursorAdapter(ColorMixer context, Cursor cursor, boolean multiSelectedMode, String group) {
            super(context,
                    R.layout.color_brush, cursor,
                    new String[]{"name"},
                    new int[]{R.id.brush_text},
                    FLAG_REGISTER_CONTENT_OBSERVER
            );
            this.colorMixer = context;
            // Read once here, so a change to the form setting shows only in adapters created
            // afterwards, such as after refreshViews.
            this.drawForm = colorMixer.getSettings().drawForm();
            this.multiSelectedMode = multiSelectedMode;
            this.group = group;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // CursorAdapter.getView moves the cursor to this position, so the column reads below
            // come from that row.
            View itemView = super.getView(position, convertView, parent);
            ImageView imageView = null;

            // making this final, required for onClickListener
            final long itemId = getItemId(position);
            final int color = getCursor().getInt(getCursor().getColumnIndex("color"));
            final String name = getCursor().getString(getCursor().getColumnIndex("name"));

            imageView = (ImageView) itemView.findViewById(R.id.brush_image);

            imageView.setBackgroundColor(color);
            // The background shows the color, and the MULTIPLY filter tints the overlay image with
            // the theme color.
            imageView.setColorFilter(ContextCompat.getColor(colorMixer, R.color.bgColor2), PorterDuff.Mode.MULTIPLY);

            if (drawForm) {
                imageView.setImageResource(R.drawable.color_texture_form_60_45_reverse);
            } else {
                imageView.setImageResource(R.drawable.transparent);
            }

            TextView brushText = (TextView) itemView.findViewById(R.id.brush_text);
            if (brushText != null) {
                brushText.setLines(2);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // On pages without multi-select, a tap first clears any deletion marks, so
                    // tapping a color in another group ends delete mode.
                    if (!multiSelectedMode) {
                        // delete mode disabled but not all colors are unchecked
                        // lets by consistent here and uncheck them too
                        selectedIdsToDelete.clear();
                        getColorMixer().removeMenuDelete(R.id.actionbar_delete_own_colors_id);
                    }

                    // With no marks, the tap toggles single selection and then applies it.
                    // selectColor relies on toggleSelection having already updated
                    // selectedColorId.
                    if (selectedIdsToDelete.isEmpty()) {
                        // adding additional params
                        mSelectedColorParams = new ViewGroup.LayoutParams(itemView.getWidth(), itemView.getHeight());
                        toggleSelection(itemId);
                        selectColor(name, color, itemId, itemView);
                    } else {
                        // deletion mode
                        handleDeleteSelection(itemId);
                    }
                }
            });

            if (multiSelectedMode) {
                // Only the user-colors page gets long-press, which starts or extends deletion
                // marking.
                itemView.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {

                        handleDeleteSelection(itemId);
                        return true;
                    }
                });
            }
            // Grid views are recycled, so the checked state is reapplied on every bind.
            selectItemView(itemView, isIdSelected(itemId));

            return itemView;
        }

        /**
         * Toggles the id's deletion mark. While any marks remain, the delete action is shown and
         * the single selection is cleared, because a deletion and an addition cannot both be
         * pending. The last unmark removes the action. selectedColorId is reset in both cases.
         */
        private void handleDeleteSelection(long id) {
            if (selectedIdsToDelete.contains(id)) {
                selectedIdsToDelete.remove(id);
            } else {
                selectedIdsToDelete.add(id);
            }

            // not empty, setting delete button
            if (!selectedIdsToDelete.isEmpty()) {
                getColorMixer().addMenuDelete(R.id.actionbar_delete_own_colors_id);
                mSelectedColor = null; // no selected color on my colors group
                updateSelectedColorView();
            } else {
                getColorMixer().removeMenuDelete(R.id.actionbar_delete_own_colors_id);
            }

            selectedColorId = -1; // no single color selected

            // show checkmarks
            notifyDataSetChangedForAllPages();
        }

        /**
         * Checked when it is the single selection or marked for deletion. For example, with
         * selectedColorId -1 and marks {7}, id 7 is checked and id 8 is not.
         */
        private boolean isIdSelected(long id) {

            if (selectedColorId == id) {
                return true;
            } else {
                return selectedIdsToDelete.contains(id);
            }
        }

        private void selectItemView(View itemView, boolean selection) {

            CheckableRelativeLayout checkableItem = getCheckableRelativeLayout(itemView);
            if (checkableItem != null) {
                // Returns without drawing when the view is neither checkable nor an ImageView.
                MixerUtils.selectItem(checkableItem,
                        checkableItem.findViewById(R.id.color_brush_overlayer),
                        selection, mSelectedColorParams);
            }
        }

        private void selectColor(String name, int color, long id, View itemView) {

            // selectedColorId was already toggled, so a second tap on the same item finds it
            // unselected and leaves mSelectedColor null. For example, tapping id 12 selects and
            // saves it, and tapping it again deselects it.
            final boolean isItemSelected = selectedColorId == id;
            selectItemView(itemView, isItemSelected);
            // resetting mSelectedColor

            mSelectedColor = null;
            if (isItemSelected) {
                mSelectedColor = new SimpleColor(color);
                mSelectedColor.setName(name);
                mSelectedColor.setGroup(getGroup());

                int selectedTab = getColorMixer().getSortedColorsGroups().indexOf(mSelectedColor.getGroup());
                // The id, color and tab are saved to settings only when the group is in the sorted
                // list; updateViewsWithData reads them when the panel next opens.
                if (selectedTab > -1) {
                    getColorMixer().getSettings().setSelectedColorId(id);
                    getColorMixer().getSettings().setSelectedColor(mSelectedColor.getColor());
                    getColorMixer().getSettings().setSelectedTab(selectedTab);
                }
            }
            updateSelectedColorView();
        }

        private void toggleSelection(long id) {
            if (selectedColorId == id) {
                selectedColorId = -1;
            } else {
                selectedColorId = id;
            }
            notifyDataSetChangedForAllPages();
        }

        private String getGroup() {
            return group;
        }

        private boolean isMultiSelectMode() {
            return Settings.NAME_GROUP_MYCOLORS.equalsIgnoreCase(group);
        }


        /**
         * Returns the view to draw the color.
         *
         * @param view
         * @return null if {@link View} is incompatible.
         */
        private CheckableRelativeLayout getCheckableRelativeLayout(View view) {
            CheckableRelativeLayout checkableItem;
            if (view instanceof CheckableRelativeLayout) {
                checkableItem = (CheckableRelativeLayout) view;
            } else if (view instanceof ImageView) {
                checkableItem = (CheckableRelativeLayout) ((ImageView) view).getParent();
            } else {
                return null; // not such item
            }

            return checkableItem;
        }

        @Override
        public long getItemId(int position) {
            // Delegates to CursorAdapter, which returns the row's "_id" value; that is the id used
            // for selection and deletion.
            return super.getItemId(position);
        }
    }
}
