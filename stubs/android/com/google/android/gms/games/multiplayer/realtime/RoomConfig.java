// Stand-in for Google Play Games services: how a room is made and who hears of it. The relay
// pairs two players, which is the only match the game asks for.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

public class RoomConfig {
    private final Builder mBuilder;

    private RoomConfig(Builder builder) {
        mBuilder = builder;
    }

    public static Bundle createAutoMatchCriteria(int minOpponents, int maxOpponents, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt("min_automatch_players", minOpponents);
        criteria.putInt("max_automatch_players", maxOpponents);
        criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
        return criteria;
    }

    public static Builder builder(RoomUpdateListener listener) {
        return new Builder(listener);
    }

    public RoomUpdateListener getRoomUpdateListener() {
        return mBuilder.mRoomUpdateListener;
    }

    public RealTimeMessageReceivedListener getMessageReceivedListener() {
        return mBuilder.mMessageListener;
    }

    public RoomStatusUpdateListener getRoomStatusUpdateListener() {
        return mBuilder.mStatusListener;
    }

    public static class Builder {
        private final RoomUpdateListener mRoomUpdateListener;
        private RealTimeMessageReceivedListener mMessageListener;
        private RoomStatusUpdateListener mStatusListener;

        private Builder(RoomUpdateListener listener) {
            mRoomUpdateListener = listener;
        }

        public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
            mMessageListener = listener;
            return this;
        }

        public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
            mStatusListener = listener;
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle criteria) {
            // Ignores the criteria because the relay always pairs exactly two players, while the
            // real services match by the bundle's counts and mask.
            return this;
        }

        public RoomConfig build() {
            return new RoomConfig(this);
        }
    }
}
