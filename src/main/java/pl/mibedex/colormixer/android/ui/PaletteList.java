/*
 * Shows the user's saved color palettes from an SQLite database and lets the user add, delete and
 * import them. onCreate sets up billing, the toolbar and the ad-dependent layout. It then calls
 * initialize(), which fills the colors table when it is empty, loads the palettes (creating a
 * default palette once per install), and refreshes the list. The in-memory palettes list, exposed
 * through getPalettes, is changed only after the matching database write succeeds, so the two stay
 * in step. The "new palette" action bar item is offered only while the count is below maxPalettes;
 * importing runs on a worker thread that posts its list changes back to the UI thread.
 */
package pl.mibedex.colormixer.android.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.Purchase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.database.ColorsSQLiteOpenHelper;
import pl.mibedex.colormixer.android.iab.BillingManager;
import pl.mibedex.colormixer.android.ui.adapter.PaletteListViewAdapter;
import pl.mibedex.colormixer.android.ui.listener.ConfirmationDialogListener;
import pl.mibedex.colormixer.android.util.MixerUtils;
import pl.mibedex.colormixer.android.util.Settings;
import pl.mibedex.colormixer.commons.model.Color;
import pl.mibedex.colormixer.commons.model.ColorPalette;
import pl.mibedex.colormixer.commons.model.SimpleColor;

public class PaletteList extends ColorMixerActivity {

    private static final String LOG_TAG = "Palettes";

    public static final String PALETTES_FILENAME = "palettes.dat";
    public static final String PALETTE_BASIC_COLORS = "basic";

    
    /**
     * Shared by every instance and reset from Settings.maxPalettesCount in updateUIforIAB, which
     * runs again after purchase updates, so a changed limit takes effect on screen without
     * restarting.
     */
    private static int maxPalettes = Settings.maxPalettesCount;
    

    private PaletteListViewAdapter paletteListViewAdapter;
    private List<ColorPalette> palettes;
    
    /**
     * Null until onCreateOptionsMenu runs, which is why addMenuNew and removeMenuNew check it;
     * addMenuDelete, removeMenuDelete and removeSelectedPalettes use it without a check, so they
     * rely on the menu already existing.
     */
    private Menu menu;


    private static final long MIGRATING_TIMOUT = 300000;
    private static long mMigrationStartTime = -1;

    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_palette_list);

        
        // Purchase results reach UpdateListener, which re-runs updateUIforIAB so the padding, ad
        // and palette limit follow the purchase state.
        mBillingManager = new BillingManager(this, new UpdateListener());
        mBillingManager.queryPurchases();
        
        
        // A failure here is shown as a toast and recorded, and onCreate carries on with the rest
        // of the setup.
        try {
        	Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar_colormixer);
			setSupportActionBar(myToolbar);


			MixerUtils.trackScreen(mFirebaseAnalytics, LOG_TAG);            
        } catch (Exception e) {
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_LONG).show();
            FirebaseCrashlytics.getInstance().recordException(e);
        }      
        
        
        // Must be set before updateUIforIAB, which reads palettes.size(); restorePalettes later
        // replaces this list with the one loaded from the database.
        palettes = new ArrayList<ColorPalette>();     

        
        // On a fresh instance the menu field is still null, so the menu add and remove calls
        // inside do nothing here; onCreateOptionsMenu applies the limit once the menu exists.
        updateUIforIAB();
        
        
        initialize();
    }

    
    /**
     * Runs in a fixed order: check whether the colors table is empty and fill it if so, load the
     * palettes, refresh the list, show any error passed in the intent, then reset the database
     * manager.
     */
    private void initialize() {
        initializeMultiThreadDatabaseManager();

        // check if colors table is empty?
        boolean migrateColors = getDbHelper().getTableSize(ColorsSQLiteOpenHelper.TABLE_NAME_COLORS, getDatabaseManagerInstance().openDatabase()) == 0;
        
        // Closes the connection opened inside the size check above, so every openDatabase call is
        // matched by a close before the next open.
        getDatabaseManagerInstance().closeDatabase(); 
        
        if (migrateColors) {
            String pDialogTitle = getResources().getString(R.string.migrate_dialog_title);
            String pDialogMsg = getResources().getString(R.string.migrate_dialog_msg_colors);
            String pDialogMsg2 = getResources().getString(R.string.migrate_dialog_msg_data);
            
            String dialogMsg = pDialogMsg;
            if (!migrateColors) {
                dialogMsg = pDialogMsg2;
            }
            
            final ProgressDialog migratingDialog = ProgressDialog.show(this, pDialogTitle, dialogMsg, true);
            
            // The finally block unlocks orientation and dismisses the dialog whether or not the
            // save succeeds.
            lockOrientation();
                  
            SQLiteDatabase dbconn = getDatabaseManagerInstance().openDatabase();
            try {                
                saveColorsToDB(dbconn);
                
            } catch (IllegalStateException e) {

                FirebaseCrashlytics.getInstance().recordException(e);

                // After an IllegalStateException the manager is reset and a fresh connection is
                // opened for a single retry; if the retry also throws, the finally block still
                // runs and the exception leaves onCreate.
                getDatabaseManagerInstance().reset();
                
                dbconn = getDatabaseManagerInstance().openDatabase();
                saveColorsToDB(dbconn);

            } finally {
                unlockOrientation();
                migratingDialog.dismiss();
            }            
        }

        restorePalettes();

        // getPaletteListViewAdapter creates the adapter and attaches it to the ListView on first
        // use, so this call also makes sure the list is bound.
        if (getPaletteListViewAdapter() != null && palettes.size() > 0) {
            getPaletteListViewAdapter().notifyDataSetInvalidated();
        }
        
        
        try {
            // The extra carries a string resource ID, and 0 means no message. It is removed after
            // display so later reads of this intent do not show it again.
            int errorMsg = getIntent().getIntExtra("pl.mibedex.colormixer.ErrorMsg", 0);
            if (errorMsg != 0) {
                Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
                getIntent().removeExtra("pl.mibedex.colormixer.ErrorMsg");
            }
            
        } catch (Exception e) {
            // the error message is optional
        }
        
        getDatabaseManagerInstance().reset();
    }
    
    
    /**
     * Creates the adapter lazily and binds it to paletteListView on the first call; every later
     * call returns the same instance.
     */
    private PaletteListViewAdapter getPaletteListViewAdapter() {
        if (paletteListViewAdapter == null) {
            ListView paletteListView = (ListView) findViewById(R.id.paletteListView);
            paletteListViewAdapter = new PaletteListViewAdapter(this);
            paletteListView.setAdapter(paletteListViewAdapter);
        }
        return paletteListViewAdapter;
    }

    
	/**
	 * Re-applies the state that depends on purchases: the limit, the list's bottom padding and the
	 * ad view. The new-palette item is removed first and added back only when there is room, so it
	 * never appears twice. For example, with a limit of 3 and 3 palettes, the item is removed and
	 * not added back.
	 */
	private void updateUIforIAB() {
		
        int paddingRight = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        int paddingLeft = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        int paddingTop = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        int paddingBottom = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);        

        
        maxPalettes = Settings.maxPalettesCount;
        removeMenuNew();
        
        ListView paletteListView = (ListView) findViewById(R.id.paletteListView);
        // Without PRO, the bottom padding becomes margin_bottom_for_ad instead of the normal
        // vertical margin, which keeps room for the ad below the list.
        paletteListView.setPadding(paddingLeft, paddingTop, paddingRight, Settings.PRO ? paddingBottom : getResources().getDimensionPixelSize(R.dimen.margin_bottom_for_ad));


        initAdView(R.id.adViewPaletteList, LOG_TAG);
        
        
        if (palettes.size() < maxPalettes) {
            addMenuNew();
        }
		
	}
    
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    	super.onSaveInstanceState(savedInstanceState);

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
        
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_palette_list, menu);

        // Stored so that later add and remove calls can change the action bar. Once the palette
        // count has reached the limit, the new-palette item is removed right after inflation.
        this.menu = menu;
        if (palettes.size() >= maxPalettes) {
            removeMenuNew();
        }
        
        return true;
    }
    
    public Menu getMenu() {
        return menu;
    }


    
    
    /**
     * Collects the selected palettes from the adapter and deletes them from the database. It then
     * drops them from the in-memory list and updates the action bar and the list.
     */
    private void removeSelectedPalettes() {
        List<ColorPalette> palettesToRemove = new ArrayList<>();
        for (int i = 0; i < getPaletteListViewAdapter().getCount(); i++) {
            ColorPalette item = (ColorPalette) getPaletteListViewAdapter().getItem(i);
            if (item.isSelected()) {
                palettesToRemove.add(item);
            }
        }

        // The toast below reports this count returned by the database rather than the size of
        // palettesToRemove; for example, a return of 2 uses the plural form for two palettes.
        int removedCount = getDbHelper().deleteAll(palettesToRemove);
        palettes.removeAll(palettesToRemove);
        
        
        MenuItem actionbarMenu = this.menu.findItem(R.id.actionbar_newPalette_id);
        // The findItem null check keeps a second new-palette item from being added when one is
        // already shown. For example, with a limit of 3, going from 3 palettes down to 2 brings
        // the item back.
        if (palettes.size() < maxPalettes && actionbarMenu == null) {
            addMenuNew();
        }
        
        // The delete action is removed once the adapter reports that no item is selected any more.
        if (!getPaletteListViewAdapter().isAnyItemSelected()) {
            this.menu.removeItem(R.id.actionbar_delete_id);
        }

        getPaletteListViewAdapter().notifyDataSetInvalidated();
        

        Toast.makeText(this, getResources().getQuantityString(R.plurals.palette_n_deleted, removedCount, removedCount), Toast.LENGTH_LONG).show();
    
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // The request code is the one passed to checkPermision for import. A grant continues
            // straight to the file picker.
            case PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFile(IMPORT_PALETTE_REQUEST_CODE);
                } else {
                    MixerUtils.w(LOG_TAG, "onRequestPermissionsResult storagePermissions denied");
                    Toast.makeText(this, getResources().getString(R.string.export_palette_error_permission_denied), Toast.LENGTH_LONG).show();
                }
                return;
            }
            // Any other request code is handled by the base activity.
            default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        if (itemId == R.id.action_settings) {
            MixerUtils.showSettingsDialog(this);
            return true;
        }
        if (itemId == R.id.action_import) {
            // If the permission is not held yet, the import continues in
            // onRequestPermissionsResult under PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE.
            if (checkPermision(Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)) {
                // Refreshes mExternalStorageAvailable, which is read on the next line, before the
                // file picker is opened.
                updateExternalStorageState();
                if (mExternalStorageAvailable) {
                    openFile(IMPORT_PALETTE_REQUEST_CODE);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.export_palette_error_storage_not_available), Toast.LENGTH_LONG).show();
                }
            }
            return true;
        }
        if (itemId == R.id.action_about) {
            MixerUtils.showAboutDialog(this);
            return true;
        }
        if (itemId == R.id.action_share) {
            super.share();
            return true;
        }
        if (itemId == R.id.action_privacy) {
            MixerUtils.showPrivacyDialog(this);
            return true;
        }
        if (itemId == R.id.actionbar_delete_id) {

            // Palettes are deleted only when the user confirms; choosing No leaves everything
            // unchanged.
            confirm(getResources().getString(R.string.confirm_delete_palettes), new ConfirmationDialogListener() {
                @Override
                public void onYes() {
                    removeSelectedPalettes();
                }

                @Override
                public void onNo() {
                }
            });

            return true;
        }
        if (itemId == R.id.actionbar_newPalette_id) {
            
            if (palettes.size() < maxPalettes) {
                
                // The name uses the next ordinal; for example, with 2 palettes the new one is
                // named with "3".
                String newPaletteName = getString(R.string.palette, ""+(palettes.size()+1));
                
                ColorPalette newPalette = new ColorPalette(newPaletteName);
                
                // Seeds the new palette with ivory black and then white from the basic set. Each
                // color is found by indexOf with a SimpleColor of the constant, and a color that
                // is not found (index -1) is skipped. A null list is logged, and the palette is
                // still created with no colors.
                List<Color> list = getDbHelper().loadColors(PALETTE_BASIC_COLORS);
                if (list != null) {
                    int blackColorIndex = list.indexOf(new SimpleColor(Color.IVORY_BLACK));
                    int whiteColorIndex = list.indexOf(new SimpleColor(Color.WHITE));
                    if (blackColorIndex >= 0) {
                        newPalette.addColor(list.get(blackColorIndex));
                    }
                    if (whiteColorIndex >= 0) {
                        newPalette.addColor(list.get(whiteColorIndex));
                    }
                } else {
                    MixerUtils.e(LOG_TAG, "onOptionsItemSelected(actionbar_newPalette_id) dbHelper.loadColors(PALETTE_BASIC_COLORS) returned NULL");
                }

                
                // Any result above -1 counts as success. Only then is the palette added to the
                // in-memory list, so a failed insert leaves the list unchanged and shows no toast.
                long paletteId = getDbHelper().insertPalette(newPalette);
                if (paletteId > -1) {
                    MixerUtils.d(LOG_TAG, "onOptionsItemSelected(actionbar_newPalette_id) Palette inserted");
                    palettes.add(newPalette);

                    Toast.makeText(this, getResources().getString(R.string.palette_added), Toast.LENGTH_LONG).show();

                } else {
                    MixerUtils.e(LOG_TAG, "onOptionsItemSelected(actionbar_newPalette_id) Palette inserted ERROR");
                }
            }

            // Checked after any insert, so the item disappears as soon as the new palette fills
            // the last slot.
            if (palettes.size() >= maxPalettes) {
                removeMenuNew();
            }
            
            getPaletteListViewAdapter().notifyDataSetInvalidated();
            
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    public void addMenuDelete() {
        // Adds an always-visible delete action; getMenu() is not null-checked, so this must only
        // be called after onCreateOptionsMenu.
        getMenu().add(Menu.NONE, R.id.actionbar_delete_id, 0, R.string.actionbar_delete)
            .setIcon(R.drawable.ic_delete_white_24dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);            
    }
    
    public void removeMenuDelete() {
        getMenu().removeItem(R.id.actionbar_delete_id);
    }
    
    private void addMenuNew() {
        // Does nothing until the menu exists; onCreateOptionsMenu and updateUIforIAB then decide
        // whether the item should be shown.
        if (menu != null) {
            menu.add(Menu.NONE, R.id.actionbar_newPalette_id, 0, R.string.actionbar_newPalette)
                .setIcon(R.drawable.ic_palette_white_24dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }
    
    public void removeMenuNew() {
        if (menu != null) {
            menu.removeItem(R.id.actionbar_newPalette_id);
        }
    }
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        switch(requestCode) {
            // The request code is the one openFile is given. Results other than RESULT_OK, such
            // as a cancelled pick, are ignored.
            case IMPORT_PALETTE_REQUEST_CODE: {
                if (resultCode == RESULT_OK) {
                    importPalette(data);
                }
            }
        }
    }
 
    private void importPalette(final Intent data) {
        final ProgressDialog progress = ProgressDialog.show(this, getResources().getString(R.string.migrate_dialog_title), getResources().getString(R.string.migrate_dialog_msg_palette), true);
        
        
        // Fixing the orientation keeps the screen from rotating while the dialog is showing; it is
        // set back to sensor at the end of the worker thread's run.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        
        // File reading and the database insert run off the UI thread. Adding to the list, the
        // dialog dismissal, list refresh and toast are posted back with runOnUiThread.
        final Thread importer = new Thread(new Runnable() {
            
            @Override
            public void run() {
                String errMsg = null;
                
                ColorPalette importedPalette;
                try {

                    MixerUtils.trackEvent(mFirebaseAnalytics, "palette", "import");

                    importedPalette = MixerUtils.importPaletteFromFile(PaletteList.this, data);
                    if (importedPalette != null) {
                        // The palette is added to the list through runOnUiThread because the
                        // adapter reads that list on the UI thread. This runnable is posted before
                        // the result runnable below, so the list refresh there already sees the
                        // new palette.
                        if (getDbHelper().insertPalette(importedPalette, true) > -1) {
                            final ColorPalette added = importedPalette;
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    palettes.add(added);
                                }
                            });
                        } else {
                            errMsg = getResources().getString(R.string.import_palette_error);
                        }
                    }
                } catch (Exception e) {

                    FirebaseCrashlytics.getInstance().recordException(e);

                    errMsg = getResources().getString(R.string.import_palette_error);
                } 
                
                final String finalErrMsg = errMsg;
                
                runOnUiThread(new Runnable() {
                    public void run() {
                        // A failure while dismissing the dialog is recorded, and the finally block
                        // still refreshes the list and shows either the success or the error
                        // toast.
                        try {
                            if (progress.isShowing()) {
                                progress.dismiss();
                            }
                        } catch (Exception e) {

                            FirebaseCrashlytics.getInstance().recordException(e);

                        } finally {    
                            getPaletteListViewAdapter().notifyDataSetInvalidated();
                            // No error message means success; the text shown is the same "palette
                            // added" string used for a new palette.
                            if (MixerUtils.isEmpty(finalErrMsg)) {
                                Toast.makeText(PaletteList.this, getResources().getString(R.string.palette_added), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(PaletteList.this, finalErrMsg, Toast.LENGTH_LONG).show();
                            }
                        }                        
                    }
                });

                // Runs on the worker thread after both runnables are posted, whether the import
                // succeeded or not.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        });
        
        importer.start();
    }
    
    
    /**
     * Loads the palettes from the database, treating null as an empty list. A default palette is
     * created only when the list is empty and the saved flag is not set. For example, on first run
     * (0 palettes, no flag) the default is created and saved; after the user later deletes every
     * palette (0 palettes, flag true) the list stays empty.
     */
    private void restorePalettes() {
        SQLiteDatabase dbconn = getDatabaseManagerInstance().openDatabase();
        palettes = getDbHelper().loadPalettes(dbconn);
        if (palettes == null) {
            palettes = new ArrayList<ColorPalette>();
        }
        
        Boolean defaultPaletteCreated = MixerUtils.restoreParam(this, DEFAULT_PALETTE_CREATED_PARAM, Boolean.class, false);
        

        // A missing flag (null) is treated like false, so the default is created.
        if (palettes.size() == 0 && !(defaultPaletteCreated != null && defaultPaletteCreated))  {
            
            palettes.add(defaultPalette(dbconn));
            
            getDbHelper().savePalettes(palettes, dbconn);
        }
            
        getDatabaseManagerInstance().closeDatabase();
        
        // The menu may not exist yet when this runs from onCreate, in which case the call does
        // nothing and onCreateOptionsMenu applies the limit instead.
        if (palettes.size() >= maxPalettes) {
            removeMenuNew();
        }

    }

    /**
     * Colors are added in a fixed order: black, white, blue, red, then yellow. Any color
     * missing from the basic set is skipped.
     */
    private ColorPalette defaultPalette(SQLiteDatabase dbconn) {
        ColorPalette defaultPalette = new ColorPalette(getString(R.string.default_palette_name));
        
        // When the list is null, the empty palette is returned before the flag is saved below.
        List<Color> list = getDbHelper().loadColors(PALETTE_BASIC_COLORS, dbconn);
        if (list == null) {
            MixerUtils.e(LOG_TAG, "defaultPalettes() dbHelper.loadColors(PALETTE_BASIC_COLORS) returned NULL");
            return defaultPalette;
        }

        int blackColorIndex = list.indexOf(new SimpleColor(Color.IVORY_BLACK));
        int whiteColorIndex = list.indexOf(new SimpleColor(Color.WHITE));
        int redColorIndex = list.indexOf(new SimpleColor(Color.PERMANENT_RED_LIGHT));
        int blueColorIndex = list.indexOf(new SimpleColor(Color.CYAN_BLUE_PRIMARY));
        int yellowColorIndex = list.indexOf(new SimpleColor(Color.AZO_YELLOW_LEMON));
        
        if (blackColorIndex >= 0) {
            defaultPalette.addColor(list.get(blackColorIndex));
        }
        if (whiteColorIndex >= 0) {
            defaultPalette.addColor(list.get(whiteColorIndex));
        }
        if (blueColorIndex >= 0) {
            defaultPalette.addColor(list.get(blueColorIndex));
        }
        if (redColorIndex >= 0) {
            defaultPalette.addColor(list.get(redColorIndex));
        }
        if (yellowColorIndex >= 0) {
            defaultPalette.addColor(list.get(yellowColorIndex));
        }
        
        // Saving this flag is what keeps restorePalettes from creating the default palette again.
        MixerUtils.saveParam(this, DEFAULT_PALETTE_CREATED_PARAM, true);
        
        return defaultPalette;
    }

    
    /**
     * @return the palettes
     */
    public List<ColorPalette> getPalettes() {
        return palettes;
    }

    
    /**
     * Invalidates the list so it redraws from the current palettes; the adapter is created and
     * attached first if needed.
     */
    public void refreshList() {
        if (getPaletteListViewAdapter() != null) {
            getPaletteListViewAdapter().notifyDataSetInvalidated();
        }
    }
    
	
	@Override
	public void onConsumeIABTest() {
		super.onConsumeIABTest();
        MixerUtils.d(LOG_TAG, "onConsumeIABTest()");
	        	
		updateUIforIAB();
	}


    /**
     * Only purchase updates trigger work here: they are passed to the activity's own
     * onPurchasesUpdated, and then the UI state is re-applied. The setup-finished and consume
     * callbacks do nothing.
     */
    private class UpdateListener implements BillingManager.BillingUpdatesListener {
        @Override
        public void onBillingClientSetupFinished() {
        }

        @Override
        public void onConsumeFinished(String token, int result) {
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            PaletteList.this.onPurchasesUpdated(purchases);
            updateUIforIAB();
        }
    }
}
