// Stand-in for Google Play services' client. Signing in signs in the player named by the setting
// games.player (default "Player"); an empty name refuses sign-in. The outcome arrives on the main
// thread. Calls of the services on a client that is not connected throw, as the real ones do.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.MainThread;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final ConnectionCallbacks mCallbacks;
    private final OnConnectionFailedListener mFailedListener;
    private final String mPlayerName;
    private volatile boolean mConnected = false;

    private GoogleApiClient(Builder builder) {
        mCallbacks = builder.mCallbacks;
        mFailedListener = builder.mFailedListener;
        mPlayerName = System.getProperty("games.player", "Player");
    }

    /**
     * Each call posts a new attempt even when already connected; the Play services client ignores
     * connect while connected or connecting.
     */
    public void connect() {
        MainThread.post(() -> {
            if (mPlayerName.isEmpty()) {
                mFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
            } else {
                mConnected = true;
                mCallbacks.onConnected(null);
            }
        });
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** The signed-in player's name; throws when not connected. */
    public String playerName() {
        if (!mConnected)
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        return mPlayerName;
    }

    public static class Builder {
        private final ConnectionCallbacks mCallbacks;
        private final OnConnectionFailedListener mFailedListener;

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
            mCallbacks = callbacks;
            mFailedListener = failedListener;
        }

        /**
         * The API is ignored and build needs none; the Play services builder requires at least one
         * addApi call.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
