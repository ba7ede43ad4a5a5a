// Stand-in for Google Play Games services' saved games: each snapshot is a file named after it in
// snapshots/ of the player's folder, and its file time is its last-modified time.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class Snapshots {
    public static class OpenSnapshotResult implements Result {
        private final Status mStatus;
        private final Snapshot mSnapshot;

        OpenSnapshotResult(int statusCode, Snapshot snapshot) {
            mStatus = new Status(statusCode);
            mSnapshot = snapshot;
        }

        @Override
        public Status getStatus() {
            return mStatus;
        }

        public Snapshot getSnapshot() {
            return mSnapshot;
        }

        /** Saves here have one writer at a time, so no conflict arises. */
        public Snapshot getConflictingSnapshot() {
            return null;
        }
    }

    public static class CommitSnapshotResult implements Result {
        private final Status mStatus;

        CommitSnapshotResult(int statusCode) {
            mStatus = new Status(statusCode);
        }

        @Override
        public Status getStatus() {
            return mStatus;
        }
    }

    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfNotFound) {
        File file = new File(new File(Games.playerDir(client), "snapshots"), name);
        try {
            if (!file.exists()) {
                if (!createIfNotFound)
                    return new PendingResult<OpenSnapshotResult>(
                            new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null));
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            Snapshot snapshot = new Snapshot(file, Files.readAllBytes(file.toPath()));
            return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(GamesStatusCodes.STATUS_OK, snapshot));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot,
            SnapshotMetadataChange change) {
        client.playerName();
        try {
            Files.write(snapshot.file().toPath(), snapshot.getSnapshotContents().readFully());
            return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult(GamesStatusCodes.STATUS_OK));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
