// Stand-in for Google Play Games services: a real-time room as one participant sees it.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.List;

public class Room {
    private final String mRoomId;
    private final ArrayList<Participant> mParticipants;

    Room(String roomId, List<Participant> participants) {
        mRoomId = roomId;
        mParticipants = new ArrayList<Participant>(participants);
    }

    public String getRoomId() {
        return mRoomId;
    }

    public ArrayList<Participant> getParticipants() {
        return new ArrayList<Participant>(mParticipants);
    }

    /** The participant id of a player in this room, or null. */
    public String getParticipantId(String playerId) {
        for (Participant p : mParticipants)
            if (p.getPlayerId().equals(playerId))
                return p.getParticipantId();
        return null;
    }
}
