// Stand-in for Google Play Games services: bytes that a participant sent.
package com.google.android.gms.games.multiplayer.realtime;

public class RealTimeMessage {
    private final byte[] mData;

    public RealTimeMessage(byte[] data) {
        mData = data;
    }

    public byte[] getMessageData() {
        return mData;
    }
}
