package pl.mibedex.colormixer.android;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The application class named in the manifest; it holds the one analytics instance that the
 * activities and dialogs log to.
 */
public class AnalyticsApplication extends Application {

    private FirebaseAnalytics mFirebaseAnalytics;

    public synchronized FirebaseAnalytics getFirebaseAnalytics() {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return mFirebaseAnalytics;
    }
}
