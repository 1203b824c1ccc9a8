/*
 * Shared base for the app's activities: it holds Settings, analytics, the SQLite helper, the
 * billing manager and the banner ad, and offers helpers for sharing, file picking, permissions,
 * orientation locking and confirmation dialogs. onCreate must run first so that settings and
 * mFirebaseAnalytics exist before other helpers use them. Purchase updates go through
 * onPurchasesUpdated into upgradeToPlus, which sets the static Settings.PRO flag that initAdView
 * reads to show or hide ads. A failed ad load is retried once through refreshHandler and
 * refreshRunnable, and onDestroy cancels that retry and releases the ad view, database helper and
 * billing manager.
 */
package pl.mibedex.colormixer.android.ui;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.AnalyticsApplication;
import pl.mibedex.colormixer.android.database.ColorsSQLiteOpenHelper;
import pl.mibedex.colormixer.android.database.DatabaseManager;
import pl.mibedex.colormixer.android.iab.BillingManager;
import pl.mibedex.colormixer.android.ui.listener.ConfirmationDialogListener;
import pl.mibedex.colormixer.android.util.MixerUtils;
import pl.mibedex.colormixer.android.util.Settings;

/**
 * findViewById in initAdView and setActionBarSubtitleTitle only finds views after a layout has
 * been set on the activity, which this class never does itself.
 */
public class ColorMixerActivity extends AppCompatActivity {

    private static final String LOG_TAG = "ColorMixerActivity";
    /**
     * Product id compared against Purchase.getSku() in onPurchasesUpdated; only a purchase with
     * this id in PURCHASED state turns PRO on.
     */
    public static final String REAL_COLOR_MIXER_PLUS_SKU = "real_color_mixer_plus";

    /**
     * onRequestPermissionsResult in this class matches neither of these values, so results sent
     * with them fall through its switch.
     */
    public static final int PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 11;
    public static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 12;
    /**
     * Request code used by startPickImageActivity; the picked result comes back through
     * onActivityResult, which this class does not override.
     */
    public static final int PICK_COLOR_FROM_IMAGE_REQUEST_CODE = 111;

    public static final int IMPORT_PALETTE_REQUEST_CODE = 1;

    public static final String MIGRATION_SUCCESS_PARAM = "MIGRATION_SUCCESS";
    public static final String DEFAULT_PALETTE_CREATED_PARAM = "DEFAULT_PALETTE_CREATED";
    protected BillingManager mBillingManager;
    /**
     * Holds the last list given to onPurchasesUpdated, or an empty list after onConsumeIABTest;
     * null until one of them runs.
     */
    protected List<Purchase> mPurchaseList;
    protected Settings settings;

    /**
     * Both flags start false and only change in updateExternalStorageState, so they say nothing
     * until that method has run.
     */
    protected boolean mExternalStorageAvailable = false;
    protected boolean mExternalStorageWriteable = false;
    protected AdView mAdView;
    /**
     * Kept so RefreshRunnable can reload the same request after a failure; stays null when PRO is
     * on, which makes the retry return early.
     */
    private AdRequest adRequest;
    /**
     * Created lazily by getDbHelper and closed in onDestroy.
     */
    private ColorsSQLiteOpenHelper dbHelper;

    protected FirebaseAnalytics mFirebaseAnalytics;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.settings = new Settings(this);
        // The cast requires the application class to be AnalyticsApplication; any other
        // application class throws ClassCastException here.
        mFirebaseAnalytics = ((AnalyticsApplication) getApplication()).getFirebaseAnalytics();
    }

    protected void initializeMultiThreadDatabaseManager() {
        // Hands this activity's lazily created helper to the shared DatabaseManager.
        DatabaseManager.initializeInstance(getDbHelper());
    }

    /**
     * When getInstance throws IllegalStateException, the exception is recorded to Crashlytics, the
     * manager is initialized with this activity's helper, and getInstance is called a second time
     * outside the try.
     */
    protected DatabaseManager getDatabaseManagerInstance() {
        try {
            return DatabaseManager.getInstance();
        } catch (IllegalStateException ise) {
            FirebaseCrashlytics.getInstance().recordException(ise);

            initializeMultiThreadDatabaseManager();
        }
        return DatabaseManager.getInstance();
    }

    /**
     * synchronized so two threads calling at once cannot each create a helper; the application
     * context is used so the helper does not keep a reference to this activity.
     */
    public synchronized ColorsSQLiteOpenHelper getDbHelper() {
        if (dbHelper == null)
            dbHelper = new ColorsSQLiteOpenHelper(getApplicationContext());
        return dbHelper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending ad retry so RefreshRunnable cannot run after the ad view is
        // destroyed on the next line.
        refreshHandler.removeCallbacks(refreshRunnable);
        if (mAdView != null) mAdView.destroy();
        if (dbHelper != null) dbHelper.close();
        if (mBillingManager != null) {
            mBillingManager.onActivityDestroy(); // tells the billing manager that the activity has been destroyed
            // Cleared so getBillingManager returns null afterwards, which onPurchasesUpdated
            // checks before acknowledging.
            mBillingManager = null;
        }
    }

    /**
     * Opens the system chooser to send the app link as plain text with the app name as subject;
     * any exception is recorded to Crashlytics instead of reaching the caller.
     */
    protected void share() {
        try {
            MixerUtils.trackEvent(mFirebaseAnalytics, "app", "share");
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "https://link.example/app";
            String shareSubject = getResources().getString(R.string.app_name);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, null));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Finds the ad view by id and either loads a banner or removes it: with Settings.PRO false it
     * resets the retry counter, shows the view and loads a new request; with PRO true it hides and
     * destroys the view. Returns at once if the id is not in the current layout.
     */
    public void initAdView(int idAdView, String screenName) {
        mAdView = (AdView) findViewById(idAdView);
        if (mAdView == null) return;
        if (!Settings.PRO) {
            try {
                reloadedAd = 0;
                mAdView.setVisibility(View.VISIBLE);
                adRequest = new AdRequest.Builder()
                        .build();
                mAdView.loadAd(adRequest);
                // screenName becomes part of the analytics event name on failure, so "main" would
                // log under "ad_main".
                mAdView.setAdListener(new MyAdListener(screenName));
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else {
            mAdView.setVisibility(View.GONE);
            mAdView.destroy();
        }
    }

    /**
     * MEDIA_MOUNTED sets both flags true, MEDIA_MOUNTED_READ_ONLY sets only available, and any
     * other state sets both false.
     */
    protected void updateExternalStorageState() {
        String state = Environment.getExternalStorageState();
        MixerUtils.d(LOG_TAG, "updateExternalStorageState: state " + state);
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }
    }

    /**
     * Lets the user pick any openable file; the result arrives in onActivityResult with the given
     * requestCode, such as IMPORT_PALETTE_REQUEST_CODE. When no app resolves the intent nothing
     * happens and no message is shown; an exception while starting it is shown in a long toast and
     * recorded.
     */
    public void openFile(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");

        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            Toast toast = Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_LONG);
            toast.show();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    protected void onResume() {
        super.onResume();
    }

    public Settings getSettings() {
        return settings;
    }

    public BillingManager getBillingManager() {
        return mBillingManager;
    }

    /**
     * PRO is derived from the whole list: plan ends true only if some purchase has the plus SKU
     * and is PURCHASED, so an empty list or only pending purchases turns PRO off. Matching
     * unacknowledged purchases are acknowledged through the billing client, and the response code
     * is logged to analytics when the callback arrives. The list is stored and upgradeToPlus
     * applies the result.
     */
    protected void onPurchasesUpdated(List<Purchase> purchaseList) {
        MixerUtils.d(LOG_TAG, "onPurchasesUpdated()");
        boolean plan = false;
        for (Purchase purchase : purchaseList) {
            if (ColorMixerActivity.REAL_COLOR_MIXER_PLUS_SKU.equals(purchase.getSku())
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                plan = true;

                if (!purchase.isAcknowledged()) {
                    // The billing manager is null after onDestroy; acknowledgement is then
                    // skipped, but plan is still set and PRO still applied.
                    if (getBillingManager() != null) {
                        final AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        getBillingManager().getBillingClient().acknowledgePurchase(acknowledgePurchaseParams,
                                billingResult -> {
                                    Bundle bundleAcknowledge = new Bundle();
                                    bundleAcknowledge.putInt("responseCode", billingResult.getResponseCode());
                                    MixerUtils.trackEvent(mFirebaseAnalytics, "acknowledge", "purchase", bundleAcknowledge);
                                });
                    }
                }
            }
            MixerUtils.d(LOG_TAG, "onPurchasesUpdated() purchase: " + purchase.getSku());
        }
        mPurchaseList = purchaseList;
        upgradeToPlus(plan);
    }

    /**
     * Dismisses the framework DialogFragment with the given tag if one exists; dismiss throws
     * IllegalStateException after state has been saved, which is only logged here.
     */
    public static void closeDialogFragment(Activity activity, String tag) {
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
        if (fragment instanceof DialogFragment) {
            try {
                ((DialogFragment) fragment).dismiss();
            } catch (IllegalStateException e) {
                MixerUtils.e(LOG_TAG, "Exception", e);
            }
        }
    }

    /**
     * Sets the static Settings.PRO, lets Settings.update react to it, persists the value as the
     * "PRO" param, then closes the "about" dialog.
     */
    protected void upgradeToPlus(boolean plan) {
        Settings.PRO = plan;
        Settings.update();
        MixerUtils.saveParam(this, "PRO", plan);
        MixerUtils.d(LOG_TAG, "upgradeToPlus() " + (Settings.PRO ? "PLUS" : "ADS "));
        closeDialogFragment(this, "about");
    }

    /**
     * Resets local purchase state to none and turns PRO off without calling the billing client.
     */
    public void onConsumeIABTest() {
        MixerUtils.d(LOG_TAG, "onConsumeIABTest() ");
        mPurchaseList = new ArrayList<>();
        upgradeToPlus(false);
    }

    /**
     * The text is reduced to one row by MixerUtils.getOneRowText; nothing is set when the layout
     * has no toolbar_colormixer.
     */
    public void setActionBarSubtitleTitle(String subTitle) {
        subTitle = MixerUtils.getOneRowText(subTitle);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_colormixer);
        if (toolbar != null) toolbar.setSubtitle(subTitle);
    }

    /**
     * On API 23 and later the picker opens only when neither CAMERA nor WRITE_EXTERNAL_STORAGE is
     * denied; otherwise both are requested under PERMISSION_CAMERA_CODE and the flow continues in
     * onRequestPermissionsResult. Below API 23 permissions are granted at install, so the picker
     * starts directly.
     */
    public void requestPickCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_DENIED
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
                startPickImageActivity("camera");
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CAMERA_CODE);
            }
        } else {
            startPickImageActivity("camera");
        }
    }

    private static final int PERMISSION_CAMERA_CODE = 1004;

    /**
     * Same flow as requestPickCamera, needing only READ_EXTERNAL_STORAGE and continuing under
     * PERMISSION_READ_STORAGE_CODE.
     */
    public void requestPickGallery() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
                startPickImageActivity("gallery");
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_READ_STORAGE_CODE);
            }
        } else {
            startPickImageActivity("gallery");
        }
    }

    private static final int PERMISSION_READ_STORAGE_CODE = 1002;
    private static final int PERMISSION_WRITE_STORAGE_CODE = 1003;

    /**
     * The callers here pass "camera" or "gallery", sent under Settings.PARAM_IMAGE_SOURCE for
     * PickColorFromImageActivity to read.
     */
    private void startPickImageActivity(String imageSource) {
        Intent intent = new Intent(this, PickColorFromImageActivity.class);
        intent.putExtra(Settings.PARAM_IMAGE_SOURCE, imageSource);
        startActivityForResult(intent, PICK_COLOR_FROM_IMAGE_REQUEST_CODE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Resumes the pick flow after the user answers the prompt; an empty grantResults array,
        // which occurs when the request is interrupted, counts as denied and shows the toast.
        switch (requestCode) {

            case PERMISSION_READ_STORAGE_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startPickImageActivity("gallery");
                } else {
                    Toast.makeText(this, getString(R.string.pick_color_image_permission_denied), Toast.LENGTH_SHORT).show();
                }
                break;
            // Only grantResults[0], the CAMERA entry of the two requested, is checked here.
            case PERMISSION_CAMERA_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startPickImageActivity("camera");
                } else {
                    Toast.makeText(this, getString(R.string.pick_color_image_permission_denied), Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * Pins the activity to its current physical orientation by mapping display rotation: 0 to
     * portrait, 90 to landscape, 180 to reverse portrait, and 270 or any other value to reverse
     * landscape. unlockOrientation undoes it.
     */
    protected void lockOrientation() {
        int currentOrientation = getRequestedOrientation();
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int rotation = display.getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case Surface.ROTATION_90:
                currentOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case Surface.ROTATION_180:
                currentOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            case Surface.ROTATION_270:
            default:
                currentOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
        }
        setRequestedOrientation(currentOrientation);
    }

    protected void unlockOrientation() {
        // UNSPECIFIED hands the choice of orientation back to the system.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Static so any activity can call it; does nothing for a null activity or when no view has
     * focus, because there is then no window token to pass.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            if (activity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * Parses the bundled colour JSON from the raw resource, converts it with
     * MixerUtils.getAvailableColors and saves it into db, then deletes the old serialized colour
     * file. Returns true only if no JSONException or IOException occurred; the delete result is
     * just logged. db is not closed here.
     */
    protected boolean saveColorsToDB(SQLiteDatabase db) {
        boolean success = false;
        try {
            int colorsDB = ColorsSQLiteOpenHelper.saveColors(MixerUtils.getAvailableColors(this, new JSONObject(MixerUtils.getJsonString(this, R.raw.data_430, true))), db);
            boolean serializedColorsDeleted = MixerUtils.deleteDataFromStorage(this, "all_colors_1.dat");
            MixerUtils.w(LOG_TAG, "saveColorsToDB() migrating JSON colors into DB | saved " + colorsDB + " colors | serializedColorsDeleted ? " + serializedColorsDeleted);
            success = true;
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            MixerUtils.e(LOG_TAG, e.getMessage(), e.getCause());
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            MixerUtils.e(LOG_TAG, e.getMessage(), e.getCause());
        }
        MixerUtils.d(LOG_TAG, "saveColorsToDB   success: " + success);
        return success;
    }

    /**
     * Returns true when already granted; otherwise starts the system request with requestCode and
     * returns false, so the caller must continue in onRequestPermissionsResult.
     */
    protected boolean checkPermision(String permisionStr, int requestCode) {
        boolean hasPermision = true;
        int permissionCheck = ContextCompat.checkSelfPermission(this, permisionStr);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            hasPermision = false;
            ActivityCompat.shouldShowRequestPermissionRationale(this, permisionStr);
            ActivityCompat.requestPermissions(this, new String[]{permisionStr}, requestCode);
        }
        return hasPermision;
    }

    /**
     * The dialog cannot be cancelled, so the user must tap yes or no; with a null listener either
     * button just closes it.
     */
    public void confirm(String message, final ConfirmationDialogListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null) listener.onYes();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null) listener.onNo();
                    }
                })
                .show();
    }

    /**
     * Counts failed loads since initAdView last reset it to 0; only the failure that sees 0
     * schedules a retry.
     */
    private int reloadedAd = 0;

    /**
     * Inner class so it can read reloadedAd, mFirebaseAnalytics and the refresh handler of the
     * enclosing activity.
     */
    public class MyAdListener extends AdListener {

        private String screenName = "";

        public MyAdListener(String screenName) {
            this.screenName = screenName;
        }

        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            Bundle bundle = new Bundle();
            bundle.putString("errorMessage", error.getMessage());
            bundle.putInt("errorCode", error.getCode());
            bundle.putInt("reloaded", reloadedAd);

            // Logged for every failure, including the one after the retry, with the counter value
            // before it is incremented.
            MixerUtils.trackEvent(mFirebaseAnalytics, "ad_" + screenName, "failed", bundle);
            // retry loading the ad only once
            if (reloadedAd < 1) {

                if (refreshHandler != null) {
                    refreshHandler.removeCallbacks(refreshRunnable);
                    // Any queued retry is removed first so at most one is pending, firing 1.5 s
                    // later. Trace: first failure sees 0, schedules, counter becomes 1; the second
                    // sees 1, only logs, counter becomes 2.
                    refreshHandler.postDelayed(refreshRunnable, 1500);
                }
            }
            reloadedAd++;
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdClosed() {
        }
    }

    /**
     * Bound to the main looper so the retry loads the ad on the UI thread.
     */
    private final Handler refreshHandler = new Handler(Looper.getMainLooper());
    private final Runnable refreshRunnable = new RefreshRunnable();

    private class RefreshRunnable implements Runnable {
        @Override

        public void run() {
            // Returns without loading when the view or request was never set, as when PRO is on.
            if (mAdView == null || adRequest == null) return;
            mAdView.loadAd(adRequest);
        }
    }
}
