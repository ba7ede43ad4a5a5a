// Stand-in for Google Play Games services: a player in a real-time room.
package com.google.android.gms.games.multiplayer;

/**
 * Play Games services declares Participant an interface; this stub is a concrete class.
 */
public class Participant {
    public static final int STATUS_JOINED = 2;
    public static final int STATUS_LEFT = 4;

    private final String mParticipantId;
    private final String mPlayerId;
    private final String mDisplayName;
    private final int mStatus;

    public Participant(String participantId, String playerId, String displayName, int status) {
        mParticipantId = participantId;
        mPlayerId = playerId;
        mDisplayName = displayName;
        mStatus = status;
    }

    public String getParticipantId() {
        return mParticipantId;
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public int getStatus() {
        return mStatus;
    }
}
