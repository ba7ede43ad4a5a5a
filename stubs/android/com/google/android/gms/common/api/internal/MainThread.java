// Part of the Google Play services stand-in: hands work to the app's main thread, where the
// services deliver their results.
package com.google.android.gms.common.api.internal;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    private MainThread() {
    }

    public static void post(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }
}
