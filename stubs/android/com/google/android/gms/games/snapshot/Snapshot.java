// Stand-in for Google Play Games services: an opened saved game.
package com.google.android.gms.games.snapshot;

import java.io.File;

public class Snapshot {
    private final File mFile;
    private final SnapshotContents mContents;
    private final byte[] mBase;

    Snapshot(File file, byte[] data) {
        mFile = file;
        mContents = new SnapshotContents(data);
        mBase = data;
    }

    File file() {
        return mFile;
    }

    /** The bytes it held when opened. */
    byte[] base() {
        return mBase;
    }

    public SnapshotContents getSnapshotContents() {
        return mContents;
    }

    public SnapshotMetadata getMetadata() {
        return new SnapshotMetadata(mFile.lastModified());
    }
}
