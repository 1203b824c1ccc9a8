/*
 * Holds app-wide constants and adjustable limits, and gives instance accessors for user
 * preferences. Each accessor persists its value through MixerUtils.saveParam and restoreParam
 * under a fixed string key, and a getter falls back to a default when nothing is stored. The
 * static block runs update() when the class is loaded, so the limit fields hold the values
 * update() assigns. Instances need a Context, which they pass to every MixerUtils call.
 */
package pl.mibedex.colormixer.android.util;

import android.content.Context;

public class Settings {

    public static final int MAX_PALETTE_NAME_SIZE = 32;
    // activity transition logging
    public static final boolean TRAC_ACTIVITIES = true;
    public static final int ACTIVITY_PALETTE_LIST = 1;
    public static final int ACTIVITY_COLOR_MIXER = 2;
    public static final String PARAM_PALETTE_ID = "PALETTE_ID";
    public static final String PARAM_IMAGE_SOURCE = "IMAGE_SOURCE";
    public static final String appVersion = "1.6.5";
    public static final String packageName = "pl.mibedex.colormixer";
    public static final String NAME_GROUP_MYCOLORS = "my_colors";

    /**
     * These limits are mutable statics. update() writes them again, so any change made at runtime
     * is lost when it is called.
     */
    public static int maxPalettesCount = 99999;
    public static int savedColorsCount = 40;
    public static int allowedUserColors = 12;

    public static final  int COLORS_DATABASE_VERSION = 1;

    public static final int MAX_PALETTE_SIZE_PRO = 99999;

    public static boolean PRO;


    private Context context;

    public Settings(Context context) {
        this.context = context;
    }

    static {
        update();
    }

    public static void update() {

        // The palette limit is set to the pro maximum in every case. The other two get the same
        // values as their initializers.
        maxPalettesCount = MAX_PALETTE_SIZE_PRO;
        savedColorsCount = 40;
        allowedUserColors = 12;

    }

    public Boolean drawTexture() {
        // Texture drawing defaults to on when nothing is stored.
        return MixerUtils.restoreParam(context, "drawTexture", Boolean.class, true);
    }

    public void setDrawTexture(boolean drawTexture) {
        MixerUtils.saveParam(context, "drawTexture", drawTexture);
    }


    public void setVolume(String value) {
        MixerUtils.saveParam(context, "volume", value);
    }

    public String getVolume() {
        // Volume is kept as a string and defaults to "25".
        return MixerUtils.restoreParam(context, "volume", String.class, "25");
    }



    public void setUnit(int value) {
        MixerUtils.saveParam(context, "unit", value);
    }

    public Integer getUnit() {
        // The unit code defaults to Units.LITER when none is stored.
        return MixerUtils.restoreParam(context, "unit", Integer.class,Units.LITER);
    }

    public void setDrawForm(boolean drawFrom) {
        MixerUtils.saveParam(context, "drawForm", drawFrom);
    }

    public Boolean drawForm() {
        return MixerUtils.restoreParam(context, "drawForm",  Boolean.class, true);
    }



    /**
     * This and the next two getters read the same "drawTexture" and "drawForm" keys, so
     * mixed-colour and list swatches follow the shared switches.
     */
    public Boolean drawMixedColorTexture() {
        return drawTexture();
    }

    public Boolean drawMixedColorForm() {
        return drawForm();
    }

    public Boolean drawAvailableColorListForm() {
        return drawForm();
    }

    public Integer getSelectedTab(int defaultTab) {
        return MixerUtils.restoreParam(context, "selectedTabOnColorChooserPanel",Integer.class, defaultTab);
    }

    public Integer getSelectedColor() {
        // Defaults to null, so callers must handle the case where no colour was ever selected.
        return MixerUtils.restoreParam(context, "selectedColorOnColorChooserPanel",Integer.class, null);
    }

    public void setSelectedColor(int selected) {
        MixerUtils.saveParam(context, "selectedColorOnColorChooserPanel",selected);
    }

    public void setSelectedColorId(long selected) {
        MixerUtils.saveParam(context, "selectedColorIdOnColorChooserPanel",selected);
    }

    public Long getSelectedColorId() {
        Long selectedColorId = MixerUtils.restoreParam(context, "selectedColorIdOnColorChooserPanel", Long.class, null);
        // A missing id becomes -1L, so callers never get null. The null check runs before
        // unboxing.
        return selectedColorId == null ? -1 : selectedColorId;
    }

    public void setSelectedTab(int selected) {
        MixerUtils.saveParam(context, "selectedTabOnColorChooserPanel",selected);
    }

    public Integer getLastActivity() {
        // The palette list is the default last activity.
        return MixerUtils.restoreParam(context,"lastActivity",Integer.class, ACTIVITY_PALETTE_LIST);
    }

    public void setLastActivity(int activity) {
        MixerUtils.saveParam(context,"lastActivity",activity);
    }
}
