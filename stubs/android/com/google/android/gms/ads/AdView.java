// Stand-in for Google Mobile Ads: a banner-type ad is a plain solid placeholder of its size (green
// for a banner, blue for a larger ad), and every load succeeds at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize mAdSize;
    private String mAdUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
        setBackgroundColor(adSize == AdSize.BANNER ? 0xFF2E8B57 : 0xFF2E5AAC);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void loadAd(AdRequest request) {
        // Nothing is fetched and no listener is told; Google Mobile Ads loads asynchronously.
        invalidate();
    }

    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mAdSize.getWidthInPixels(getContext()), mAdSize.getHeightInPixels(getContext()));
    }
}
