// Stand-in for the Google Play in-app billing helper: an item bought and not yet consumed.
package com.evvolia.utils;

public class Purchase {
    private final String mSku;

    /**
     * Only the sku is kept; the Play helper's Purchase parses store JSON.
     */
    Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
