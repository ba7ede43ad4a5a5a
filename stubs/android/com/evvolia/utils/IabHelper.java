// Stand-in for the Google Play in-app billing helper. Prices come from billing-catalog.properties in
// stubs/resources. A purchase starts the store's purchase screen for the request code, and its
// result comes back through handleActivityResult. The store answers unpaid: only a test's own call
// (setPaidForTest, setOwnedForTest) makes a purchase paid or an item owned. Results come on the
// main thread.
package com.evvolia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.internal.MainThread;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

    /** The store's items and their prices. */
    public static final Properties CATALOG = new Properties();
    private static final Set<String> sOwned = Collections.synchronizedSet(new HashSet<>());
    private static final Set<String> sPaid = Collections.synchronizedSet(new HashSet<>());

    static {
        try (InputStream in = IabHelper.class.getResourceAsStream("/billing-catalog.properties")) {
            CATALOG.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private boolean mDebugLog = false;
    private int mRequestCode = -1;
    private String mPurchasingSku = null;
    private OnIabPurchaseFinishedListener mPurchaseListener = null;

    public IabHelper(Context context, String gameId, String freeGame) {
    }

    /** For tests only: the next purchase of sku that the player confirms is paid. */
    public static void setPaidForTest(String sku) {
        sPaid.add(sku);
    }

    /** For tests only: the player owns sku, as after a purchase not yet consumed. */
    public static void setOwnedForTest(String sku) {
        sOwned.add(sku);
    }

    private void logDebug(String msg) {
        if (mDebugLog)
            Log.d("IabHelper", msg);
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        // Setup always reports success without binding any billing service, unlike the Play
        // billing helper, which reports failure when the store's billing service is missing.
        MainThread.post(() -> listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        queryInventoryAsync(false, null, listener);
    }

    /** The owned items, and with querySkuDetails the prices of those of moreSkus in the catalog. */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
        Inventory inv = new Inventory();
        synchronized (sOwned) {
            for (String sku : sOwned)
                inv.addPurchase(new Purchase(sku));
        }
        if (querySkuDetails && moreSkus != null)
            for (String sku : moreSkus)
                if (CATALOG.containsKey(sku))
                    inv.addSkuDetails(new SkuDetails(sku, CATALOG.getProperty(sku)));
        logDebug("Inventory: " + inv);
        MainThread.post(() -> listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv));
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        // No setup or busy check: the Play billing helper throws IllegalStateException before
        // setup is done or while another async call is running, and this stub does neither.
        if (!CATALOG.containsKey(sku)) {
            MainThread.post(() -> listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, "Item unavailable: " + sku), null));
            return;
        }
        mRequestCode = requestCode;
        mPurchasingSku = sku;
        mPurchaseListener = listener;
        logDebug("Purchase screen for " + sku);
        act.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("sku", sku), requestCode);
    }

    /** Handles the purchase screen's result; other results are left to the caller. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null)
            return false;
        String sku = mPurchasingSku;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        mPurchasingSku = null;
        IabResult result;
        Purchase purchase = null;
        // Payment rests only on setPaidForTest, with no signature check of purchase data, unlike
        // the Play billing helper, which verifies the data against the public key.
        if (resultCode == Activity.RESULT_OK && sPaid.remove(sku)) {
            sOwned.add(sku);
            purchase = new Purchase(sku);
            result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
        } else if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled.");
        } else {
            result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Not paid.");
        }
        logDebug("Purchase of " + sku + ": " + result);
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        IabResult result = sOwned.remove(purchase.getSku())
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku());
        MainThread.post(() -> listener.onConsumeFinished(purchase, result));
    }

    /**
     * Only the purchase listener is dropped here; the Play billing helper also unbinds its billing
     * service.
     */
    public void dispose() {
        mPurchaseListener = null;
    }
}
