// Stand-in for Google Play services: a call's status code; 0 is success.
package com.google.android.gms.common.api;

public class Status implements Result {
    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public boolean isSuccess() {
        // Only 0 counts as success here; the real Status also counts negative codes as success.
        return mStatusCode == 0;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
