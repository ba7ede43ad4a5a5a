// Stand-in for Google Play Games services: a signed-in player.
package com.google.android.gms.games;

public class Player {
    private final String mDisplayName;

    public Player(String displayName) {
        mDisplayName = displayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
