/*
 * Static helpers for a paint-mixing Android app. They load the built-in colour table, draw swatch
 * bitmaps, keep settings and serialized objects in app-private storage, open dialogs, and convert
 * palettes to and from JSON and an export file. The colour table is loaded by loadAvailableColors.
 * It first tries the serialized cache through restoreState. If that fails, it reads a raw
 * resource, unscrambles it with decode, parses it with getAvailableColors and writes the cache
 * with saveState. Export runs createJsonPalette, then writeZip, then encrypt, then a file write;
 * importPaletteFromFile undoes these steps in reverse order. All settings share one
 * SharedPreferences file through saveParam and restoreParam, and the logging helpers print only
 * while debug is true.
 */
package pl.mibedex.colormixer.android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.ui.ColorMixerActivity;
import pl.mibedex.colormixer.android.ui.widget.AboutDialog;
import pl.mibedex.colormixer.android.ui.widget.CalculatorDialog;
import pl.mibedex.colormixer.android.ui.widget.CheckableRelativeLayout;
import pl.mibedex.colormixer.android.ui.widget.ExportDialog;
import pl.mibedex.colormixer.android.ui.widget.MixedColorPreviewDialog;
import pl.mibedex.colormixer.android.ui.widget.PrivacyDialog;
import pl.mibedex.colormixer.android.ui.widget.SettingsDialog;
import pl.mibedex.colormixer.commons.model.Color;
import pl.mibedex.colormixer.commons.model.ColorPalette;
import pl.mibedex.colormixer.commons.model.MixedColor;
import pl.mibedex.colormixer.commons.model.SimpleColor;
import pl.mibedex.colormixer.commons.rc.ReflectanceCurveILLSS;

public class MixerUtils {

    private static final String LOG_TAG = "MixerUtils";
    private static final String CIPHER_ALGORITHM = "ARC4";
    /**
     * Gates every d, e and w helper below; while it is false those calls print nothing.
     */
    public static final boolean debug = false;
    public static final int ANALYTICS_MAX_DESC_LENGTH = 200;
    public static final boolean colors_json_encoded = true;

    /**
     * Extension used when naming, checking and writing exported palette files.
     */
    public final static String PALETTE_FILE_EXT = "rcm";
    /**
     * Single SharedPreferences file shared by saveParam and restoreParam, so every setting key
     * lives in one namespace.
     */
    private static final String PREFS_NAME_FILE_NAME = "MIXER_PREFS";

    // prefix of the key used to decode raw resources
    private static final String chain = "6b}|M/W-q9";


    /**
     * Sends the event with an empty Bundle of parameters.
     */
    public static void trackEvent(FirebaseAnalytics firebaseAnalytics, String type, String action) {
    	MixerUtils.trackEvent(firebaseAnalytics, type, action, new Bundle());
    }
    
    /**
     * The event name joins type and action with an underscore, for example "palette" and "export"
     * give "palette_export". A null analytics instance makes the call do nothing.
     */
    public static void trackEvent(FirebaseAnalytics firebaseAnalytics, String type, String action, Bundle bundle) {
    	
    	if(firebaseAnalytics != null){
    		firebaseAnalytics.logEvent(type + "_" + action, bundle);
    	}
	}
    
    /**
     * Screen views are logged as plain events named "show_screen_" plus the screen name.
     */
    public static void trackScreen(FirebaseAnalytics firebaseAnalytics, String name) {
    	
    	if(firebaseAnalytics != null){
    		firebaseAnalytics.logEvent("show_screen_" + name, new Bundle());
    	}
	}
	
	/**
	 * Shorter overloads pass null for any missing drawable and false for the size flag, so sizes
	 * are multiplied by display density.
	 */
	public static Bitmap getImageBitmap(Color color, Context context, int imageWidth, int imageHeight) {
        return getImageBitmap(color, context, imageWidth, imageHeight, null);
    }

    public static Bitmap getImageBitmap(Color color, Context context, int imageWidth, int imageHeight,
                                        Integer resIdBackgroud) {
        return getImageBitmap(color, context, imageWidth, imageHeight, resIdBackgroud, null);
    }

    public static Bitmap getImageBitmap(Color color, Context context, int imageWidth, int imageHeight,
                                        Integer resIdBackgroud, Integer resIdForeground) {
        return getImageBitmap(color, context, imageWidth, imageHeight, resIdBackgroud, resIdForeground, false);
    }

    /**
     * When dimensionInPixels is false, each size is multiplied by the display density and
     * truncated: 48 at density 2.625 gives 126 pixels. ARGB_8888 keeps an alpha channel, so the
     * SRC_ATOP tint can follow a transparent background.
     */
    public static Bitmap createBitmap(Context context, int width, int height, boolean dimensionInPixels) {
        float density = context.getResources().getDisplayMetrics().density;
        return Bitmap.createBitmap(
                dimensionInPixels ? width : (int) (width * density),// width in pixels
                dimensionInPixels ? height : (int) (height * density),// height in pixels; 
                Bitmap.Config.ARGB_8888);
    }
    
    /**
     * The flag is passed on as createBitmap's dimensionInPixels, so true keeps the sizes as pixels
     * and false scales them by density. Four layouts are possible: background only gives a tinted
     * background, foreground only gives a solid fill with the drawable on top, both give a tinted
     * background with the foreground over it, and neither gives a plain fill. A null colour
     * returns null before any bitmap is made.
     */
    public static Bitmap getImageBitmap(Color color, Context context, int imageWidth,
                                        int imageHeight, Integer resIdBackgroud, Integer resIdForeground, boolean convertFromDpToPixels) {

        if (color == null) {
            return null;
        }
        
        Bitmap bm = createBitmap(context, imageWidth, imageHeight, convertFromDpToPixels);

        Canvas cv = new Canvas(bm);
        if (resIdBackgroud != null && bm != null) {
            // The background resource must be a bitmap drawable, or the cast throws
            // ClassCastException.
            BitmapDrawable bmd = (BitmapDrawable) context.getResources().getDrawable(resIdBackgroud);
            bmd.setBounds(0, 0, bm.getWidth(), bm.getHeight());
            bmd.draw(cv);
            // SRC_ATOP paints the colour only where the background has opaque pixels, so the
            // drawable's shape stays and takes on the colour.
            cv.drawColor(color.getColor(), PorterDuff.Mode.SRC_ATOP);
        }

        if (resIdForeground != null && bm != null) {
            // With no background there is nothing to tint, so the bitmap is first filled solid and
            // the foreground then sits on the colour.
            if (resIdBackgroud == null) {
                cv.drawColor(color.getColor());
            }
            Drawable drawable = context.getResources().getDrawable(resIdForeground);
            drawable.setBounds(0, 0, bm.getWidth(), bm.getHeight());
            drawable.draw(cv);
        }

        if (resIdBackgroud == null && resIdForeground == null) {
            cv.drawColor(color.getColor());
        }

        return bm;
    }

    /**
     * Returns the lower-cased name without its extension. When name.ext is taken, matches starts
     * at 1 and grows by one for each file named name(N).ext. For example, if mix.rcm and
     * mix(1).rcm exist, matches becomes 2, mix(2).rcm is free, and "mix(2)" is returned.
     */
    public static String getUniqueFileName(String uName, File directory, String ext) {
        uName = uName.toLowerCase();
        File file = new File(directory, uName + "." + ext);
        if (!file.exists()) {
            return uName;
        } else {
            int matches = 1;
            File[] files = directory.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    if (files[i].getName().matches(Pattern.quote(uName) + "(\\([0-9]+\\))\\." + ext)) {
                        matches++;
                    }
                }
            }
            // A deleted name(1) leaves the count one short of a name(2) that is still there.
            while (new File(directory, uName + "(" + matches + ")." + ext).exists()) {
                matches++;
            }

            uName = uName + "(" + matches + ")";
        }

        return uName;
    }

    /**
     * Any existing arguments are kept and the palette name is added only for a non-null palette.
     * The listener must be set before show so the dialog can report the result.
     */
    public static void showExportDialog(ColorMixerActivity activity, ColorPalette colorPalette, ExportDialog.ExportListener listener) {
        ExportDialog exportDialog = new ExportDialog();

        Bundle args = exportDialog.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        if (colorPalette != null) {
            args.putString(ExportDialog.NAME_ARGUMENT, colorPalette.getName());
        }
        exportDialog.setArguments(args);
        exportDialog.setExportListener(listener);

        exportDialog.show(activity.getFragmentManager(), "exportDialog");
    }


    /**
     * Shown through the framework fragment manager with a fixed tag.
     */
    public static void showCalculatorDialog(ColorMixerActivity activity) {
        CalculatorDialog dialog = new CalculatorDialog();
        dialog.show(activity.getFragmentManager(), "calculator");
    }

    /**
     * Each of these dialogs gets its activity or context before show, so it is available when the
     * dialog builds its view.
     */
    public static void showPrivacyDialog(ColorMixerActivity activity) {
        PrivacyDialog dialog = new PrivacyDialog();
        dialog.setActivity(activity);
        dialog.show(activity.getFragmentManager(), "privacy");
    }

    public static void showAboutDialog(ColorMixerActivity activity) {
        AboutDialog dialog = new AboutDialog();
        dialog.setActivity(activity);
        dialog.show(activity.getFragmentManager(), "about");
    }

    public static void showSettingsDialog(AppCompatActivity activity) {
        SettingsDialog dialog = new SettingsDialog();
        dialog.setContext(activity);
        dialog.show(activity.getFragmentManager(), "settings");
    }

    /**
     * Works on the caller's list: selected colours are removed from it and returned. removeAll
     * drops every element equal to a collected one. The grid is redrawn only when the size
     * actually fell, and an empty list or one with no selection leaves the grid alone.
     */
    public static List<Color> deleteSelectedUserColors(GridView grid, List<Color> userCustomColors) {
        List<Color> listColorsToDelete = new ArrayList<Color>();

        for (Color color : userCustomColors) {
            if (color.isSelected()) {
                listColorsToDelete.add(color);
            }
        }

        int sizeOneBegin = userCustomColors.size();
        userCustomColors.removeAll(listColorsToDelete);
        int sizeOneAfter = userCustomColors.size();
        if (sizeOneBegin - sizeOneAfter > 0) {
            grid.invalidateViews();
        }

        return listColorsToDelete;
    }

    /**
     * Clears only the grid's attached child views, each of which must be a CheckableRelativeLayout
     * holding the overlay image. It also removes the delete action, so selection mode ends both on
     * screen and in the menu.
     */
    public static void resetUserColorsSelections(GridView grid, Menu menu) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            CheckableRelativeLayout colorView = (CheckableRelativeLayout) grid.getChildAt(i);
            colorView.setChecked(false);
            ImageView overlayer = (ImageView) colorView.findViewById(R.id.color_brush_overlayer);
            overlayer.setVisibility(View.GONE);
        }
        menu.removeItem(R.id.actionbar_delete_id);
    }

    /**
     * The buffer is sized from available() and filled with IOUtils.read. When decode is true the
     * bytes are unscrambled in place before they become a String, which uses the platform default
     * charset.
     */
    public static String getJsonString(AppCompatActivity ctx, int resId, boolean decode) throws IOException {
        InputStream jsonInputStream = ctx.getResources().openRawResource(resId);

        byte[] jsonBytes = new byte[jsonInputStream.available()];
        IOUtils.read(jsonInputStream, jsonBytes);
        jsonInputStream.close();

        if (decode) {
            decode(jsonBytes, ctx);
        }
        String json = new String(jsonBytes);
        return json;
    }

    /**
     * Changes the array in place. Each byte is XOR-ed with the key byte at index i mod key length,
     * so a 12-byte key would use key byte 1 for data byte 13. XOR undoes itself, so the same call
     * both scrambles and unscrambles.
     */
    public static void decode(byte[] jsonBytes, Context ctx) {
        // depends on chain parameter
        String prompt = chain + ctx.getResources().getString(R.string.padong);
        byte[] user_key = prompt.getBytes();
        int key_len = user_key.length;
        for (int i = 0; i < jsonBytes.length; i++) {
            jsonBytes[i] ^= user_key[i % key_len];
        }
    }

    public static String getJsonString(AppCompatActivity ctx, int resId) throws IOException {
        return getJsonString(ctx, resId, false);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, List<Color>> loadAvailableColors(AppCompatActivity ctx) throws Exception {
        Map<String, List<Color>> availableColors = null;
        Object state = null;
        try {
            state = MixerUtils.restoreState(ctx, "all_colors_1.dat");
        } catch (FileNotFoundException e) {
            // not cached yet, read from the raw table below
        }

        // A cache holding anything other than a Map is treated as absent, and a fresh parse
        // overwrites it.
        if (state != null && state instanceof Map<?, ?>) {
            availableColors = (Map<String, List<Color>>) state;
        } else {
            String json = getJsonString(ctx, R.raw.data_430, true);
            JSONObject jObject = new JSONObject(json);
            availableColors = getAvailableColors(ctx, jObject);

            if (availableColors != null) {
                MixerUtils.saveState(ctx, "all_colors_1.dat", availableColors);
            }
        }

        return availableColors;
    }

    /**
     * "order" lists the group keys, and "data" maps each key to an array of colours with r, g, b,
     * name and rc. The LinkedHashMap keeps the groups in the order of "order". Groups found only
     * in "data" are skipped, and a key listed in "order" but missing from "data" throws
     * JSONException.
     */
    public static Map<String, List<Color>> getAvailableColors(AppCompatActivity ctx, JSONObject jObject) throws JSONException {
        Map<String, List<Color>> availableColors;
        availableColors = new LinkedHashMap<String, List<Color>>();

        JSONArray orderArray = jObject.getJSONArray("order");
        JSONObject dataArray = jObject.getJSONObject("data");

        for (int i = 0; i < orderArray.length(); i++) {
            String group = orderArray.getString(i);

            JSONArray jsonColors = dataArray.getJSONArray(group);
            List<Color> colorsOfGroupList = new ArrayList<Color>();

            for (int j = 0; j < jsonColors.length(); j++) {
                JSONObject jsonColor = jsonColors.getJSONObject(j);
                int r = jsonColor.getInt("r");
                int g = jsonColor.getInt("g");
                int b = jsonColor.getInt("b");
                JSONArray rcArray = jsonColor.getJSONArray("rc");

                int rcSize = rcArray.length();
                double rc[] = new double[rcSize];
                for (int k = 0; k < rcSize; k++) {
                    double reflectance = rcArray.getDouble(k);
                    rc[k] = reflectance;
                }

                SimpleColor color = Color.rgb(r, g, b);
                color.setGroup(group);
                color.setName(jsonColor.getString("name"));
                color.setReflectanceCurve(rc);

                colorsOfGroupList.add(color);
            }

            availableColors.put(group, colorsOfGroupList);
        }

        return availableColors;
    }

    /**
     * Gives the overlay the colour view's measured size. Before the first layout pass both sizes
     * can be 0, and then the defaults are used when given. If either size is 0, both are replaced,
     * and with no defaults the zero stays. setLayoutParams asks for a new layout so the size takes
     * effect.
     */
    private static void adjustOverlayerDimension(View overlayer, CheckableRelativeLayout colorView, ViewGroup.LayoutParams defaultLayoutParams) {
        if (overlayer != null) {
            ViewGroup.LayoutParams viewLayoutParams = overlayer.getLayoutParams();
            viewLayoutParams.height = colorView.getMeasuredHeight();
            viewLayoutParams.width = colorView.getMeasuredWidth();
            if (viewLayoutParams.height == 0 || viewLayoutParams.width == 0) {
                if (defaultLayoutParams != null) {
                    viewLayoutParams.height = defaultLayoutParams.height;
                    viewLayoutParams.width = defaultLayoutParams.width;
                }
            }
            overlayer.setLayoutParams(viewLayoutParams);
        }
    }

    public static void adjustOverlayerDimension(View overlayer, CheckableRelativeLayout colorView) {
        adjustOverlayerDimension(overlayer, colorView, null);
    }

    /**
     * Compared ignoring case. GREY and GRAY both give gray, and null or any other name falls
     * through to BLACK.
     */
    public static int color(String colorName) {

        if ("RED".equalsIgnoreCase(colorName)) {
            return Color.PERMANENT_RED_LIGHT;
        }
        if ("BLUE".equalsIgnoreCase(colorName)) {
            return Color.M_5PB_6_14_BLUE;
        }
        if ("VIOLET".equalsIgnoreCase(colorName)) {
            return Color.VIOLET;
        }
        if ("ORANGE".equalsIgnoreCase(colorName)) {
            return Color.ORANGE;
        }
        if ("BROWN".equalsIgnoreCase(colorName)) {
            return Color.SADDLE_BROWN;
        }
        if ("WHITE".equalsIgnoreCase(colorName)) {
            return Color.WHITE;
        }
        if ("GREY".equalsIgnoreCase(colorName)) {
            return Color.GRAY;
        }
        if ("GRAY".equalsIgnoreCase(colorName)) {
            return Color.GRAY;
        }
        if ("BLACK".equalsIgnoreCase(colorName)) {
            return Color.BLACK;
        }
        if ("GREEN".equalsIgnoreCase(colorName)) {
            return Color.PERMANENT_GREEN_MED;
        }
        if ("YELLOW".equalsIgnoreCase(colorName)) {
            return Color.YELLOW;
        }
        if ("CYAN".equalsIgnoreCase(colorName)) {
            return Color.CYAN;
        }
        if ("MAGENTA".equalsIgnoreCase(colorName)) {
            return Color.MAGENTA;
        }
        return Color.BLACK;
    }

    /**
     * Same lookup with a null default, so a missing key returns null and nothing is written.
     */
    public static <T> T restoreParam(Context ctx, String storageParam, Class<T> clasz) {
        return restoreParam(ctx, storageParam, clasz, null);
    }

    @SuppressWarnings("unchecked")
    public static <T> T restoreParam(Context ctx, String storageParam, Class<T> clasz, T defaultValue) {
        Object obj = null;
        try {

            SharedPreferences storage = ctx.getSharedPreferences(PREFS_NAME_FILE_NAME, Context.MODE_PRIVATE);
            Map<String, ?> params = storage.getAll();
            obj = params.get(storageParam);
            if (obj == null) {
                obj = defaultValue;
                if (obj != null) {
                    saveParam(ctx, storageParam, obj);
                }

            } else {
                obj = clasz.cast(obj);
            }
        } catch (Exception e) {
            obj = defaultValue;
        }

        return (T) obj;
    }

    /**
     * commit writes synchronously before returning. A value of an unsupported type stores nothing,
     * though commit still runs.
     */
    public static void saveParam(Context ctx, String storageParam, Object obj) {
        SharedPreferences storage = ctx.getSharedPreferences(PREFS_NAME_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = storage.edit();

        putInSharedPrefenences(editor, storageParam, obj);
        editor.commit();
    }


    /**
     * Sorts the list in place, with directories first and then names compared without case, so
     * "b.rcm" comes before "C.rcm".
     */
    public static void sortFiles(List<File> exportedFiles) {
        Collections.sort(exportedFiles, new Comparator<File>() {

            @Override
            public int compare(File fileOne, File fileTwo) {
                String nameOne = fileOne.getName();
                String nameTwo = fileTwo.getName();

                if (fileOne.isDirectory() && !fileTwo.isDirectory()) {
                    return -1;
                } else if (!fileOne.isDirectory() && fileTwo.isDirectory()) {
                    return 1;
                } else {
                    return nameOne.compareToIgnoreCase(nameTwo);
                }
            }

        });
    }

    /**
     * Only Integer, Boolean, Long and String are stored. A Float, any other type or null is only
     * logged, and that log is silent while debug is false.
     */
    private static void putInSharedPrefenences(SharedPreferences.Editor editor, String storageParam, Object obj) {
        if (obj instanceof Integer) {
            editor.putInt(storageParam, (Integer) obj);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(storageParam, (Boolean) obj);
        } else if (obj instanceof Long) {
            editor.putLong(storageParam, (Long) obj);
        } else if (obj instanceof String) {
            editor.putString(storageParam, (String) obj);
        } else {
            d(LOG_TAG, "ERROR: putInSharedPrefenences. cannont find put method ");
        }
    }

    /**
     * Writes the object with Java serialization into a private app file and replaces any earlier
     * content. The whole object graph must be Serializable. Failures, including
     * NotSerializableException, are printed and not passed to the caller.
     */
    public static void saveState(Context ctx, String fileName, Object myItems) {
        FileOutputStream fos;
        try {
            fos = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(myItems);
            os.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null string gives null and "name" is required. The three sections are optional and are
     * read in order: plain colours, the current mix and saved mixed colours.
     */
    public static ColorPalette createPalette(String json) throws JSONException {

        if (json == null) {
            return null;
        }

        JSONObject paletteObj = new JSONObject(json);

        ColorPalette palette = new ColorPalette(paletteObj.getString("name"));

        if (paletteObj.has("colors")) {
            JSONArray colorsArray = (JSONArray) paletteObj.get("colors");
            for (int i = 0; i < colorsArray.length(); i++) {
                JSONObject colorObj = colorsArray.getJSONObject(i);
                Color colorToAdd = createColor(colorObj);
                if (colorToAdd != null) {
                    palette.addColor(colorToAdd);
                }
            }
        }

        if (paletteObj.has("colorsToMix")) {

            JSONArray colorsToMixArray = (JSONArray) paletteObj.get("colorsToMix");
            for (int i = 0; i < colorsToMixArray.length(); i++) {
                JSONObject colorToMixObj = colorsToMixArray.getJSONObject(i);
                Color colorToMix = createColor(colorToMixObj);
                if (colorToMix != null) {
                    Color colorInPalette = null;
                    // Repeated mix entries are merged by the Color equality test and their counts
                    // added, so entries with counts 2 and 3 become one entry with count 5.
                    if (palette.getColorsToMix().contains(colorToMix)) {
                        int indexOf = palette.getColorsToMix().indexOf(colorToMix);
                        colorInPalette = palette.getColorsToMix().get(indexOf);
                        colorInPalette.setCount(colorInPalette.getCount()
                                + colorToMix.getCount());
                    } else {
                        palette.getColorsToMix().add(colorToMix);
                    }
                }

            }
            // Totals and the mixed result are computed only after every merge, so they match the
            // final counts.
            palette.computeColorsToMixCountTotal();
            palette.mixColors();

        }

        // Each saved colour can carry its own "colors" recipe, which becomes the components of its
        // MixedColor. The saved colour's reflectance curve is copied onto the MixedColor.
        if (paletteObj.has("savedColors")) {
            JSONArray savedColorsArray = (JSONArray) paletteObj.get("savedColors");
            for (int i = 0; i < savedColorsArray.length(); i++) {
                JSONObject savedColorObj = savedColorsArray.getJSONObject(i);
                Color savedColor = createColor(savedColorObj);

                List<Color> colorsToMixList = new ArrayList<Color>();
                if (savedColorObj.has("colors")) {

                    JSONArray colors = (JSONArray) savedColorObj.get("colors");
                    for (int j = 0; j < colors.length(); j++) {
                        JSONObject color = colors.getJSONObject(j);
                        colorsToMixList.add(createColor(color));
                    }
                }
                MixedColor mixedColor = new MixedColor(savedColor, colorsToMixList);
                mixedColor.setReflectanceCurve(savedColor.getReflectanceCurve());
                palette.getSavedColors().add(mixedColor);
            }
        }

        return palette;
    }

    /**
     * r, g and b are required and every other field is optional. An entry without "rc" still ends
     * with a reflectance curve, computed from its RGB value by ReflectanceCurveILLSS.
     */
    private static Color createColor(JSONObject colorObj) throws JSONException {
        SimpleColor color = Color.rgb(colorObj.getInt("r"), colorObj.getInt("g"), colorObj.getInt("b"));

        if (color == null) {
            return null;
        }
        if (colorObj.has("name")) {
            color.setName(colorObj.getString("name"));
        }
        if (colorObj.has("count")) {
            color.setCount(colorObj.getInt("count"));
        }
        if (colorObj.has("group")) {
            color.setGroup(colorObj.getString("group"));
        }
        if (colorObj.has("manufacturer")) {
            color.setManufacturer(colorObj.getString("manufacturer"));
        }

        if (colorObj.has("other")) {
            JSONArray others = colorObj.getJSONArray("other");
            for (int i = 0; i < others.length(); i++) {
                String other = others.getString(i);
                color.getOtherNames().add(other);
            }
        }

        if (colorObj.has("rc")) {
            double rc[] = getReflectaceCurveFrom(colorObj.getJSONArray("rc"));
            color.setReflectanceCurve(rc);
        } else {
            color.setReflectanceCurve(new ReflectanceCurveILLSS().get(color));
        }

        return color;
    }

    /**
     * Copies each JSON number into an array of the same length. A value that is not a number
     * throws JSONException.
     */
    private static double[] getReflectaceCurveFrom(JSONArray rcArray) throws JSONException {
        double rc[] = new double[rcArray.length()];
        for (int i = 0; i < rcArray.length(); i++) {
            rc[i] = rcArray.getDouble(i);
        }
        return rc;
    }

    /**
     * "colors" and "colorsToMix" are always written, as empty arrays when the lists are null.
     * "savedColors" appears only when there are saved colours. Each recipe is loaded from the
     * activity's database helper, and saved entries that are not MixedColor are skipped.
     */
    public static JSONObject createJsonPalette(ColorPalette colorPalette, ColorMixerActivity activity) throws JSONException {
        JSONObject paletteObj = new JSONObject();

        paletteObj.put("name", colorPalette.getName());
        paletteObj.put("colors", createJsonColors(colorPalette.getColors()));
        paletteObj.put("colorsToMix", createJsonColors(colorPalette.getColorsToMix()));

        if (!isEmpty(colorPalette.getSavedColors())) {

            JSONArray savedColors = null;
            if (!isEmpty(colorPalette.getSavedColors())) {
                savedColors = new JSONArray();
                for (Color color : colorPalette.getSavedColors()) {
                    if (color instanceof MixedColor) {
                        MixedColor mixedColor = (MixedColor) color;
                        List<Color> colorsToMix = activity.getDbHelper().
                                loadSavedColorsToMix(colorPalette, mixedColor);
                        JSONObject savedColorJson = createJsonColor(color);
                        savedColorJson.put("colors", createJsonColors(colorsToMix));
                        savedColors.put(savedColorJson);
                    }
                }
                paletteObj.put("savedColors", savedColors);
            }
        }

        return paletteObj;
    }

    /**
     * A null list gives an empty array, which createPalette reads back as no colours.
     */
    private static JSONArray createJsonColors(List<Color> colorToStore) throws JSONException {
        JSONArray jsonColors = new JSONArray();

        if (colorToStore != null) {

            for (Color color : colorToStore) {
                jsonColors.put(createJsonColor(color));
            }
        }
        return jsonColors;
    }


    /**
     * Overwrites dst in 1 KB chunks. The nested finally blocks close both streams even when a read
     * or write throws.
     */
    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Pairs with createColor. Count is left out when it is 0, and blank names, manufacturers and
     * empty alias lists are left out, so those fields keep their defaults on import. Writing the
     * curve lets import skip recomputing it.
     */
    private static JSONObject createJsonColor(Color color) throws JSONException {
        JSONObject colorToAdd = new JSONObject();
        colorToAdd.put("r", color.getRed());
        colorToAdd.put("g", color.getGreen());
        colorToAdd.put("b", color.getBlue());
        colorToAdd.put("group", color.getGroup());

        if (!isEmpty(color.getManufacturer())) {
            colorToAdd.put("manufacturer", color.getManufacturer());
        }

        if (color.getCount() != 0) {
            colorToAdd.put("count", color.getCount());
        }

        if (!isEmpty(color.getName())) {
            colorToAdd.put("name", color.getName());
        }

        if (!isEmpty(color.getOtherNames())) {
            colorToAdd.put("other", new JSONArray(color.getOtherNames()));
        }

        if (color.getReflectanceCurve() != null) {
            JSONArray rcArray = new JSONArray();
            double rc[] = color.getReflectanceCurve();
            for (double reflectance : rc) {
                rcArray.put(reflectance);
            }
            colorToAdd.put("rc", rcArray);
        }
        return colorToAdd;
    }

    /**
     * Null and a list with no elements both count as empty.
     */
    public static boolean isEmpty(List<?> list) {

        if (list == null) {
            return true;
        }

        return list.isEmpty();
    }

    /**
     * Clears the selection flags of the palette at the stored "selectedPalette" index. This
     * happens only when the object is a List, the index is set and the index is within range.
     * Elements must be ColorPalette or the cast throws.
     */
    private static void prepareToSave(AppCompatActivity ctx, Object paletteObject) {
        if (paletteObject instanceof List<?>) {
            List<?> loadedPalette = (List<?>) paletteObject;
            Integer selectedPaletteIndex = MixerUtils.restoreParam(ctx, "selectedPalette", Integer.class);
            if (selectedPaletteIndex != null) {
                if (selectedPaletteIndex < loadedPalette.size()) {
                    ColorPalette palette = (ColorPalette) loadedPalette.get(selectedPaletteIndex);
                    for (Color color : palette.getColors()) {
                        color.setSelected(false);
                    }
                    for (Color color : palette.getSavedColors()) {
                        color.setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * Returns false when the private file was not deleted.
     */
    public static boolean deleteDataFromStorage(Context ctx, String fileName) {
        return ctx.deleteFile(fileName);
    }

    /**
     * The dialog gets the colour value, the texture setting and the name when it is not blank. Any
     * exception is sent to Crashlytics and a short toast is shown in its place, so the caller
     * never sees it.
     */
    public static void showPreviewColorDialog(Color color, String tag, ColorMixerActivity activity) {
        try {

            MixedColorPreviewDialog previewDialog = new MixedColorPreviewDialog();

            Bundle args = previewDialog.getArguments();
            if (args == null) {
                args = new Bundle();
            }

            args.putInt(MixedColorPreviewDialog.COLOR_VALUE, color.getColor());
            args.putBoolean(MixedColorPreviewDialog.DRAW_TEXTURE, activity.getSettings().drawMixedColorTexture());
            if (!isEmpty(color.getName())) {
                args.putString(MixedColorPreviewDialog.COLOR_NAME, color.getName());
            }

            previewDialog.setArguments(args);

            previewDialog.show(activity.getFragmentManager(), tag);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(activity, R.string.exceptionIsCaught, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * openFileInput throws FileNotFoundException for a missing file, which loadAvailableColors
     * relies on. The finally block closes the file even when deserialization fails, for example
     * when a stored class no longer matches.
     */
    public static Object restoreState(Context ctx, String fileName) throws Exception {
        Object paletteObject = null;
        FileInputStream fis;
        fis = ctx.openFileInput(fileName);
        try {
            ObjectInputStream is = new ObjectInputStream(fis);

            paletteObject = is.readObject();

            is.close();
        } finally {
            fis.close();
        }

        return paletteObject;
    }

    @SuppressWarnings("unchecked")
    public static LinkedList<Color> restoreSavedColors(Context ctx, String fileName) throws Exception {

        return (LinkedList<Color>) restoreState(ctx, fileName);
    }

    public static void selectItem(CheckableRelativeLayout relativeLayout, View colorPreview, boolean selected) {
        MixerUtils.selectItem(relativeLayout, colorPreview, selected, null);
    }

    /**
     * Selecting sizes the overlay to the item before showing it. Deselecting uses GONE so the
     * overlay takes no layout space.
     */
    public static void selectItem(CheckableRelativeLayout relativeLayout, View colorPreview, boolean selected,
                           ViewGroup.LayoutParams defaultParams) {
        if (selected) {
            MixerUtils.adjustOverlayerDimension(colorPreview, relativeLayout, defaultParams);
            colorPreview.setVisibility(View.VISIBLE);
        } else {
            colorPreview.setVisibility(View.GONE);
        }
    }

    /**
     * The base is 2 and the given value multiplies it.
     */
    public static void setElevation(View v, float elevation) {
        setElevation(v, 2, elevation);
    }
        
    /**
     * The product goes to ViewCompat.setElevation unchanged, which takes pixels, so a multiplier
     * of 3 gives 6.
     */
    public static void setElevation(View v, float elevationDp, float mult) {
        ViewCompat.setElevation(v, mult * elevationDp);
    }

    public static boolean isPortrait(AppCompatActivity ctx) {
        return ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Null gives "". Otherwise the text is trimmed and every run of whitespace, newlines included,
     * becomes one space, so "  a\n\tb " becomes "a b".
     */
    public static String getOneRowText(String text) {

        if (text == null) {
            return "";
        }

        return text.trim().replaceAll("\\s+", " ");
    }

    /**
     * A string of only whitespace also counts as empty.
     */
    public static boolean isEmpty(String str) {
        if (str == null) {
            return true;
        }
        return str.trim().length() == 0;
    }

    /**
     * Undoes the export in reverse order: read the bytes, decrypt them, unzip them, then parse the
     * result as UTF-8 JSON. Returns null when the resolver gives no stream.
     */
    public static ColorPalette importPaletteFromFile(ColorMixerActivity activity, Intent data) throws Exception {
        ContentResolver cr = activity.getContentResolver();
        InputStream paletteIs = cr.openInputStream(data.getData());
        if (paletteIs == null) {
            return null;
        }

        byte[] encrypted = readStream(paletteIs);
        byte[] zipped = decrypt(encrypted, activity);

        ByteArrayInputStream gzipIs = new ByteArrayInputStream(zipped);
        byte[] unzipped = readZip(gzipIs);

        String paletteJson = new String(unzipped, "UTF-8");
        return MixerUtils.createPalette(paletteJson);
    }

    /**
     * Export order is JSON text, then gzip, then encrypt, then file. getBytes uses the platform
     * default charset, which on Android is UTF-8 and so matches the import. Returns the file name
     * with its extension.
     */
    public static String exportPaletteToFile(ColorMixerActivity activity, ColorPalette colorPalette, File storageDir) throws Exception {
        JSONObject paletteObj = MixerUtils.createJsonPalette(colorPalette, activity);

        byte[] packedBytes = paletteObj.toString().getBytes();

        String uName = MixerUtils.getPaletteName(activity, storageDir, colorPalette.getName());

        FileOutputStream fileOutStream = new FileOutputStream(new File(storageDir, uName
                + "." + PALETTE_FILE_EXT));
        // writeZip closes this in-memory stream, which has no effect on its contents, so
        // toByteArray afterwards still returns the whole compressed data.
        ByteArrayOutputStream gzipOutStream = new ByteArrayOutputStream();
        writeZip(gzipOutStream, packedBytes);
        writeStream(fileOutStream, encrypt(gzipOutStream.toByteArray(), activity));

        return uName + "." + PALETTE_FILE_EXT;
    }

    /**
     * Builds the resource prefix, an underscore and the time as year, month, day, "_", hour,
     * minute, with each part after the year zero-padded to two digits.
     */
    public static String getDefaultPaletteName(Context ctx) {
        String date;
        Calendar mCalendar = Calendar.getInstance();
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minuteInt = mCalendar.get(Calendar.MINUTE);

        // Calendar.MONTH is zero-based
        date = "" + year + getDateValue(month + 1) + getDateValue(day) + "_"
                + getDateValue(hour) + getDateValue(minuteInt);
        return ctx.getResources().getString(R.string.default_palette_name) + "_" + date;

    }

    /**
     * A blank name is replaced by the default name, and any other name is cleaned.
     * getUniqueFileName then lower-cases it and adds a (N) suffix when needed.
     */
    public static String getPaletteName(Context ctx, File storageDir, String uName) {
        return getUniqueFileName(isEmpty(uName) ? getDefaultPaletteName(ctx) : sanitizeFilename(ctx, uName), storageDir, MixerUtils.PALETTE_FILE_EXT);
    }

    /**
     * Each of | ? * < " : > + / ' \ becomes an underscore, and each run of underscores or spaces
     * then collapses to one underscore. For example, "My: palette" becomes "My_ palette" and then
     * "My_palette".
     */
    public static String sanitizeFilename(Context ctx, String uName) {

        if (isEmpty(uName)) {
            return getDefaultPaletteName(ctx);
        }

        uName = uName.trim();
        uName = uName.replaceAll("[|?*<\":>+/'\\\\]", "_");
        uName = uName.replaceAll("([_ ])+", "_");
        return uName;
    }


    /**
     * Pads to two digits, so 7 gives "07" and 12 stays "12".
     */
    private static String getDateValue(int value) {
        return value < 10 ? "0" + value : "" + value;
    }

    /**
     * Defaults to UTF-8.
     */
    public static void readTextStream(InputStream is, StringBuilder html) throws IOException {
        readTextStream(is, html, "UTF-8");
    }

    /**
     * Each line is appended with '\n', so line endings become '\n' and a final newline is always
     * added. The caller's stream is closed afterwards.
     */
    public static void readTextStream(InputStream is, StringBuilder html, String charset) throws IOException {
        String line = "";
        BufferedReader br = new BufferedReader(new InputStreamReader(is, charset));
        while ((line = br.readLine()) != null) {
            html.append(line).append('\n');
        }
        is.close();
    }

    /**
     * Closing the buffered wrapper also closes the caller's stream, so it cannot be written to
     * again.
     */
    public static void writeStream(OutputStream os, byte[] bytes) throws Exception {
        BufferedOutputStream outStream = new BufferedOutputStream(os);
        outStream.write(bytes);
        outStream.flush();
        outStream.close();
    }

    /**
     * Reads until end of stream and then closes it.
     */
    public static byte[] readStream(InputStream is) throws Exception {
        byte[] data = IOUtils.toByteArray(is);
        is.close();
        return data;
    }

    /**
     * Closing the gzip stream writes its trailer. readZip needs that trailer, and without it the
     * output would be incomplete.
     */
    public static void writeZip(OutputStream os, byte[] data) throws Exception {

        GZIPOutputStream gzipout = new GZIPOutputStream(os);
        gzipout.write(data);
        gzipout.close();
        os.close();
    }

    /**
     * Decompresses the whole stream into memory and closes both streams.
     */
    public static byte[] readZip(InputStream is) throws Exception {
        GZIPInputStream gzipIs = new GZIPInputStream(is);
        byte[] data = IOUtils.toByteArray(gzipIs);
        gzipIs.close();
        is.close();
        return data;
    }

    /**
     * The key is the Base64-decoded string resource. ARC4 is a stream cipher, so the output is as
     * long as the input and getBlockSize reports 0. A new Cipher on each call restarts the
     * keystream, which is what lets decrypt invert the data with the same key.
     */
    public static byte[] encrypt(byte[] content, Context ctx) throws Exception {
        byte[] decodedKey = Base64.decode(ctx.getResources().getString(R.string.padong_palette), Base64.DEFAULT);
        SecretKeySpec skeySpec = new SecretKeySpec(decodedKey, CIPHER_ALGORITHM);

        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);

        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        d(LOG_TAG, "encrypt getBlockSize: " + cipher.getBlockSize() + " data: " + content.length);
        return cipher.doFinal(content);
    }

    /**
     * Must use the same key resource as encrypt. With this stream cipher, decrypting repeats the
     * XOR with the same keystream.
     */
    public static byte[] decrypt(byte[] encrypted, Context ctx) throws Exception {
        byte[] decodedKey = Base64.decode(ctx.getResources().getString(R.string.padong_palette), Base64.DEFAULT);
        SecretKeySpec skeySpec = new SecretKeySpec(decodedKey, CIPHER_ALGORITHM);

        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);

        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        d(LOG_TAG, "decrypt getBlockSize : " + cipher.getBlockSize());
        return cipher.doFinal(encrypted);
    }

    /**
     * Uses the class tag when the caller gives none.
     */
    public static void d(String msg) {
        if (debug) {
            Log.d(LOG_TAG, msg);
        }
    }

    public static void d(String TAG, String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Error logs are also silent while debug is false, including the overload that takes a
     * Throwable.
     */
    public static void e(String TAG, String msg) {
        if (debug) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String TAG, String msg, Throwable e) {
        if (debug) {
            Log.e(TAG, msg, e);
        }
    }

    public static void printStorageState(Context ctx) {
    }

    /**
     * Warnings follow the same debug gate.
     */
    public static void w(String TAG, String msg) {
        if (debug) {
            Log.w(TAG, msg);
        }
    }

}
