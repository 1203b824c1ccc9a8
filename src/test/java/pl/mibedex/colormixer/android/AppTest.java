package pl.mibedex.colormixer.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MenuItem;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import pl.mibedex.colormixer.android.database.DatabaseManager;
import pl.mibedex.colormixer.android.ui.PaletteList;
import pl.mibedex.colormixer.android.util.Settings;

/**
 * Starts the app as the launcher does, on a fresh install for each test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    /** Static state of one process, which a new install starts without. */
    @After
    public void endProcess() throws Exception {
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Settings.PRO = false;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static PaletteList startPaletteList() {
        PaletteList list = Robolectric.buildActivity(PaletteList.class).setup().get();
        idle();
        return list;
    }

    /** Picks a menu item as a tap on it does. */
    protected static void select(Activity activity, MenuItem item) {
        activity.onOptionsItemSelected(item);
        activity.getFragmentManager().executePendingTransactions();
        idle();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T latestDialog() {
        return (T) ShadowDialog.getLatestDialog();
    }
}
