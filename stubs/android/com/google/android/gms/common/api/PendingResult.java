// Stand-in for Google Play services: a result that the stand-in has already worked out. await()
// returns it on the calling thread; a callback gets it on the main thread.
package com.google.android.gms.common.api;

import com.google.android.gms.common.api.internal.MainThread;

public class PendingResult<R extends Result> {
    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public R await() {
        // Returns at once on any thread, while the real await blocks until the result is ready.
        return mResult;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        MainThread.post(() -> callback.onResult(mResult));
    }
}
