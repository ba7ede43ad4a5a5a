/*
 * Plays real-time quick matches between the activity and a second games client in the same
 * process, reached through a free local port. The Peer answers the link checks and handshake
 * messages as a game would and records what it receives, so tests can check messages in both
 * directions. The tests cover both dealing sides, moves each way, the peer leaving, a silent peer,
 * cancelling, and a match with no opponent.
 */
package com.evvolia.dominoes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MultiplayerTest extends GameHarness {
    /** The second player, played through the games stand-in: it answers the handshake itself. */
    private static class Peer implements RoomUpdateListener, RoomStatusUpdateListener, RealTimeMessageReceivedListener,
            GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
        /**
         * Synchronized, and locked while moves reads it, because messages may arrive off the test
         * thread.
         */
        final List<byte[]> received = Collections.synchronizedList(new ArrayList<>());
        /**
         * Sent four times in the confirm reply; with 127 the peer deals and with 0 the activity
         * deals, as the two quick-match tests show.
         */
        final byte roll;
        final String nation;
        /**
         * Holds tiles 27 down to 0, so a deal from the peer reaches native as "27,26,...,0,".
         */
        final byte[] deck = new byte[28];
        GoogleApiClient client;
        Room room;
        boolean opponentLeft = false;

        Peer(int roll, String nation) {
            this.roll = (byte) roll;
            this.nation = nation;
            for (int i = 0; i < 28; i++)
                deck[i] = (byte) (27 - i);
        }

        void join() {
            // Switches games.player before building the client, so the peer is a different player
            // from the activity.
            System.setProperty("games.player", "Bob_the_Builder");
            client = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication(), this, this).addApi(Games.API).build();
            client.connect();
            idle();
            Games.RealTimeMultiplayer.create(client, RoomConfig.builder(this).setMessageReceivedListener(this)
                    .setRoomStatusUpdateListener(this).build());
        }

        void send(int... bytes) {
            // Every message is 40 bytes, and bytes not given stay 0, so send('B') sends B followed
            // by 39 zeros.
            byte[] msg = new byte[40];
            for (int i = 0; i < bytes.length; i++)
                msg[i] = (byte) bytes[i];
            send(msg);
        }

        void send(byte[] msg) {
            // The other participant is whichever of the first two does not have this client's own
            // participant id in the room.
            String other = room.getParticipants().get(0).getParticipantId().equals(room.getParticipantId(
                    Games.Players.getCurrentPlayerId(client))) ? room.getParticipants().get(1).getParticipantId()
                    : room.getParticipants().get(0).getParticipantId();
            Games.RealTimeMultiplayer.sendReliableMessage(client, (status, token, to) -> { }, msg, room.getRoomId(), other);
        }

        /** The game's messages but the link checks and pings. */
        List<String> moves() {
            List<String> moves = new ArrayList<>();
            // A put card of 5 and 1, for example, shows as "A 5 1".
            synchronized (received) {
                for (byte[] m : received)
                    if ("AMDRB".indexOf(m[0]) >= 0)
                        moves.add((char) m[0] + " " + m[1] + " " + m[2]);
            }
            return moves;
        }

        @Override
        public void onRealTimeMessageReceived(RealTimeMessage message) {
            byte[] m = message.getMessageData();
            received.add(m);
            // Pings are answered at once and are kept out of moves, since their first byte is K or
            // U.
            if (m[0] == 'K' || m[0] == 'U')
                send('U');
            else if (m[0] == 'C') {
                // Confirm reply: the roll fills bytes 1 to 4 and the nation's bytes start at byte
                // 5, padded to 40; an empty nation leaves zeros, which the activity shows as zz.
                byte[] confirm = {'C', roll, roll, roll, roll, 0, 0, 0, 0};
                System.arraycopy(nation.getBytes(), 0, confirm, 5, nation.length());
                send(Arrays.copyOf(confirm, 40));
            }
            else if (m[0] == 'G') {
                byte[] upgrade = new byte[40];
                upgrade[0] = 'G';
                upgrade[1] = 30;
                // A byte 1 of 30 is what native later receives as doneIntMessage(97, 30, 0, 0);
                // only when the activity's byte 2 is 0 does the peer set byte 2 and send its deck
                // in bytes 3 to 30.
                if (m[2] == 0) {
                    upgrade[2] = 1;
                    System.arraycopy(deck, 0, upgrade, 3, 28);
                }
                send(upgrade);
            }
        }

        /**
         * The room is kept only once it is connected, and send needs it, so the peer cannot send
         * before then.
         */
        @Override public void onRoomConnected(int statusCode, Room room) { this.room = room; }
        @Override public void onPeerLeft(Room room, List<String> ids) { opponentLeft = true; }
        @Override public void onRoomCreated(int statusCode, Room room) { }
        @Override public void onJoinedRoom(int statusCode, Room room) { }
        @Override public void onLeftRoom(int statusCode, String roomId) { }
        @Override public void onRoomConnecting(Room room) { }
        @Override public void onRoomAutoMatching(Room room) { }
        @Override public void onPeerInvitedToRoom(Room room, List<String> ids) { }
        @Override public void onPeerDeclined(Room room, List<String> ids) { }
        @Override public void onPeerJoined(Room room, List<String> ids) { }
        @Override public void onConnectedToRoom(Room room) { }
        @Override public void onDisconnectedFromRoom(Room room) { }
        @Override public void onPeersConnected(Room room, List<String> ids) { }
        @Override public void onPeersDisconnected(Room room, List<String> ids) { }
        @Override public void onP2PConnected(String id) { }
        @Override public void onP2PDisconnected(String id) { }
        @Override public void onConnected(android.os.Bundle hint) { }
        @Override public void onConnectionSuspended(int cause) { }
        @Override public void onConnectionFailed(ConnectionResult result) { }
    }

    private void signInAndMatch() throws Exception {
        match(true);
    }

    /** Starts a quick match with win rate 50, signing in first or leaving it to the match request. */
    private void match(boolean signInFirst) throws Exception {
        // Binding port 0 picks a free port; the socket is closed again and the port is handed to
        // the games client through games.port.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("games.port", Integer.toString(free.getLocalPort()));
        }
        System.setProperty("games.player", "Alice");
        launch();
        if (signInFirst)
            jni(Dominoes.MSG_GOOGLELOGIN, 0, 0);
        jni(Dominoes.MSG_MULTIGAME, 50, 0);
        awaitCall("doneGooPlayMessage([109, 4])", 5000);
    }

    @Test
    public void quickMatchWhereTheOpponentDeals() throws Exception {
        signInAndMatch();
        Peer bob = new Peer(127, "kr");
        bob.join();
        // The peer's name is cut the same way as the player's, to seven characters and dots.
        awaitCall("doneOppNameMessage(\"Bob_the...\")", 5000);
        // With the peer dealing, native gets -1 and the peer's deck, each tile followed by a
        // comma.
        awaitCall("doneFirstAfter(-1, \"27,26,25,24,23,22,21,20,19,18,17,16,15,14,13,12,11,10,9,8,7,6,5,4,3,2,1,0,\")", 15000);
        List<String> calls = calls();
        // An empty deal reaches native before the 30 from the peer's upgrade reply.
        assertTrue(calls.indexOf("doneFirstAfter(-1, \"\")") < calls.indexOf("doneIntMessage(97, 30, 0, 0)"));
        assertTrue(calls.contains("doneOppNationMessage(\"kr\")"));
        awaitTrue("the game to start", 5000, () -> act.mThreadType == act.THREAD_GAME_ING);

        // Each native move sends one message holding its letter and two arguments: put A, draw D,
        // block B, retry R, game end M.
        for (int[] move : new int[][] {{Dominoes.MSG_PUTCARD, 5, 1}, {Dominoes.MSG_DRAWCARD, 7, 0},
                {Dominoes.MSG_CARDBLOCK, 0, 0}, {Dominoes.MSG_MULTIRETRY, 0, 0}, {Dominoes.MSG_GAMEEND, 1, 0}})
            jni(move[0], move[1], move[2]);
        awaitTrue("the moves at the peer", 5000, () -> bob.moves().size() == 5);
        assertEquals(Arrays.asList("A 5 1", "D 7 0", "B 0 0", "R 0 0", "M 1 0"), bob.moves());

        // Moves in the other direction arrive as native calls; R arrives as an empty card array
        // with true, and E ends the multiplayer game.
        bob.send('A', 3, 2);
        bob.send('D', 4);
        bob.send('B');
        bob.send('R');
        bob.send('M', 1);
        bob.send('E');
        awaitCall("doneMultiEXIT()", 5000);
        calls = calls();
        List<String> moves = calls.subList(calls.indexOf("donePutCard(3, 2)"), calls.size());
        assertEquals(Arrays.asList("donePutCard(3, 2)", "doneDrawcard(4)", "doneCardBlock()", "doneCardArray(\"\", true)",
                "doneGameEnd(1)", "doneMultiEXIT()"), moves);

        Games.RealTimeMultiplayer.leave(bob.client, bob, bob.room.getRoomId());
        // The peer leaving reports game end 0, clears the room id and marks the worker as ended.
        awaitCall("doneGameEnd(0)", 5000);
        assertNull(act.mRoomId);
        assertTrue(Dominoes.mbThreadEnd);
    }

    @Test
    public void quickMatchWhereThisPlayerDealsStartedSignedOut() throws Exception {
        match(false);
        // A roll of 0 and no nation make this side deal and show the opponent's country as zz.
        Peer bob = new Peer(0, "");
        bob.join();
        awaitTrue("the deal", 15000, () -> calls().toString().contains("doneFirstAfter(1, "));
        String dealt = calls().stream().filter(c -> c.startsWith("doneFirstAfter(1, ")).findFirst().get();
        // Drops the prefix and the trailing ,") so split gives the 28 numbers; for example,
        // doneFirstAfter(1, "5,0,") would give 5 and 0.
        String[] order = dealt.substring("doneFirstAfter(1, \"".length(), dealt.length() - 3).split(",");
        String[] sorted = order.clone();
        Arrays.sort(sorted, (a, b) -> Integer.parseInt(a) - Integer.parseInt(b));
        assertEquals("a permutation of the 28 tiles", 28, new java.util.HashSet<>(Arrays.asList(order)).size());
        assertEquals("27", sorted[27]);

        awaitCall("doneIntMessage(97, 30, 0, 0)", 5000);
        assertTrue("no country is shown as zz", calls().contains("doneOppNationMessage(\"zz\")"));
        byte[] upgrade = bob.received.stream().filter(m -> m[0] == 'G').findFirst().get();
        // The activity's upgrade message carries the win rate in byte 1 and its dealt order in
        // bytes 3 to 30, matching what native received.
        assertEquals("the win rate sent with the match request", 50, upgrade[1]);
        byte[] expected = new byte[28];
        for (int i = 0; i < 28; i++)
            expected[i] = Byte.parseByte(order[i]);
        assertArrayEquals(expected, Arrays.copyOfRange(upgrade, 3, 31));
    }

    @Test
    public void opponentSilentForThirtySecondsEndsTheGame() throws Exception {
        signInAndMatch();
        Peer bob = new Peer(127, "kr");
        bob.join();
        // The peer answers pings but sends no moves, and the game must end only after more than 25
        // seconds of that.
        awaitTrue("the game to start", 20000, () -> act.mThreadType == act.THREAD_GAME_ING);
        long start = System.currentTimeMillis();
        awaitCall("doneGameEnd(0)", 40000);
        assertTrue(System.currentTimeMillis() - start > 25000);
        assertNull(act.mRoomId);
    }

    @Test
    public void cancelWhileWaitingLeavesTheRoomOnce() throws Exception {
        signInAndMatch();
        // Waits for a room so the cancel has one to leave.
        awaitTrue("the room", 5000, () -> act.mRoomId != null);
        jni(Dominoes.MSG_MULTICANCEL, 0, 0);
        assertNull(act.mRoomId);
        awaitTrue("the worker to stop", 1000, () -> act.mThreadType == act.THREAD_NONE);
        jni(Dominoes.MSG_EXIT, 0, 0);
        // An exit after the cancel must not report a failed match, so the room was left only once.
        assertFalse(calls().contains("doneMatchingFail()"));
    }

    @Test
    public void noOpponentWithinTwentySecondsFailsTheMatch() throws Exception {
        signInAndMatch();
        long start = System.currentTimeMillis();
        awaitCall("doneMatchingFail()", 30000);
        // No peer joins; the failure arrives after more than 19 seconds and clears the room id.
        assertTrue(System.currentTimeMillis() - start > 19000);
        assertNull(act.mRoomId);
    }
}
