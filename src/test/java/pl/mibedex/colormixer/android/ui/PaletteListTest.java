/*
 * Robolectric tests of the palette list screen. They cover creating, opening, renaming, selecting
 * and deleting palettes, importing a palette file through a picker activity that the tests
 * register, and the settings, about, privacy, share and ad parts of the screen. Each test starts
 * the list fresh and checks both the row views, built through the list adapter, and what the
 * SQLite helper reloads. Import needs a fixed order of steps: the read permission, a registered
 * picker for GET_CONTENT, the picked result fed back, then a poll for the toast the import ends
 * with.
 */
package pl.mibedex.colormixer.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.AppTest;
import pl.mibedex.colormixer.android.util.MixerUtils;
import pl.mibedex.colormixer.android.util.Settings;
import pl.mibedex.colormixer.commons.model.Color;
import pl.mibedex.colormixer.commons.model.ColorPalette;
import pl.mibedex.colormixer.commons.model.SavedColor;

public class PaletteListTest extends AppTest {

    /**
     * Builds a fresh row for a position through the list adapter, with its click listeners bound.
     */
    private static View row(PaletteList list, int position) {
        ListView listView = list.findViewById(R.id.paletteListView);
        return listView.getAdapter().getView(position, null, listView);
    }

    /**
     * Reads all palettes from the database, so assertions see what was persisted rather than the
     * in-memory list.
     */
    private static List<ColorPalette> stored(PaletteList list) {
        return list.getDbHelper().loadPalettes(list.getDbHelper().getReadableDatabase());
    }

    @Test
    public void newPaletteIsNumberedAndStartsWithBlackAndWhite() {
        PaletteList list = startPaletteList();
        // The menu item creates a palette at once, with no dialog, and confirms it with a toast.
        select(list, list.getMenu().findItem(R.id.actionbar_newPalette_id));

        assertEquals(2, list.getPalettes().size());
        assertEquals("Palette added", ShadowToast.getTextOfLatestToast());
        ColorPalette created = stored(list).get(1);
        // The name's number follows the palette count, 2 here, next to the default palette.
        assertEquals("Palette 2", created.getName());
        // A new palette starts with two colours, one of them IVORY_BLACK.
        assertEquals(2, created.getColors().size());
        assertTrue(created.getColors().contains(new pl.mibedex.colormixer.commons.model.SimpleColor(Color.IVORY_BLACK)));
        // The view with this id shows the palette's name.
        assertEquals("Palette 2", ((TextView) row(list, 1).findViewById(R.id.paletteColorsCountLabel)).getText().toString());
    }

    @Test
    public void tappingARowOpensThePaletteInTheMixer() {
        PaletteList list = startPaletteList();
        row(list, 0).performClick();

        // A tap starts ColorMixer with the palette id under PARAM_PALETTE_ID; the -1 default would
        // show up if the extra were missing.
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(ColorMixer.class.getName(), started.getComponent().getClassName());
        assertEquals(list.getPalettes().get(0).getId(), started.getLongExtra(Settings.PARAM_PALETTE_ID, -1));
    }

    @Test
    public void renameWritesAtMost32Characters() {
        PaletteList list = startPaletteList();
        row(list, 0).findViewById(R.id.editPaletteButton).performClick();
        // Runs the pending fragment transaction so the editor dialog exists before it is looked
        // up.
        list.getFragmentManager().executePendingTransactions();
        AlertDialog editor = latestDialog();

        ((EditText) editor.findViewById(R.id.editTextPaletteName)).setText("Landscape greens and the long autumn sky");
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // The 40-character input is cut to its first 32 characters, ending in "au", both in the
        // database and in the row.
        assertEquals("Landscape greens and the long au", stored(list).get(0).getName());
        assertEquals("Landscape greens and the long au", ((TextView) row(list, 0).findViewById(R.id.paletteColorsCountLabel)).getText().toString());
    }

    @Test
    public void selectedPalettesAreDeletedOnlyAfterYes() {
        PaletteList list = startPaletteList();
        select(list, list.getMenu().findItem(R.id.actionbar_newPalette_id));
        // Delete is offered only while some palette is selected.
        assertNull(list.getMenu().findItem(R.id.actionbar_delete_id));

        // A long press selects the default palette, row 0, rather than opening it.
        row(list, 0).performLongClick();
        assertTrue(list.getPalettes().get(0).isSelected());
        assertNotNull(list.getMenu().findItem(R.id.actionbar_delete_id));

        select(list, list.getMenu().findItem(R.id.actionbar_delete_id));
        // The confirmation is an AndroidX dialog, unlike the framework dialogs elsewhere;
        // latestDialog is assigned to either type without a cast.
        androidx.appcompat.app.AlertDialog confirm = latestDialog();
        // No closes the dialog and keeps both palettes.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, stored(list).size());

        select(list, list.getMenu().findItem(R.id.actionbar_delete_id));
        confirm = latestDialog();
        // Yes deletes only the selected palette, so "Palette 2" remains. The toast counts what was
        // deleted, and the delete action goes away.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(1, stored(list).size());
        assertEquals("Palette 2", stored(list).get(0).getName());
        assertEquals(1, list.getPalettes().size());
        assertEquals("1 palette deleted", ShadowToast.getTextOfLatestToast());
        assertNull(list.getMenu().findItem(R.id.actionbar_delete_id));
    }

    @Test
    public void unselectingTheLastRowHidesDelete() {
        PaletteList list = startPaletteList();
        row(list, 0).performLongClick();
        // A second long press clears the selection, and with no row selected the delete action is
        // hidden again.
        row(list, 0).performLongClick();
        assertFalse(list.getPalettes().get(0).isSelected());
        assertNull(list.getMenu().findItem(R.id.actionbar_delete_id));
    }

    /**
     * Sets up what the import item needs to launch a picker. Storage is reported as mounted, and
     * an activity is registered for GET_CONTENT with the DEFAULT and OPENABLE categories and any
     * MIME type, so the intent resolves. Returns the intent started for a result, which the test
     * then answers.
     */
    private static Intent pickFile(PaletteList list) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ComponentName picker = new ComponentName("org.example.files", "org.example.files.Pick");
        shadowOf(list.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // A checked exception from addDataType is rethrown as an AssertionError, so a bad
            // filter fails the test.
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(list.getPackageManager()).addIntentFilterForActivity(picker, filter);

        select(list, list.getMenu().findItem(R.id.action_import));
        return shadowOf(list).getNextStartedActivityForResult().intent;
    }

    /** Hands the file on as a picker's content stream does, whose available() gives 0. */
    private static void importFile(PaletteList list, Intent pick, File file) throws Exception {
        // Clears earlier toasts so the poll below waits for this import's toast.
        ShadowToast.reset();
        Uri uri = Uri.parse("content://org.example.files/" + file.getName());
        // The stream reads the real file, but available() always reports 0.
        shadowOf(list.getContentResolver()).registerInputStream(uri, new FileInputStream(file) {
            @Override
            public int available() {
                return 0;
            }
        });
        // Answers the picker with RESULT_OK and the content uri, as a picker returning a chosen
        // file would.
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // Polls up to 100 times, 50 ms apart, about five seconds in all, idling between checks,
        // and stops at the first toast.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void importReadsAPaletteThatExportWrote() throws Exception {
        PaletteList list = startPaletteList();
        ColorPalette palette = list.getPalettes().get(0);
        // Colour 0 twice and colour 1 once give two rows with a total count of 3.
        palette.addColorToMix(palette.getColors().get(0));
        palette.addColorToMix(palette.getColors().get(0));
        palette.addColorToMix(palette.getColors().get(1));
        palette.mixColors();
        // A saved colour carrying the mix's reflectance curve and its ingredients is stored in the
        // database and added to the palette.
        SavedColor saved = new SavedColor(palette.getMixedColor());
        saved.setReflectanceCurve(palette.getMixedColor().getReflectanceCurve());
        saved.setColors(palette.getColorsToMix(), true);
        list.getDbHelper().addColorToSavedColors(palette, saved);
        palette.getSavedColors().add(saved);
        // An extra name on a colour goes into the exported JSON as well.
        palette.getColors().get(0).getOtherNames().add("Jet");
        // Written as export writes it, with a maker on an ingredient as a file from elsewhere has.
        JSONObject json = MixerUtils.createJsonPalette(palette, list);
        json.getJSONArray("savedColors").getJSONObject(0).getJSONArray("colors").getJSONObject(0).put("manufacturer", "Acme");
        File rcm = new File(list.getCacheDir(), "palette.rcm");
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        // Builds the file with the export steps: the JSON bytes are zipped, then encrypted with
        // the context, then written.
        MixerUtils.writeZip(zipped, json.toString().getBytes("UTF-8"));
        MixerUtils.writeStream(new FileOutputStream(rcm), MixerUtils.encrypt(zipped.toByteArray(), list));

        // Without the permission it is asked first, and the grant goes on to the picker.
        shadowOf(list.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        select(list, list.getMenu().findItem(R.id.action_import));
        assertEquals(11, shadowOf(list).getLastRequestedPermission().requestCode);
        // Once the grant is in place, pickFile's own selection of the import item goes on to the
        // picker.
        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        importFile(list, pickFile(list), rcm);

        // A successful import adds the palette as a second entry and confirms it with a toast.
        assertEquals("Palette added", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getPalettes().size());
        ColorPalette imported = list.getDbHelper().loadPalette(list.getPalettes().get(1).getId());
        assertEquals(palette.getName(), imported.getName());
        assertEquals(palette.getColors().size(), imported.getColors().size());
        // The mix comes back as two rows with a total count of 3.
        assertEquals(2, imported.getColorsToMix().size());
        assertEquals(3, imported.getColorsToMixCountTotal());
        assertEquals(palette.getMixedColor().getColor(), imported.getMixedColor().getColor());
        assertEquals(1, imported.getSavedColors().size());
        // The saved colour keeps its reflectance curve and its two stored ingredients, despite the
        // extra field on one of them.
        assertNotNull(imported.getSavedColors().get(0).getReflectanceCurve());
        assertEquals(2, list.getDbHelper().loadSavedColorsToMix(imported, (SavedColor) imported.getSavedColors().get(0)).size());
    }

    @Test
    public void aFileThatIsNoPaletteIsRefused() throws Exception {
        PaletteList list = startPaletteList();
        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File junk = new File(list.getCacheDir(), "notes.rcm");
        // Plain text with the palette extension, neither zipped nor encrypted.
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write("not a palette".getBytes("UTF-8"));
        }
        importFile(list, pickFile(list), junk);

        // The file is refused with a toast, and nothing is stored beyond the default palette.
        assertEquals("This file is not a palette", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored(list).size());
    }

    /**
     * Samples the pixel at 38% of the width and 36% of the height, by integer division. On a 60×45
     * bitmap that is 2280/100 = 22 and 1620/100 = 16, so pixel (22, 16).
     */
    private static int gloss(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() * 38 / 100, bitmap.getHeight() * 36 / 100);
    }

    @Test
    public void settingsExampleFollowsTheCheckboxesAndOkSavesThem() {
        PaletteList list = startPaletteList();
        select(list, list.getMenu().findItem(R.id.action_settings));
        AlertDialog dialog = latestDialog();
        CheckBox texture = dialog.findViewById(R.id.drawTexture);
        ImageView example = dialog.findViewById(R.id.exampleImageView);
        // Texture is checked by default.
        assertTrue(texture.isChecked());
        Bitmap withTexture = ((BitmapDrawable) example.getDrawable()).getBitmap();

        // Unchecking redraws the example image at once, before any button is pressed.
        texture.performClick();
        // The texture's gloss lies over the brush form's upper left.
        assertNotEquals(gloss(withTexture), gloss(((BitmapDrawable) example.getDrawable()).getBitmap()));
        // Cancel drops the change, so the stored setting still draws texture.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(new Settings(list).drawTexture());

        select(list, list.getMenu().findItem(R.id.action_settings));
        dialog = latestDialog();
        ((CheckBox) dialog.findViewById(R.id.drawTexture)).performClick();
        // OK stores the unchecked texture. The form setting stays on because its checkbox was not
        // touched.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new Settings(list).drawTexture());
        assertTrue(new Settings(list).drawForm());
    }

    @Test
    public void aboutShowsTheVersionAndThatPlusCannotBeBought() {
        PaletteList list = startPaletteList();
        select(list, list.getMenu().findItem(R.id.action_about));
        AlertDialog about = latestDialog();

        assertEquals("1.7.1", ((TextView) about.findViewById(R.id.aboutDialogVersionNumber)).getText().toString());
        assertEquals("Color Mixer Plus cannot be bought now", ((TextView) about.findViewById(R.id.premium_text)).getText().toString());
        // The buy button is GONE, so it takes no space.
        assertEquals(View.GONE, ((Button) about.findViewById(R.id.button_buy_color_mixer)).getVisibility());
    }

    @Test
    public void privacyShowsThePolicy() {
        PaletteList list = startPaletteList();
        select(list, list.getMenu().findItem(R.id.action_privacy));
        AlertDialog privacy = latestDialog();
        String text = ((TextView) privacy.findViewById(R.id.privacy_text)).getText().toString();
        // The text is only checked for one phrase, so wording elsewhere in the policy can change
        // freely.
        assertTrue(text, text.contains("palettes and colours on this device"));
    }

    @Test
    public void shareOffersTheAppLink() {
        PaletteList list = startPaletteList();
        select(list, list.getMenu().findItem(R.id.action_share));
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent with the app's name as subject and a link as
        // text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Color Mixer", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://"));
    }

    @Test
    public void billingAtStartLeavesTheFreeAppWithItsAd() {
        PaletteList list = startPaletteList();

        // The app runs as free after billing at start: PRO is false both in memory and in the
        // stored parameter.
        assertFalse(Settings.PRO);
        assertEquals(Boolean.FALSE, MixerUtils.restoreParam(list, "PRO", Boolean.class));
        assertEquals(View.VISIBLE, list.findViewById(R.id.adViewPaletteList).getVisibility());
        // The list's bottom padding equals the margin kept for the ad, which leaves room for the
        // ad below the last row.
        assertEquals(list.getResources().getDimensionPixelSize(R.dimen.margin_bottom_for_ad),
                list.findViewById(R.id.paletteListView).getPaddingBottom());
    }
}
