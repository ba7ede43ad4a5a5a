// Stand-in for Google Play Games services' real-time multiplayer: rooms between copies of the game
// on this machine, through the relay in RoomRelay. Every callback comes on the main thread.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.MainThread;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class RealTimeMultiplayer {
    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    private final Map<GoogleApiClient, RoomLink> mLinks = Collections.synchronizedMap(new IdentityHashMap<>());
    private final AtomicInteger mTokens = new AtomicInteger();

    public void create(GoogleApiClient client, RoomConfig config) {
        RoomLink link = new RoomLink(Games.Players.getCurrentPlayerId(client), client.playerName(), config);
        mLinks.put(client, link);
        link.start();
    }

    public void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId) {
        RoomLink link = mLinks.remove(client);
        if (link != null)
            link.close();
        MainThread.post(() -> listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId));
    }

    public int sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback, byte[] messageData,
            String roomId, String recipientParticipantId) {
        client.playerName();
        RoomLink link = mLinks.get(client);
        int token = mTokens.incrementAndGet();
        int status = link != null && link.send(recipientParticipantId, messageData)
                ? GamesStatusCodes.STATUS_OK : GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_FAILED;
        MainThread.post(() -> callback.onRealTimeMessageSent(status, token, recipientParticipantId));
        // A token comes back even when sending failed; the real call returns -1 in that case.
        return token;
    }
}
