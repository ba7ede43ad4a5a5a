// Part of the real-time multiplayer stand-in: the relay on loopback at the port of the setting
// games.port (default 8766), opened by the first copy of the game that finds none. It pairs players
// into rooms in the order they come and passes each message to the participant it names.
package com.google.android.gms.games.multiplayer.realtime;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

final class RoomRelay {
    interface Frame {
        void writeTo(DataOutputStream out) throws IOException;
    }

    private static final class RelayRoom {
        final String id;
        final List<Member> members = new ArrayList<>();

        RelayRoom(String id) {
            this.id = id;
        }
    }

    private RelayRoom mWaiting = null;
    private int mRooms = 0;

    private RoomRelay() {
    }

    static Socket connect() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        int port = Integer.getInteger("games.port", 8766);
        try {
            return new Socket(loopback, port);
        } catch (ConnectException none) {
            try {
                ServerSocket server = new ServerSocket(port, 50, loopback);
                RoomRelay relay = new RoomRelay();
                Thread accept = new Thread(() -> {
                    while (true) {
                        try {
                            relay.new Member(server.accept()).start();
                        } catch (IOException e) {
                            return;
                        }
                    }
                }, "RoomRelay");
                accept.setDaemon(true);
                accept.start();
            } catch (BindException opened) {
                // Another copy opened it meanwhile.
            }
            return new Socket(loopback, port);
        }
    }

    /** Writes one whole frame; frames from several threads do not mix. */
    static void write(Socket socket, Frame frame) throws IOException {
        synchronized (socket) {
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            frame.writeTo(out);
            out.flush();
        }
    }

    private final class Member extends Thread {
        private final Socket mSocket;
        private RelayRoom mRoom;
        private String mPid;
        private String mPlayerId;
        private String mName;

        Member(Socket socket) {
            mSocket = socket;
            setDaemon(true);
        }

        private void sendJoined(Member other) throws IOException {
            write(mSocket, out -> {
                out.writeUTF("JOINED");
                out.writeUTF(other.mPid);
                out.writeUTF(other.mPlayerId);
                out.writeUTF(other.mName);
            });
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(mSocket.getInputStream()));
                if (!in.readUTF().equals("JOIN"))
                    return;
                mPlayerId = in.readUTF();
                mName = in.readUTF();
                synchronized (RoomRelay.this) {
                    if (mWaiting == null)
                        mWaiting = new RelayRoom("room-" + (++mRooms));
                    mRoom = mWaiting;
                    mRoom.members.add(this);
                    mPid = "p" + mRoom.members.size();
                    write(mSocket, out -> {
                        out.writeUTF("CREATED");
                        out.writeUTF(mRoom.id);
                        out.writeUTF(mPid);
                    });
                    if (mRoom.members.size() == 2) {
                        mWaiting = null;
                        Member first = mRoom.members.get(0);
                        first.sendJoined(this);
                        sendJoined(first);
                    }
                }
                while (in.readUTF().equals("MSG")) {
                    String to = in.readUTF();
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    Member target = null;
                    synchronized (RoomRelay.this) {
                        for (Member m : mRoom.members)
                            if (m.mPid.equals(to))
                                target = m;
                    }
                    if (target != null)
                        write(target.mSocket, out -> {
                            out.writeUTF("MSG");
                            out.writeInt(data.length);
                            out.write(data);
                        });
                }
            } catch (IOException e) {
                // The player left or its copy ended.
            } finally {
                leave();
            }
        }

        private void leave() {
            synchronized (RoomRelay.this) {
                if (mRoom != null) {
                    mRoom.members.remove(this);
                    if (mWaiting == mRoom && mRoom.members.isEmpty())
                        mWaiting = null;
                    for (Member m : mRoom.members) {
                        try {
                            write(m.mSocket, out -> {
                                out.writeUTF("LEFT");
                                out.writeUTF(mPid);
                            });
                        } catch (IOException e) {
                        }
                    }
                }
            }
            try {
                mSocket.close();
            } catch (IOException e) {
            }
        }
    }
}
