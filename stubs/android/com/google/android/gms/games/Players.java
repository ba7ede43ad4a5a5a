// Stand-in for Google Play Games services: the signed-in player. A player's id is made from the
// name that signed in.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public class Players {
    public String getCurrentPlayerId(GoogleApiClient client) {
        return "player:" + client.playerName();
    }

    public Player getCurrentPlayer(GoogleApiClient client) {
        return new Player(client.playerName());
    }
}
