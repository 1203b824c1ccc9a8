/*
 * Keeps one shared SQLiteDatabase and counts how many callers hold it, so the connection is opened
 * on the first openDatabase and closed when the count falls back to zero. initializeInstance must
 * run before getInstance, and each openDatabase should be paired with one closeDatabase.
 */
package pl.mibedex.colormixer.android.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import pl.mibedex.colormixer.android.util.MixerUtils;

public class DatabaseManager {

    private static final String LOG_TAG = "DatabaseManager";
    private static DatabaseManager instance;

    private static SQLiteOpenHelper mDatabaseHelper;

    private SQLiteDatabase mDatabase;

    private int mOpenCounter;

    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager();
            mDatabaseHelper = helper;
            MixerUtils.d(LOG_TAG, "initializeInstance()");
        } else {
            // A repeat call keeps the first helper and only clears the count and closes the open
            // database.
            instance.reset();
        }
    }

    public static synchronized DatabaseManager getInstance() {

        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() +
                    " is not initialized, call initialize(..) method first.");
        }
        MixerUtils.d(LOG_TAG, "getInstance()");
        return instance;
    }


    public synchronized SQLiteDatabase openDatabase() {
        mOpenCounter++;
        // Only the first holder opens the database; two opens give a count of 2 and return the
        // same object.
        if (mOpenCounter == 1) {
            // Opening new database
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        MixerUtils.d(LOG_TAG, "openDatabase() mOpenCounter() : " + mOpenCounter);
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        // This guard keeps the count from going negative after reset or an extra close.
        if (mOpenCounter == 0) {
            return; // reset() already released every open
        }
        mOpenCounter--;
        MixerUtils.d(LOG_TAG, "openDatabase() closeDatabase() : " + mOpenCounter);
        // After two opens, the second close brings the count to 0 and closes the database.
        if (mOpenCounter == 0) {
            // Closing database
            mDatabase.close();

        }
    }

    public synchronized void reset() {
        // Zeroing the count makes later closeDatabase calls from earlier holders return early.
        mOpenCounter = 0;
        MixerUtils.d(LOG_TAG, "openDatabase() destroy() : " + mOpenCounter);
        try {
            if (mDatabase != null && mDatabase.isOpen()) {
                // Closing database
                mDatabase.close();
            }
        } catch (Exception e) {
            // A failure while closing is recorded and logged but not rethrown.
            FirebaseCrashlytics.getInstance().recordException(e);
            MixerUtils.d(LOG_TAG, "openDatabase() reset() ERROR: : " + e.getMessage());
        }
    }


}
