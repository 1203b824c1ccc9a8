package pl.mibedex.colormixer.android.iab;

import android.app.Activity;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.AnalyticsApplication;
import pl.mibedex.colormixer.android.util.MixerUtils;

/**
 * Google billing manager
 */
public class BillingManager implements PurchasesUpdatedListener {
    // The Billing Client, used to access Google Play Billing
    private BillingClient mBillingClient;

    private FirebaseAnalytics mFirebaseAnalytics;

    private static final String LOG_TAG = "BillingManager";

    private boolean mIsServiceConnected;

    private final BillingUpdatesListener mBillingUpdatesListener;
    public static final String TEST_SKU_PURCHASED = "android.test.purchased";
    public static final String TEST_SKU_PURCHASED_TOKEN = "inapp:pl.mibedex.colormixer:android.test.purchased";
    public static final String TEST_SKU_CANCELED = "android.test.canceled";
    public static final String TEST_SKU_REFUNDED = "android.test.refunded";
    public static final String TEST_SKU_ITEM_UNAVAILABLE = "android.test.item_unavailable";

    /**
     * Sentinel kept in mBillingClientResponseCode until the first setup callback arrives.
     */
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;

    /**
     * Holds only purchases whose signature verified. It is cleared and rebuilt on each inventory
     * query.
     */
    private final List<Purchase> mPurchases = new ArrayList<>();

    // Last response code of the billing setup
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    private static String BASE_64_ENCODED_PUBLIC_KEY
            = "CONSTRUCT_YOUR_KEY_AND_PLACE_IT_HERE";

    /**
     * Listener to the updates that happen when purchases list was updated or consumption of the
     * item was finished
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onPurchasesUpdated(List<Purchase> purchases);

        void onConsumeFinished(String token, int result);
    }

    public BillingManager(Activity activity, final BillingUpdatesListener updatesListener) {
        // The key is static but is reloaded on every construction, so verification always uses the
        // key loaded by the latest instance.
        BASE_64_ENCODED_PUBLIC_KEY = activity.getResources().getString(R.string.app_key);
        mBillingUpdatesListener = updatesListener;
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        MixerUtils.d(LOG_TAG, "Starting setup.");
        mFirebaseAnalytics = ((AnalyticsApplication)activity.getApplication()).getFirebaseAnalytics();

        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        // It also starts to report all the new purchases through onPurchasesUpdated() callback.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                // Notifying the listener that billing client is ready
                mBillingUpdatesListener.onBillingClientSetupFinished();
                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                MixerUtils.d(LOG_TAG, "Setup successful. Querying inventory.");
                queryPurchases();
            }
        });
    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     */
    @Override public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A null list with an OK code does not take this branch and is logged as an unknown
        // response below. Verified purchases are appended without clearing, so the listener gets
        // them together with the last queried inventory.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
            mBillingUpdatesListener.onPurchasesUpdated(mPurchases);
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            MixerUtils.trackEvent(mFirebaseAnalytics, "iab", "USER_CANCELED");
            MixerUtils.d(LOG_TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            MixerUtils.w(LOG_TAG, "onPurchasesUpdated() got unknown resultCode: " + result.getResponseCode());
            Bundle bundle = new Bundle();
            bundle.putInt("responseCode", result.getResponseCode());
            MixerUtils.trackEvent(mFirebaseAnalytics, "iab", "UNKNOWN_PURCHASE_RESPONSE", bundle);
        }
    }

    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    /**
     * Disconnect from the Billing client
     */
    public void onActivityDestroy() {
        // Disconnect from the Billing client if it's connected
        try {
            if (mBillingClient != null) {
                mBillingClient.endConnection();
            }
        } catch (Exception e) {}

        // After this, the other methods dereference a null client, so no query or connection may
        // be started once it has run.
        mBillingClient = null;
    }

    public BillingClient getBillingClient() {
        return mBillingClient;
    }

    public void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Only an OK setup marks the service connected. Any other result leaves
                    // requests reconnecting again on their next call.
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                // This is recorded for every setup result, but only after executeOnSuccess has
                // run. The runnable therefore still sees the previous code.
                mBillingClientResponseCode = billingResult.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
            }
        });
    }

    public void queryPurchases() {
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                // If there are subscriptions supported, we add subscription rows as well
                if (areSubscriptionsSupported()) {
                    Purchase.PurchasesResult subscriptionResult
                            = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    if (subscriptionResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // The subscription purchases are merged into the INAPP result's own list.
                        // The merge is skipped if either list is null.
                        if (subscriptionResult.getPurchasesList() != null && purchasesResult.getPurchasesList() != null) {
                            purchasesResult.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
                        }
                    } else {
                        MixerUtils.e(LOG_TAG, "Got an error response trying to query subscription purchases");
                    }
                } else if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    MixerUtils.d(LOG_TAG, "Skipped subscription purchases query since they are not supported");
                } else {
                    MixerUtils.w(LOG_TAG, "queryPurchases() got an error response code: " + purchasesResult.getResponseCode());
                }
                onQueryPurchasesFinished(purchasesResult);
            }
        };

        executeServiceRequest(queryToExecute);
    }

    /**
     * Runs the flow when service is connected
     * @param runnable the Runnable to execute.
     */
    private void executeServiceRequest(Runnable runnable) {
        // While disconnected, the request becomes the success callback of a new connection. It
        // runs only if that setup returns OK; otherwise it is dropped.
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable);
        }
    }

    /**
     * Handles the purchase result.
     * @param result the result of purchases
     */
    private void onQueryPurchasesFinished(Purchase.PurchasesResult result) {
        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (mBillingClient == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // A null client means onActivityDestroy already ran. The inventory is then left
            // untouched and the listener is not called.
            return;
        }

        MixerUtils.d(LOG_TAG, "Query inventory was successful.");

        // Update the UI and purchases inventory with new list of purchases
        mPurchases.clear();

        // Clearing before this check means an OK result with a null list reports an empty
        // inventory.
        if (result.getPurchasesList() != null) {
            for (Purchase purchase : result.getPurchasesList()) {
                handlePurchase(purchase);
            }
        }

        // Inform UI about refreshed inventory
        mBillingUpdatesListener.onPurchasesUpdated(mPurchases);
    }

    public boolean areSubscriptionsSupported() {
        BillingResult result = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            MixerUtils.w(LOG_TAG, "areSubscriptionsSupported() got an error response: " + result);
        }
        // Any non-OK response, including a disconnected service, is treated as "not supported".
        return result.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Handle a new purchase
     * @param purchase The new purchase.
     */
    private void handlePurchase(Purchase purchase) {
        // Purchases that fail verification are left out of mPurchases, so the listener never sees
        // them.
        if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
            // Don't update the UI - purchase is not valid
            MixerUtils.e(LOG_TAG, "handlePurchase() Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }

        MixerUtils.d(LOG_TAG, "handlePurchase() Got a verified purchase: " + purchase);
        mPurchases.add(purchase);
    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        try {
            return Security.verifyPurchase(BASE_64_ENCODED_PUBLIC_KEY, signedData, signature);
        } catch (IOException e) {
            MixerUtils.e(LOG_TAG, "verifyValidSignature() Got an exception trying to validate a purchase: " + e);
            // An IOException from verification counts as an invalid signature.
            return false;
        }
    }
}
