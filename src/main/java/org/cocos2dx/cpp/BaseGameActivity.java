/*
 * Adds a GoogleApiClient for the Games API to the engine activity; it is built in onCreate but
 * connects only through beginUserInitiatedSignIn. A private listener receives the client's
 * callbacks and turns a connection or a failure into the two abstract methods, so subclasses
 * implement only those. getApiClient returns null until onCreate has run, and the sign-in and
 * sign-out methods need onCreate to have run first.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The engine's activity with a Play Games client. Sign-in starts only on the player's request, and
 * its outcome reaches the subclass through onSignInSucceeded or onSignInFailed.
 */
public abstract class BaseGameActivity extends Cocos2dxActivity {
    private GoogleApiClient mApiClient;

    /**
     * The client's own callbacks, kept apart from the subclass so that its connection methods do
     * not replace them.
     */
    private final GameClientListener mClientListener = new GameClientListener();

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApiClient = new GoogleApiClient.Builder(this, mClientListener, mClientListener)
                .addApi(Games.API)
                .build();
    }

    public GoogleApiClient getApiClient() {
        return mApiClient;
    }

    public void beginUserInitiatedSignIn() {
        // connect returns at once; success or failure arrives later through the listener.
        mApiClient.connect();
    }

    /**
     * Signs out of Games and disconnects. A client that is already disconnected is left as it is.
     */
    public void signOut() {
        if (mApiClient.isConnected()) {
            Games.signOut(mApiClient);
            mApiClient.disconnect();
        }
    }

    private class GameClientListener implements GoogleApiClient.ConnectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener {
        @Override
        public void onConnected(Bundle bundle) {
            onSignInSucceeded();
        }

        /**
         * A suspension reaches neither abstract method.
         */
        @Override
        public void onConnectionSuspended(int cause) {
        }

        @Override
        public void onConnectionFailed(ConnectionResult result) {
            // Every failure ends here, including one that has a resolution; no resolution is
            // started.
            onSignInFailed();
        }
    }
}
