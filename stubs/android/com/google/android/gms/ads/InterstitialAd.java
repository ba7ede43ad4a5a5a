// Stand-in for Google Mobile Ads: a full-screen ad is a plain dark placeholder over the whole
// screen that the player closes with its button. A load succeeds at once, on the main thread.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.google.android.gms.common.api.internal.MainThread;

public class InterstitialAd {
    private final Context mContext;
    private AdListener mAdListener = new AdListener() {
    };
    private boolean mLoaded = false;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    /** Every unit gets the same placeholder. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd(AdRequest request) {
        // Loading never fails and needs no ad unit ID, whereas Google Mobile Ads throws when
        // loadAd comes before setAdUnitId.
        MainThread.post(() -> {
            mLoaded = true;
            mAdListener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded)
            return;
        mLoaded = false;
        View placeholder = new View(mContext);
        placeholder.setBackgroundColor(0xFF202040);
        new AlertDialog.Builder(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                .setTitle("Ad")
                .setView(placeholder)
                .setPositiveButton("Close", null)
                .setOnDismissListener(dialog -> mAdListener.onAdClosed())
                .show();
    }
}
