// Stand-in for Google Play Games services. What the services would keep on their servers is kept
// per player in the data folder named by the setting games.dir (default: dominoes-stubs/games in
// the system's temporary folder).
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.snapshot.Snapshots;

import java.io.File;

public final class Games {
    public static final Api API = new Api();
    public static final Players Players = new Players();
    public static final Achievements Achievements = new Achievements();
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Snapshots Snapshots = new Snapshots();
    public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();

    private Games() {
    }

    public static PendingResult<Status> signOut(GoogleApiClient client) {
        client.playerName();
        // Always reports success, whereas the real call signs the player out and can report a
        // failure.
        return new PendingResult<Status>(new Status(GamesStatusCodes.STATUS_OK));
    }

    /** The signed-in player's folder in the stand-in's data folder. */
    public static File playerDir(GoogleApiClient client) {
        String root = System.getProperty("games.dir",
                new File(System.getProperty("java.io.tmpdir"), "dominoes-stubs/games").getPath());
        File dir = new File(root, client.playerName());
        dir.mkdirs();
        return dir;
    }
}
