// Stand-in for Google Play Games services' leaderboards: each board's best score is kept in
// leaderboards.properties of the player's folder; the screen is an intent.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class Leaderboards {
    public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_LEADERBOARDS";

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        client.playerName();
        return new Intent(ACTION_SHOW);
    }

    /** Keeps the score when it beats the board's best. */
    public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        File file = new File(Games.playerDir(client), "leaderboards.properties");
        Properties best = new Properties();
        try {
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    best.load(in);
                }
            }
            String old = best.getProperty(leaderboardId);
            // A higher score always wins here, but a real leaderboard may be set so that lower
            // scores are better.
            if (old != null && Long.parseLong(old) >= score)
                return;
            best.setProperty(leaderboardId, Long.toString(score));
            try (OutputStream out = new FileOutputStream(file)) {
                best.store(out, null);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
