/*
 * Boots the app in Robolectric the way a launcher would. It asks the package manager which
 * activity answers MAIN/LAUNCHER in the app's own package, builds that activity with the launch
 * intent, and drains the main looper so posted work finishes before anything is read. It then
 * prints the toolbar title, each palette row's colour-count label and each menu title, and draws
 * the decor view into a PNG.
 */
package pl.mibedex.colormixer.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.ui.PaletteList;

/**
 * The start command (see README), kept out of the test run: starts the application and the
 * launcher activity from the manifest, prints what the screen shows and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // Takes the first match; an empty result makes get(0) throw, and Class.forName needs the
        // class on the test classpath.
        String launcher = launchers.get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(launcher);
        // setup() runs the create, start and resume steps, so the layout exists before idle() runs
        // the queued work.
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Launcher activity: " + launcher);
        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar_colormixer)).getTitle());
        ListView list = activity.findViewById(R.id.paletteListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convert view makes the adapter build a fresh row, so each row can be read
            // without the list laying it out.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("Row " + i + ": " + ((TextView) row.findViewById(R.id.paletteColorsCountLabel)).getText());
        }
        // The cast assumes the launcher activity is PaletteList; any other launcher activity makes
        // it throw ClassCastException.
        Menu menu = ((PaletteList) activity).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu: " + menu.getItem(i).getTitle());
        }

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative, so the file lands under the directory the test runs in; mkdirs
        // creates missing folders before the stream opens.
        File png = new File("target/screenshots/palette_list.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
