/*
 * Robolectric tests that drive the mixer screen as a user would, after opening the first palette
 * from the palette list. Each test taps or long-presses palette tiles, mixed-colour rows, buttons
 * and menu items. It then checks both the views on screen and what the SQLite helper reloads for
 * the same palette id. The helpers below build item views straight from the grid and list
 * adapters. expectedMix recomputes the mix on a scratch palette, so the mixed colour is checked
 * against the model's own mixing rather than against fixed colour values.
 */
package pl.mibedex.colormixer.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.AppTest;
import pl.mibedex.colormixer.android.util.BrushRenderer;
import pl.mibedex.colormixer.android.util.MixerUtils;
import pl.mibedex.colormixer.android.util.Settings;
import pl.mibedex.colormixer.android.util.Units;
import pl.mibedex.colormixer.commons.model.Color;
import pl.mibedex.colormixer.commons.model.ColorPalette;

public class ColorMixerTest extends AppTest {

    /** Opens the first palette as a tap on its row in the list does. */
    private static ColorMixer openPalette() {
        PaletteList list = startPaletteList();
        ListView palettes = list.findViewById(R.id.paletteListView);
        // Passing null as convertView makes the adapter inflate and bind a new row for position 0,
        // with its click listener attached, so performClick runs the list's own tap handling.
        palettes.getAdapter().getView(0, null, palettes).performClick();
        // The list does not build the mixer itself; it queues an intent. Replaying that intent
        // gives the new ColorMixer the same extras, including the palette id, that a real launch
        // carries, and setup() takes it through create, start and resume.
        ColorMixer mixer = Robolectric.buildActivity(ColorMixer.class, shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        return mixer;
    }

    /**
     * Returns a freshly inflated tile for a position. The null convertView means the listeners the
     * adapter sets are bound to the current data. gridId chooses between the palette grid and the
     * saved-colours grid, and the tests use this for both.
     */
    private static View tile(ColorMixer mixer, int gridId, int position) {
        GridView grid = mixer.findViewById(gridId);
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * Like tile, but for the list of colours in the current mix: one row per distinct colour,
     * carrying its count label, percent label and buttons.
     */
    private static View row(ColorMixer mixer, int position) {
        ListView list = mixer.findViewById(R.id.mixedColorlistView);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Reads the palette back from the database by its id instead of using the in-memory object, so
     * an assertion on the result shows what was actually persisted.
     */
    private static ColorPalette reopened(ColorMixer mixer) {
        return mixer.getDbHelper().loadPalette(mixer.getPalette().getId());
    }

    /**
     * Rebuilds the expected mix on a scratch palette: each unselected colour in the mix is added
     * as many times as its count, and then mixColors runs. For example, colour A at count 2 and B
     * at count 1 add A, A, B. Selected rows are skipped because a long-pressed, struck-through row
     * is left out of the mixer's own result.
     */
    private static int expectedMix(ColorMixer mixer) {
        ColorPalette check = new ColorPalette("check");
        for (Color color : mixer.getPalette().getColorsToMix()) {
            if (!color.isSelected()) {
                for (int i = 0; i < color.getCount(); i++) {
                    // Repeated adds of one colour are how counts above one are built, just as
                    // repeated taps on the same tile are.
                    check.addColorToMix(color);
                }
            }
        }
        check.mixColors();
        return check.getMixedColor().getColor();
    }

    /**
     * The hdpi qualifier fixes the screen density, so the bitmap the grid drew and the one made
     * here are compared under the same density.
     */
    @Test
    @Config(qualifiers = "hdpi")
    public void openShowsThePaletteAndAnEmptyMix() {
        ColorMixer mixer = openPalette();
        // Each tile is drawn on a clean base, not over the tile drawn before it.
        ImageView second = tile(mixer, R.id.paletteColorsGrid, 1).findViewById(R.id.brush_image);
        // sameAs compares pixels, so the tile at position 1 must match a bitmap drawn by a newly
        // made renderer of the same size.
        assertTrue(new BrushRenderer(60, 45).getBitmap(mixer.getPalette().getColors().get(1), mixer)
                .sameAs(((BitmapDrawable) second.getDrawable()).getBitmap()));

        assertEquals("My palette", ((TextView) mixer.findViewById(R.id.paletteName)).getText().toString());
        // Five tiles: the default palette built on first start, as PaletteListStartTest checks.
        assertEquals(5, ((GridView) mixer.findViewById(R.id.paletteColorsGrid)).getAdapter().getCount());
        // With nothing in the mix, the placeholder shows and the mixed-colour panel is GONE, so it
        // takes no space.
        assertEquals(View.VISIBLE, mixer.findViewById(R.id.textNoColorsLayout).getVisibility());
        assertEquals(View.GONE, mixer.findViewById(R.id.mixedColorLinearLayout).getVisibility());
        // The free app shows its ad on this screen as well.
        assertEquals(View.VISIBLE, mixer.findViewById(R.id.adViewColorMixer).getVisibility());
    }

    @Test
    public void tappingTilesMixesThePaintsAndSqliteKeepsTheMix() {
        ColorMixer mixer = openPalette();
        // Two taps on tile 0 and one on tile 1 give rows with counts 2 and 1, three units in all.
        tile(mixer, R.id.paletteColorsGrid, 0).performClick();
        tile(mixer, R.id.paletteColorsGrid, 0).performClick();
        tile(mixer, R.id.paletteColorsGrid, 1).performClick();

        assertEquals(View.VISIBLE, mixer.findViewById(R.id.mixedColorLinearLayout).getVisibility());
        assertEquals("2", ((TextView) row(mixer, 0).findViewById(R.id.list_label)).getText().toString());
        // The percent is truncated, not rounded: 2/3 gives 66% and 1/3 gives 33%, so the shown
        // percents can add to less than 100.
        assertEquals("(66%)", ((TextView) row(mixer, 0).findViewById(R.id.list_labelPercent)).getText().toString());
        assertEquals("(33%)", ((TextView) row(mixer, 1).findViewById(R.id.list_labelPercent)).getText().toString());
        assertEquals(expectedMix(mixer), mixer.getPalette().getMixedColor().getColor());

        ColorPalette stored = reopened(mixer);
        // The database keeps two rows, one per colour, but their counts still total 3.
        assertEquals(2, stored.getColorsToMix().size());
        assertEquals(3, stored.getColorsToMixCountTotal());
        assertEquals(mixer.getPalette().getMixedColor().getColor(), stored.getMixedColor().getColor());
    }

    @Test
    public void rowButtonsStepByOneOrTenWithin0And99() {
        ColorMixer mixer = openPalette();
        tile(mixer, R.id.paletteColorsGrid, 0).performClick();
        Color mixed = mixer.getPalette().getColorsToMix().get(0);

        // A click adds 1 (1 to 2), and a long click adds 10 (2 to 12).
        row(mixer, 0).findViewById(R.id.imageButtonIncrementColorCount).performClick();
        assertEquals(2, mixed.getCount());
        row(mixer, 0).findViewById(R.id.imageButtonIncrementColorCount).performLongClick();
        assertEquals(12, mixed.getCount());
        row(mixer, 0).findViewById(R.id.imageButtonDecrementColorCount).performClick();
        assertEquals(11, mixed.getCount());
        // The two long decrements from 11 stop at 0 instead of going negative: 11 to 1, then 1 to
        // 0.
        row(mixer, 0).findViewById(R.id.imageButtonDecrementColorCount).performLongClick();
        row(mixer, 0).findViewById(R.id.imageButtonDecrementColorCount).performLongClick();
        assertEquals(0, mixed.getCount());
        // A row at count 0 stays in the list, since row 0 is still found here, and a further
        // decrement leaves it at 0.
        row(mixer, 0).findViewById(R.id.imageButtonDecrementColorCount).performClick();
        assertEquals(0, mixed.getCount());
        // Twelve long increments from 0 would reach 120, but the count stops at 99.
        for (int i = 0; i < 12; i++) {
            row(mixer, 0).findViewById(R.id.imageButtonIncrementColorCount).performLongClick();
        }
        assertEquals(99, mixed.getCount());
        // At 99, neither the + button nor another tap on the same tile raises the count, and the
        // capped value is what the database holds.
        row(mixer, 0).findViewById(R.id.imageButtonIncrementColorCount).performClick();
        tile(mixer, R.id.paletteColorsGrid, 0).performClick();
        assertEquals(99, mixed.getCount());
        assertEquals(99, reopened(mixer).getColorsToMix().get(0).getCount());

        // The delete button removes the whole row, not just its count, in memory and in the
        // database, and the empty-mix placeholder returns.
        row(mixer, 0).findViewById(R.id.imageButtonDeleteColor).performClick();
        assertEquals(0, mixer.getPalette().getColorsToMix().size());
        assertEquals(0, reopened(mixer).getColorsToMix().size());
        assertEquals(View.VISIBLE, mixer.findViewById(R.id.textNoColorsLayout).getVisibility());
    }

    @Test
    public void aLongPressedRowIsLeftOutOfTheMixAndDeleteRemovesIt() {
        ColorMixer mixer = openPalette();
        tile(mixer, R.id.paletteColorsGrid, 0).performClick();
        tile(mixer, R.id.paletteColorsGrid, 2).performClick();
        // Kept so it can be compared with the mix once row 0 is left out.
        int blue = mixer.getPalette().getColorsToMix().get(1).getColor();

        // Long-pressing the row's image selects that row. Its label gets strike-through and it
        // drops out of the mix, so with one row left the mix equals that row's colour exactly.
        row(mixer, 0).findViewById(R.id.list_image).performLongClick();

        TextView label = row(mixer, 0).findViewById(R.id.list_label);
        assertTrue((label.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(blue, mixer.getPalette().getMixedColor().getColor());
        // While a row is selected, the options menu offers delete; once nothing is selected it is
        // gone again, as the end of this test shows.
        assertNotNull(mixer.getMenu().findItem(R.id.actionbar_delete_id));

        // Menu delete removes only the selected row, both in memory and in the database.
        select(mixer, mixer.getMenu().findItem(R.id.actionbar_delete_id));
        assertEquals(1, mixer.getPalette().getColorsToMix().size());
        assertEquals(blue, reopened(mixer).getColorsToMix().get(0).getColor());
        assertNull(mixer.getMenu().findItem(R.id.actionbar_delete_id));
    }

    @Test
    public void tappingTheMixedColourPreviewsIt() {
        ColorMixer mixer = openPalette();
        tile(mixer, R.id.paletteColorsGrid, 2).performClick();
        tile(mixer, R.id.paletteColorsGrid, 1).performClick();
        Color mixed = mixer.getPalette().getMixedColor();

        mixer.findViewById(R.id.mixedColor_image).performClick();
        // Pending fragment transactions run at once, so the preview the click opened exists before
        // it is looked up.
        mixer.getFragmentManager().executePendingTransactions();
        Dialog preview = latestDialog();

        // The hex value is shown in upper case, and the RGB value as "(r, g, b)" with comma-space
        // separators.
        assertEquals(mixed.getHex().toUpperCase(), ((TextView) preview.findViewById(R.id.textValueHex)).getText().toString());
        assertEquals("(" + mixed.getRed() + ", " + mixed.getGreen() + ", " + mixed.getBlue() + ")",
                ((TextView) preview.findViewById(R.id.textValueRgb)).getText().toString());
    }

    @Test
    public void savedColoursKeepTheirMixAndCanBeDeleted() {
        ColorMixer mixer = openPalette();
        tile(mixer, R.id.paletteColorsGrid, 2).performClick();
        // Clearing the mix first makes save a no-op: neither the saved grid nor the database gets
        // an entry.
        mixer.findViewById(R.id.removeMixedColors).performClick();
        mixer.findViewById(R.id.saveMixedColor).performClick();
        assertEquals(0, ((GridView) mixer.findViewById(R.id.saveColorsGrid)).getAdapter().getCount());
        assertEquals(0, reopened(mixer).getSavedColors().size());

        tile(mixer, R.id.paletteColorsGrid, 0).performClick();
        tile(mixer, R.id.paletteColorsGrid, 0).performClick();
        tile(mixer, R.id.paletteColorsGrid, 1).performClick();
        int mixed = mixer.getPalette().getMixedColor().getColor();

        // Saving the 2+1 mix adds one tile and one stored saved colour, and the button text turns
        // to Saved.
        mixer.findViewById(R.id.saveMixedColor).performClick();
        assertEquals("Saved", ((TextView) mixer.findViewById(R.id.saveMixedColorText)).getText().toString());
        assertEquals(1, ((GridView) mixer.findViewById(R.id.saveColorsGrid)).getAdapter().getCount());
        assertEquals(mixed, reopened(mixer).getSavedColors().get(0).getColor());

        // Clearing the mix empties it in the database too, leaving the saved colour as the only
        // record of the recipe.
        mixer.findViewById(R.id.removeMixedColors).performClick();
        assertEquals(0, mixer.getPalette().getColorsToMix().size());
        assertEquals(0, reopened(mixer).getColorsToMix().size());

        // Tapping the saved tile restores its ingredients with their counts (two rows, total 3)
        // and the same mixed colour, and writes them back to the database.
        tile(mixer, R.id.saveColorsGrid, 0).performClick();
        assertEquals(2, mixer.getPalette().getColorsToMix().size());
        assertEquals(3, mixer.getPalette().getColorsToMixCountTotal());
        assertEquals(mixed, mixer.getPalette().getMixedColor().getColor());
        assertEquals(3, reopened(mixer).getColorsToMixCountTotal());

        // A long press selects the saved tile, so the menu's delete acts on saved colours here.
        tile(mixer, R.id.saveColorsGrid, 0).performLongClick();
        select(mixer, mixer.getMenu().findItem(R.id.actionbar_delete_id));
        assertEquals(0, mixer.getPalette().getSavedColors().size());
        assertEquals(0, reopened(mixer).getSavedColors().size());
        // With the saved colour gone the button reads Save again, although the mix restored from
        // it is still present.
        assertEquals("Save", ((TextView) mixer.findViewById(R.id.saveMixedColorText)).getText().toString());
    }

    @Test
    public void selectedPaletteColoursAreDeleted() {
        ColorMixer mixer = openPalette();
        int first = mixer.getPalette().getColors().get(0).getColor();

        // A long press marks the palette colour as selected, which makes the menu delete act on
        // palette colours.
        tile(mixer, R.id.paletteColorsGrid, 0).performLongClick();
        assertTrue(mixer.getPalette().getColors().get(0).isSelected());
        select(mixer, mixer.getMenu().findItem(R.id.actionbar_delete_id));

        assertEquals(4, mixer.getPalette().getColors().size());
        ColorPalette stored = reopened(mixer);
        assertEquals(4, stored.getColors().size());
        // No stored colour has the deleted colour's value. This holds as a test only because the
        // five default colours have distinct values.
        for (Color color : stored.getColors()) {
            assertTrue(color.getColor() != first);
        }
    }

    @Test
    public void calculatorSplitsTheVolumeInTheUnitOfTheSettings() {
        ColorMixer mixer = openPalette();
        // The unit is stored before the calculator opens, so the dialog reads gallons when it is
        // built.
        new Settings(mixer).setUnit(Units.GALLON);
        // Counts of 1 for tile 0 and 3 for tile 1 give a total of 4.
        tile(mixer, R.id.paletteColorsGrid, 0).performClick();
        tile(mixer, R.id.paletteColorsGrid, 1).performClick();
        tile(mixer, R.id.paletteColorsGrid, 1).performClick();
        tile(mixer, R.id.paletteColorsGrid, 1).performClick();

        mixer.findViewById(R.id.calculatorButton).performClick();
        mixer.getFragmentManager().executePendingTransactions();
        AlertDialog calculator = latestDialog();
        ((EditText) calculator.findViewById(R.id.editTextValue)).setText("10");

        ListView items = calculator.findViewById(R.id.colorsToMixListView);
        assertEquals(2, items.getAdapter().getCount());
        View first = items.getAdapter().getView(0, null, items);
        View second = items.getAdapter().getView(1, null, items);
        // The volume is split by each row's share of the count, shown with three decimals: 10 ×
        // 1/4 = 2.500 and 10 × 3/4 = 7.500.
        assertEquals("2.500", ((TextView) first.findViewById(R.id.calculator_item_amount)).getText().toString());
        assertEquals("7.500", ((TextView) second.findViewById(R.id.calculator_item_amount)).getText().toString());
        // Both the per-row amounts and the volume field use the unit's abbreviation.
        assertEquals("gal", ((TextView) first.findViewById(R.id.calculator_item_amount_abbr)).getText().toString());
        assertEquals("gal", ((TextView) calculator.findViewById(R.id.volumeUnitText)).getText().toString());
    }

    @Test
    public void exportWritesAFileThatImportsBackToTheSamePalette() throws Exception {
        ColorMixer mixer = openPalette();
        // Mixes tiles 0 and 2, saves that mix, then adds tile 2 again. The exported palette then
        // has a saved colour and a current mix that differs from it.
        tile(mixer, R.id.paletteColorsGrid, 0).performClick();
        tile(mixer, R.id.paletteColorsGrid, 2).performClick();
        mixer.findViewById(R.id.saveMixedColor).performClick();
        tile(mixer, R.id.paletteColorsGrid, 2).performClick();
        // Earlier exports, of which (1) was deleted since.
        File downloads = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        new File(downloads, "my_palette.rcm").createNewFile();
        File earlier = new File(downloads, "my_palette(2).rcm");
        earlier.createNewFile();

        select(mixer, mixer.getMenu().findItem(R.id.action_export));
        Dialog export = latestDialog();
        // The proposed name comes from "My palette" as my_palette. Its suffix is one above the
        // highest existing number, (3) after (2), not the free number (1).
        assertEquals("my_palette(3).rcm", ((TextView) export.findViewById(R.id.export_dialog_palette_name)).getText().toString());
        export.findViewById(R.id.export_dialog_export).performClick();
        idle();
        // Without the write permission, export first requests it with code 12.
        assertEquals(12, shadowOf(mixer).getLastRequestedPermission().requestCode);
        shadowOf(mixer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is fed back through onRequestPermissionsResult with the same code, which makes
        // the activity go on with the export.
        mixer.onRequestPermissionsResult(12, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        // After a successful export, the toast text is the path of the written file.
        File written = new File(ShadowToast.getTextOfLatestToast());
        assertTrue(written.getPath(), written.isFile());
        // The earlier (2) file is still empty, so the export made a new file and did not write
        // over an old one.
        assertEquals(0, earlier.length());
        // The folder of the export is remembered under LAST_PATH.
        assertEquals(written.getParent(), MixerUtils.restoreParam(mixer, "LAST_PATH", String.class));
        // Round trip: reading the written file back yields the same name, colours, mix, counts and
        // saved colour.
        ColorPalette imported = MixerUtils.importPaletteFromFile(mixer, new Intent().setData(Uri.fromFile(written)));
        ColorPalette palette = mixer.getPalette();
        assertEquals(palette.getName(), imported.getName());
        assertEquals(palette.getColors().size(), imported.getColors().size());
        assertEquals(palette.getColorsToMix().size(), imported.getColorsToMix().size());
        assertEquals(palette.getColorsToMixCountTotal(), imported.getColorsToMixCountTotal());
        assertEquals(palette.getMixedColor().getColor(), imported.getMixedColor().getColor());
        assertEquals(palette.getSavedColors().get(0).getColor(), imported.getSavedColors().get(0).getColor());
    }

    @Test
    public void settingsOkRedrawsTheScreenWithoutTexture() {
        ColorMixer mixer = openPalette();
        // Texture drawing is on by default.
        assertTrue(mixer.getBrushRenderer().isDrawTexture());

        select(mixer, mixer.getMenu().findItem(R.id.action_settings));
        AlertDialog settings = latestDialog();
        ((CheckBox) settings.findViewById(R.id.drawTexture)).performClick();
        // OK both changes the live renderer and stores the setting, as the two assertions below
        // check.
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(mixer.getBrushRenderer().isDrawTexture());
        assertFalse(new Settings(mixer).drawTexture());
    }

    @Test
    public void aboutPrivacyAndShareWorkFromTheMixer() {
        ColorMixer mixer = openPalette();
        select(mixer, mixer.getMenu().findItem(R.id.action_about));
        // The mixer's menu opens the same about, privacy and share actions as the palette list.
        assertEquals("Color Mixer Plus cannot be bought now",
                ((TextView) latestDialog().findViewById(R.id.premium_text)).getText().toString());
        select(mixer, mixer.getMenu().findItem(R.id.action_privacy));
        assertNotNull(latestDialog().findViewById(R.id.privacy_text));
        select(mixer, mixer.getMenu().findItem(R.id.action_share));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(mixer).getNextStartedActivity().getAction());
    }
}
