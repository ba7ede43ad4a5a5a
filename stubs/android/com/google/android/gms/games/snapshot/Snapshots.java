// Stand-in for Google Play Games services' saved games: each snapshot is a file named after it in
// snapshots/ of the player's folder, and its file time is its last-modified time. A commit on a
// snapshot that changed since it was opened is kept apart in conflicts/ as the conflicting version,
// and opens report the conflict until it is resolved. A folder that can't be read or written gives
// a network error status.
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
import java.util.Arrays;

public class Snapshots {
    public static class OpenSnapshotResult implements Result {
        private final Status mStatus;
        private final Snapshot mSnapshot;
        private final Snapshot mConflicting;

        OpenSnapshotResult(int statusCode, Snapshot snapshot, Snapshot conflicting) {
            mStatus = new Status(statusCode);
            mSnapshot = snapshot;
            mConflicting = conflicting;
        }

        @Override
        public Status getStatus() {
            return mStatus;
        }

        public Snapshot getSnapshot() {
            return mSnapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return mConflicting;
        }

        /** The conflict is named after its snapshot. */
        public String getConflictId() {
            return mConflicting == null ? null : mConflicting.file().getName();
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

    private static File file(GoogleApiClient client, String folder, String name) {
        return new File(new File(Games.playerDir(client), folder), name);
    }

    private static Snapshot read(File file) throws IOException {
        return new Snapshot(file, Files.readAllBytes(file.toPath()));
    }

    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfNotFound) {
        File file = file(client, "snapshots", name);
        File conflict = file(client, "conflicts", name);
        try {
            if (!file.exists()) {
                if (!createIfNotFound)
                    return new PendingResult<OpenSnapshotResult>(
                            new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null, null));
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            if (conflict.exists())
                return new PendingResult<OpenSnapshotResult>(
                        new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, read(file), read(conflict)));
            return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(GamesStatusCodes.STATUS_OK, read(file), null));
        } catch (IOException e) {
            return new PendingResult<OpenSnapshotResult>(
                    new OpenSnapshotResult(GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_FAILED, null, null));
        }
    }

    /** Keeps the resolving snapshot's bytes as the snapshot, and opens it again. */
    public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
        client.playerName();
        File file = file(client, "snapshots", conflictId);
        try {
            Files.write(file.toPath(), snapshot.getSnapshotContents().readFully());
            Files.delete(file(client, "conflicts", conflictId).toPath());
            return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(GamesStatusCodes.STATUS_OK, read(file), null));
        } catch (IOException e) {
            // A file error throws here, while the real call reports a failing status in its
            // result.
            throw new IllegalStateException(e);
        }
    }

    public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot,
            SnapshotMetadataChange change) {
        client.playerName();
        try {
            File file = snapshot.file();
            if (!Arrays.equals(Files.readAllBytes(file.toPath()), snapshot.base())) {
                file = file(client, "conflicts", file.getName());
                file.getParentFile().mkdirs();
            }
            Files.write(file.toPath(), snapshot.getSnapshotContents().readFully());
            return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult(GamesStatusCodes.STATUS_OK));
        } catch (IOException e) {
            // As in resolveConflict, a file error throws instead of giving a failing status.
            throw new IllegalStateException(e);
        }
    }

    /** Nothing is written until a commit, so discarding only lets the snapshot go. */
    public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
        // Does nothing, so the snapshot's contents stay usable; the real call closes them.
        client.playerName();
    }
}
