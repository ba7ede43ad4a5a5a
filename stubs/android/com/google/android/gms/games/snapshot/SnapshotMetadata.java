// Stand-in for Google Play Games services: what is known of a saved game besides its bytes.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {
    private final long mLastModified;

    SnapshotMetadata(long lastModified) {
        mLastModified = lastModified;
    }

    public long getLastModifiedTimestamp() {
        return mLastModified;
    }
}
