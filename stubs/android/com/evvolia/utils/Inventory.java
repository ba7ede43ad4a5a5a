// Stand-in for the Google Play in-app billing helper: the items a player owns and the prices asked
// for.
package com.evvolia.utils;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, SkuDetails> mSkuMap = new HashMap<>();
    private final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    void addSkuDetails(SkuDetails details) {
        mSkuMap.put(details.getSku(), details);
    }

    void addPurchase(Purchase purchase) {
        mPurchaseMap.put(purchase.getSku(), purchase);
    }

    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }

    /**
     * This summary is the stub's own; the Play helper's Inventory has no toString.
     */
    @Override
    public String toString() {
        return "owned " + mPurchaseMap.keySet() + ", priced " + mSkuMap.keySet();
    }
}
