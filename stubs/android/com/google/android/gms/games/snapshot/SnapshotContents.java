// Stand-in for Google Play Games services: the bytes of an opened saved game, written to its file
// on commit.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {
    private byte[] mData;

    SnapshotContents(byte[] data) {
        mData = data;
    }

    public byte[] readFully() throws IOException {
        return mData.clone();
    }

    public boolean writeBytes(byte[] content) {
        mData = content.clone();
        return true;
    }
}
