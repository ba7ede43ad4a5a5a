// Stand-in for the Google Play in-app billing helper: an item's price in the store.
package com.evvolia.utils;

public class SkuDetails {
    private final String mSku;
    private final String mPrice;

    /**
     * Built from a catalog price, not parsed from store JSON.
     */
    SkuDetails(String sku, String price) {
        mSku = sku;
        mPrice = price;
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        return mPrice;
    }
}
