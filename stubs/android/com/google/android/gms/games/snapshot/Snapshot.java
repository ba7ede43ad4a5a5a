// Stand-in for Google Play Games services: an opened saved game.
package com.google.android.gms.games.snapshot;

import java.io.File;

public class Snapshot {
    private final File mFile;
    private final SnapshotContents mContents;

    Snapshot(File file, byte[] data) {
        mFile = file;
        mContents = new SnapshotContents(data);
    }

    File file() {
        return mFile;
    }

    public SnapshotContents getSnapshotContents() {
        return mContents;
    }

    public SnapshotMetadata getMetadata() {
        return new SnapshotMetadata(mFile.lastModified());
    }
}
