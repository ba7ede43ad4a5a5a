// Stand-in for Google Mobile Ads: an ad's size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidthInPixels(Context context) {
        // No full-width or auto-height case, which Google Mobile Ads resolves from the screen.
        return (int) (mWidth * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getHeightInPixels(Context context) {
        return (int) (mHeight * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
