// Part of the real-time multiplayer stand-in: one player's line to the relay, which turns what the
// relay says into the room callbacks, on the main thread.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.common.api.internal.MainThread;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Participant;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class RoomLink extends Thread {
    private final String mPlayerId;
    private final String mName;
    private final RoomConfig mConfig;
    private final List<Participant> mParticipants = new ArrayList<>();
    private volatile Socket mSocket;
    private volatile boolean mClosed = false;
    private String mRoomId = null;

    RoomLink(String playerId, String name, RoomConfig config) {
        mPlayerId = playerId;
        mName = name;
        mConfig = config;
        setDaemon(true);
    }

    private synchronized Room room() {
        return new Room(mRoomId, mParticipants);
    }

    private synchronized void setParticipant(Participant participant) {
        mParticipants.removeIf(p -> p.getParticipantId().equals(participant.getParticipantId()));
        mParticipants.add(participant);
    }

    @Override
    public void run() {
        try {
            mSocket = RoomRelay.connect();
            if (mClosed) {
                mSocket.close();
                return;
            }
            DataInputStream in = new DataInputStream(new BufferedInputStream(mSocket.getInputStream()));
            RoomRelay.write(mSocket, out -> {
                out.writeUTF("JOIN");
                out.writeUTF(mPlayerId);
                out.writeUTF(mName);
            });
            while (true) {
                String kind = in.readUTF();
                if (kind.equals("CREATED")) {
                    mRoomId = in.readUTF();
                    setParticipant(new Participant(in.readUTF(), mPlayerId, mName, Participant.STATUS_JOINED));
                    Room room = room();
                    MainThread.post(() -> mConfig.getRoomUpdateListener().onRoomCreated(GamesStatusCodes.STATUS_OK, room));
                } else if (kind.equals("JOINED")) {
                    setParticipant(new Participant(in.readUTF(), in.readUTF(), in.readUTF(), Participant.STATUS_JOINED));
                    Room room = room();
                    // Only these two callbacks are made; the real services also report the new
                    // peer through onPeerJoined and onPeersConnected.
                    MainThread.post(() -> {
                        mConfig.getRoomStatusUpdateListener().onConnectedToRoom(room);
                        mConfig.getRoomUpdateListener().onRoomConnected(GamesStatusCodes.STATUS_OK, room);
                    });
                } else if (kind.equals("MSG")) {
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    MainThread.post(() -> mConfig.getMessageReceivedListener()
                            .onRealTimeMessageReceived(new RealTimeMessage(data)));
                } else if (kind.equals("LEFT")) {
                    String pid = in.readUTF();
                    for (Participant p : room().getParticipants())
                        if (p.getParticipantId().equals(pid))
                            setParticipant(new Participant(pid, p.getPlayerId(), p.getDisplayName(), Participant.STATUS_LEFT));
                    Room room = room();
                    MainThread.post(() -> mConfig.getRoomStatusUpdateListener().onPeerLeft(room, Collections.singletonList(pid)));
                }
            }
        } catch (IOException e) {
            if (mClosed)
                return;
            if (mRoomId == null)
                MainThread.post(() -> mConfig.getRoomUpdateListener()
                        .onRoomCreated(GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_FAILED, null));
            else {
                Room room = room();
                MainThread.post(() -> mConfig.getRoomStatusUpdateListener().onDisconnectedFromRoom(room));
            }
        }
    }

    boolean send(String participantId, byte[] data) {
        Socket socket = mSocket;
        if (socket == null || mClosed)
            return false;
        try {
            RoomRelay.write(socket, out -> {
                out.writeUTF("MSG");
                out.writeUTF(participantId);
                out.writeInt(data.length);
                out.write(data);
            });
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    void close() {
        mClosed = true;
        try {
            if (mSocket != null)
                mSocket.close();
        } catch (IOException e) {
        }
    }
}
