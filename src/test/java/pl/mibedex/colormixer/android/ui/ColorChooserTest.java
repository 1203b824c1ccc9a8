/*
 * Robolectric tests for ColorMixer's colour chooser, reached from the first palette of the palette
 * list. openChooser starts both activities and opens the chooser panel. showTab, chooserTile and
 * myColorsFooter find views through the tab strip, the pager pages and the grids' cursors, and
 * drag fakes a tap at a point. Tests act only through clicks, touches, typed text and activity
 * results, then check toasts, views, menu items and what getDbHelper reads back. Plus-only tests
 * set Settings.PRO after openChooser, and AppTest clears it after each test.
 */
package pl.mibedex.colormixer.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.AppTest;
import pl.mibedex.colormixer.android.ui.view.SlidingTabColorGroupLayout;
import pl.mibedex.colormixer.android.util.Settings;
import pl.mibedex.colormixer.commons.model.Color;

public class ColorChooserTest extends AppTest {

    /**
     * Robolectric records the activity a row click starts instead of running it, so the intent is
     * taken from the list's shadow and ColorMixer is built from it; clicking searchColors then
     * opens the chooser panel.
     */
    private static ColorMixer openChooser() {
        PaletteList list = startPaletteList();
        ListView palettes = list.findViewById(R.id.paletteListView);
        palettes.getAdapter().getView(0, null, palettes).performClick();
        ColorMixer mixer = Robolectric.buildActivity(ColorMixer.class, shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        mixer.findViewById(R.id.searchColors).performClick();
        idle();
        return mixer;
    }

    private static void showTab(ColorMixer mixer, String group) {
        // The helper relies on the tabs sitting inside the strip's first child in the order of
        // getSortedColorsGroups; an unknown group gives index -1, getChildAt returns null and the
        // click throws NullPointerException.
        SlidingTabColorGroupLayout tabs = mixer.findViewById(R.id.color_groups_sliding_tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(mixer.getSortedColorsGroups().indexOf(group)).performClick();
        idle();
    }

    /** The tile of a colour in the chooser's page of its group. */
    private static View chooserTile(ColorMixer mixer, String group, int color) {
        // Only the pages the pager holds as children are searched, so the tests switch to red and
        // my_colors with showTab before looking for tiles there.
        ViewGroup pager = mixer.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = pager.getChildAt(i).findViewById(R.id.groupedColorsGrid);
            Cursor cursor = ((CursorAdapter) grid.getAdapter()).getCursor();
            for (int row = 0; cursor.moveToPosition(row); row++) {
                // A tile must match both columns, so the same colour value in a different group is
                // skipped.
                if (group.equals(cursor.getString(cursor.getColumnIndex("_group")))
                        && cursor.getInt(cursor.getColumnIndex("color")) == color) {
                    return grid.getAdapter().getView(row, null, grid);
                }
            }
        }
        throw new AssertionError("no tile " + group + " " + color);
    }

    private static View myColorsFooter(ColorMixer mixer) {
        ViewGroup pager = mixer.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each page has a footer view; the first page that shows it is taken to be the
            // my_colors page.
            View footer = pager.getChildAt(i).findViewById(R.id.pagerViewFooter);
            if (footer.getVisibility() == View.VISIBLE) {
                return footer;
            }
        }
        throw new AssertionError("no my_colors page");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Compared as a plain int with the cursor's color column; the first test checks its hex and
     * RGB forms.
     */
    private static final int PERMANENT_GREEN = -16732923;
    /**
     * getColor() gives the packed int that chooserTile compares with the color column.
     */
    private static final int CADMIUM_RED = Color.rgb(227, 0, 34).getColor();

    @Test
    public void chooserShowsTheGroupsAndAddsTheSelectedColourToThePalette() {
        ColorMixer mixer = openChooser();
        View panel = mixer.findViewById(R.id.viewpager).getRootView();
        SlidingTabColorGroupLayout tabs = mixer.findViewById(R.id.color_groups_sliding_tabs);
        // The export item is missing while the chooser panel is open; the tests find it again
        // after a colour is added or the panel is cancelled.
        assertEquals(9, ((ViewGroup) tabs.getChildAt(0)).getChildCount());
        assertEquals("my_colors", ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getText().toString());
        assertNull(mixer.getMenu().findItem(R.id.action_export));

        mixer.findViewById(R.id.color_chooser_panel_add).performClick();
        assertEquals("Select a colour first", ShadowToast.getTextOfLatestToast());

        // Ivory Black is already in palette 0, so adding it is refused with a toast.
        chooserTile(mixer, "basic", Color.IVORY_BLACK).performClick();
        assertEquals("Ivory Black", text(panel, R.id.textValueName));
        mixer.findViewById(R.id.color_chooser_panel_add).performClick();
        assertEquals("This colour is already there", ShadowToast.getTextOfLatestToast());

        chooserTile(mixer, "basic", PERMANENT_GREEN).performClick();
        assertEquals("Permanent Green", text(panel, R.id.textValueName));
        // Selecting a tile fills the panel's name, hex and RGB fields and records tab 1 (basic,
        // after my_colors) and the colour in the settings.
        assertEquals("#00AD05", text(panel, R.id.textValueHex));
        assertEquals("(0, 173, 5)", text(panel, R.id.textValueRgb));
        assertEquals(1, (int) mixer.getSettings().getSelectedTab(0));
        assertEquals(PERMANENT_GREEN, (int) mixer.getSettings().getSelectedColor());

        mixer.findViewById(R.id.color_chooser_panel_add).performClick();
        idle();
        assertEquals("Permanent Green added", ShadowToast.getTextOfLatestToast());
        // Palette 0 starts with five colours, so both the grid and the stored palette reach six.
        assertEquals(6, ((GridView) mixer.findViewById(R.id.paletteColorsGrid)).getAdapter().getCount());
        assertEquals(6, mixer.getDbHelper().loadPalette(mixer.getPalette().getId()).getColors().size());
        assertNotNull(mixer.getMenu().findItem(R.id.action_export));
    }

    @Test
    public void addIsRefusedAtTheColourLimit() {
        // allowedUserColors is static and outlives the test, so it is saved here and restored in
        // finally even when an assertion fails.
        int allowed = Settings.allowedUserColors;
        try {
            ColorMixer mixer = openChooser();
            // The limit is set after openChooser and equals the palette's current five colours, so
            // the next add is over the limit.
            Settings.allowedUserColors = 5;
            chooserTile(mixer, "basic", PERMANENT_GREEN).performClick();
            mixer.findViewById(R.id.color_chooser_panel_add).performClick();
            assertEquals("A palette holds at most 5 colours", ShadowToast.getTextOfLatestToast());
            assertEquals(5, mixer.getPalette().getColors().size());

            mixer.findViewById(R.id.color_chooser_panel_cancel).performClick();
            idle();
            // The tab strip's parent is the chooser panel, which cancel hides with GONE.
            View panel = (View) mixer.findViewById(R.id.color_groups_sliding_tabs).getParent();
            assertEquals(View.GONE, panel.getVisibility());
            assertNotNull(mixer.getMenu().findItem(R.id.action_export));
        } finally {
            Settings.allowedUserColors = allowed;
        }
    }

    @Test
    public void renamingAColourWritesItsNewName() {
        ColorMixer mixer = openChooser();
        showTab(mixer, "red");
        chooserTile(mixer, "red", CADMIUM_RED).performClick();
        mixer.findViewById(R.id.buttonEditSelectedColor).performClick();
        // The edit button shows its dialog through a fragment transaction, which must run before
        // latestDialog can see the dialog.
        mixer.getFragmentManager().executePendingTransactions();
        AlertDialog edit = latestDialog();
        ((EditText) edit.findViewById(R.id.editTextPaletteName)).setText("Cadmium Red Deep");
        // The name field uses the editTextPaletteName id; confirming writes the new name and
        // refreshes the panel.
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // loadColor looks up by colour value and group, and the rename leaves the value unchanged.
        assertEquals("Cadmium Red Deep", mixer.getDbHelper().loadColor(CADMIUM_RED, "red").getName());
        assertEquals("Cadmium Red Deep", text(mixer.findViewById(R.id.viewpager).getRootView(), R.id.textValueName));
    }

    @Test
    public void myColoursNeedPlus() {
        ColorMixer mixer = openChooser();
        showTab(mixer, "my_colors");
        // Without Plus, the footer opens the about dialog, recognised by its version number view,
        // instead of the picker.
        myColorsFooter(mixer).performClick();
        mixer.getFragmentManager().executePendingTransactions();
        Dialog about = latestDialog();
        assertNotNull(about.findViewById(R.id.aboutDialogVersionNumber));
    }

    /**
     * The picker is an androidx AlertDialog; idle() lets it finish showing before latestDialog
     * reads it.
     */
    private static androidx.appcompat.app.AlertDialog pickerFromFooter(ColorMixer mixer) {
        myColorsFooter(mixer).performClick();
        idle();
        return latestDialog();
    }

    @Test
    public void ownColoursAreAddedEditedAndDeletedWithPlus() {
        ColorMixer mixer = openChooser();
        Settings.PRO = true;
        showTab(mixer, "my_colors");

        androidx.appcompat.app.AlertDialog picker = pickerFromFooter(mixer);
        ((EditText) picker.findViewById(R.id.editTextHexValue)).setText("123456");
        ((EditText) picker.findViewById(R.id.editTextNameValue)).setText("Night");
        // The hex is typed without a leading # and stored with full alpha, hence the key
        // 0xFF123456; the stored colour carries a 36-value reflectance curve.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Color own = mixer.getDbHelper().loadColor(0xFF123456, "my_colors");
        assertEquals("Night", own.getName());
        assertEquals(36, own.getReflectanceCurve().length);

        // Saving hex 123456 a second time is refused with a toast.
        picker = pickerFromFooter(mixer);
        ((EditText) picker.findViewById(R.id.editTextHexValue)).setText("123456");
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("This colour is already there", ShadowToast.getTextOfLatestToast());

        chooserTile(mixer, "my_colors", 0xFF123456).performClick();
        // Editing an own colour opens the same picker filled with its values; changing the hex
        // replaces the stored row, so the old value no longer loads and the name moves to the new
        // value.
        mixer.findViewById(R.id.buttonEditSelectedColor).performClick();
        idle();
        picker = latestDialog();
        assertEquals("Night", ((EditText) picker.findViewById(R.id.editTextNameValue)).getText().toString());
        ((EditText) picker.findViewById(R.id.editTextHexValue)).setText("223456");
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(mixer.getDbHelper().loadColor(0xFF123456, "my_colors"));
        assertEquals("Night", mixer.getDbHelper().loadColor(0xFF223456, "my_colors").getName());

        // A long press selects the tile and makes the delete action available; after the deletion,
        // with its count in the toast, the action is gone from the menu.
        chooserTile(mixer, "my_colors", 0xFF223456).performLongClick();
        select(mixer, mixer.getMenu().findItem(R.id.actionbar_delete_own_colors_id));
        assertNull(mixer.getDbHelper().loadColor(0xFF223456, "my_colors"));
        assertEquals("1 colour deleted", ShadowToast.getTextOfLatestToast());
        assertNull(mixer.getMenu().findItem(R.id.actionbar_delete_own_colors_id));
    }

    /**
     * Down and up at the same point 10 ms apart, with no move events, so the view sees a tap at
     * (x, y) in its own coordinates.
     */
    private static void drag(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static int swatch(Dialog picker) {
        // The new-colour preview shows its colour as a ColorDrawable background; any other
        // background type would fail the cast.
        return ((ColorDrawable) picker.findViewById(R.id.colorpicker_newColor).getBackground()).getColor();
    }

    @Test
    public void pickerFollowsTheStripTheSquareAndTheTypedValues() {
        ColorMixer mixer = openChooser();
        Settings.PRO = true;
        showTab(mixer, "my_colors");
        androidx.appcompat.app.AlertDialog picker = pickerFromFooter(mixer);
        View hue = picker.findViewById(R.id.colorpicker_viewHue);
        View square = picker.findViewById(R.id.colorpicker_viewSatBri);
        EditText hex = picker.findViewById(R.id.editTextHexValue);
        EditText rgb = picker.findViewById(R.id.editTextRgbValue);

        // The base colour is white; full saturation and brightness at the top right.
        drag(square, square.getWidth(), 0);
        // The top-right corner means saturation and brightness 1 on hue 0, giving opaque red and
        // hex FF0000.
        assertEquals(0xFFFF0000, swatch(picker));
        assertEquals("FF0000", hex.getText().toString());
        // The strip maps its top to 360 degrees and its bottom to 0, so a touch two thirds down
        // gives 360 - 240 = 120 degrees, checked to within 2 degrees.
        drag(hue, hue.getWidth() / 2f, hue.getHeight() * 2 / 3f);
        int hueDegrees = Math.round(360 - 360 * (2 / 3f));
        float[] hsv = new float[3];
        android.graphics.Color.colorToHSV(swatch(picker), hsv);
        assertEquals(hueDegrees, hsv[0], 2);
        View cursor = picker.findViewById(R.id.colorpicker_cursor);
        // The cursor is placed by its top margin, so its middle is the margin plus half its
        // height, and it must sit within 2 pixels of the touch.
        int cursorMiddle = ((ViewGroup.MarginLayoutParams) cursor.getLayoutParams()).topMargin + cursor.getHeight() / 2;
        assertEquals(hue.getHeight() * 2 / 3f, cursorMiddle, 2);

        // Typed RGB updates both the hex field and the swatch: 10, 20, 30 becomes 0A, 14, 1E.
        rgb.setText("10, 20, 30");
        assertEquals("0A141E", hex.getText().toString());
        assertEquals(0xFF0A141E, swatch(picker));
        // A component over 255 and a non-hex digit are both ignored, so the swatch keeps the last
        // valid colour; Cancel then stores nothing.
        rgb.setText("10, 20, 300");
        hex.setText("12G456");
        assertEquals(0xFF0A141E, swatch(picker));

        picker.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(mixer.getDbHelper().loadColor(0xFF0A141E, "my_colors"));
    }

    private static File image(Activity activity, int left, int right) throws Exception {
        // A 4 x 2 image whose left two columns are one colour and right two the other, so a touch
        // on either half has a known answer; it is written as a PNG to the cache dir.
        Bitmap bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 2; y++) {
                bitmap.setPixel(x, y, x < 2 ? left : right);
            }
        }
        File file = new File(activity.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void aColourTouchedInAGalleryImageComesBackToThePicker() throws Exception {
        ColorMixer mixer = openChooser();
        Settings.PRO = true;
        showTab(mixer, "my_colors");
        androidx.appcompat.app.AlertDialog picker = pickerFromFooter(mixer);

        // The permission is denied first: the click asks for it, and the result is fed back by
        // hand with the request code the shadow recorded, which must give a toast.
        shadowOf(mixer.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        picker.findViewById(R.id.colorFromImageButton).performClick();
        mixer.onRequestPermissionsResult(shadowOf(mixer).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Without the permission no colour can be taken from an image", ShadowToast.getTextOfLatestToast());

        // Once the permission is granted, the click starts PickColorFromImageActivity for a
        // result, marked as a gallery source.
        shadowOf(mixer.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        picker.findViewById(R.id.colorFromImageButton).performClick();
        Intent pick = shadowOf(mixer).getNextStartedActivityForResult().intent;
        assertEquals("gallery", pick.getStringExtra(Settings.PARAM_IMAGE_SOURCE));

        // The started activity is built from the captured intent; on setup it asks for an image
        // with GET_CONTENT.
        ActivityController<PickColorFromImageActivity> controller = Robolectric.buildActivity(PickColorFromImageActivity.class, pick).setup();
        PickColorFromImageActivity image = controller.get();
        Intent gallery = shadowOf(image).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        shadowOf(image).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image(image, 0xFF112233, 0xFFCC4411))));
        idle();

        ImageView shown = image.findViewById(R.id.choosenImage);
        // A touch at 90% of the width lands on the right half, so the hex shows the right colour,
        // and the touch also finishes the activity with a result.
        drag(shown, shown.getWidth() * 0.9f, shown.getHeight() / 2f);
        assertEquals("#CC4411", text(image.getWindow().getDecorView(), R.id.textValueHex));
        assertTrue(image.isFinishing());

        // The image activity's result code and intent are passed back to ColorMixer, which puts
        // the colour into the open picker's swatch and hex field.
        shadowOf(mixer).receiveResult(pick, shadowOf(image).getResultCode(), shadowOf(image).getResultIntent());
        assertEquals(0xFFCC4411, swatch(picker));
        assertEquals("CC4411", ((EditText) picker.findViewById(R.id.editTextHexValue)).getText().toString());
    }

    @Test
    public void theCameraHandsItsPictureToTheImagePicker() {
        ColorMixer mixer = openChooser();
        // The source "camera" makes the image activity start ACTION_IMAGE_CAPTURE instead of the
        // gallery.
        Intent pick = new Intent(mixer, PickColorFromImageActivity.class).putExtra(Settings.PARAM_IMAGE_SOURCE, "camera");
        PickColorFromImageActivity image = Robolectric.buildActivity(PickColorFromImageActivity.class, pick).setup().get();
        Intent camera = shadowOf(image).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        Bitmap photo = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF336699);
        // The photo comes back as a Bitmap under the "data" extra; a one-colour 2 x 2 photo makes
        // any touch return that colour.
        shadowOf(image).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        idle();
        ImageView shown = image.findViewById(R.id.choosenImage);
        drag(shown, shown.getWidth() / 2f, shown.getHeight() / 2f);
        // The touched colour is returned under EXTRA_COLOR, and 0 is the fallback when the extra
        // is missing.
        assertEquals(0xFF336699, shadowOf(image).getResultIntent().getIntExtra(PickColorFromImageActivity.EXTRA_COLOR, 0));
    }
}
