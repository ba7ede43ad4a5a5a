// Stand-in for Google Play Games services' achievements: the unlocked ids are kept one a line in
// achievements.txt of the player's folder; the screen is an intent.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class Achievements {
    public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    public Intent getAchievementsIntent(GoogleApiClient client) {
        client.playerName();
        return new Intent(ACTION_SHOW);
    }

    public synchronized void unlock(GoogleApiClient client, String id) {
        File file = new File(Games.playerDir(client), "achievements.txt");
        try {
            if (file.exists() && Files.readAllLines(file.toPath()).contains(id))
                return;
            Files.write(file.toPath(), (id + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            // A file error throws here; the real unlock reports nothing back to the caller.
            throw new IllegalStateException(e);
        }
    }
}
