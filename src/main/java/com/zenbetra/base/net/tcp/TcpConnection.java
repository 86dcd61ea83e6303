package com.zenbetra.base.net.tcp;

import com.veltetro.flashchat.proto.message.AuvMessage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One TCP link to the server. Each packet travels as a frame: a 4-byte big-endian length, then
 * that many bytes of a serialized AuvMessage.Message. A reader thread turns each frame that
 * arrives into an OutgoingMessage and hands it to every ConnectionListener.
 */
public class TcpConnection {
    private static final int CONNECT_TIMEOUT = 10000;

    private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private final Object writeLock = new Object();

    private volatile Socket socket;
    private DataOutputStream out;
    private ServerAddress serverAddress;

    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConnectionListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    List<ConnectionListener> getConnectionListeners() {
        return listeners;
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    public ServerAddress getServerAddress() {
        return serverAddress;
    }

    /**
     * Tries the servers, higher weight first (equal weights in list order), and keeps the first
     * that answers. Throws the last failure when none does. Does nothing when already connected.
     */
    public synchronized void connect(List<ServerAddress> servers) throws IOException {
        if (isConnected()) {
            return;
        }
        if (servers == null || servers.isEmpty()) {
            throw new IOException("no server address");
        }
        List<ServerAddress> ordered = new ArrayList<>(servers);
        Collections.sort(ordered, new Comparator<ServerAddress>() {
            @Override
            public int compare(ServerAddress a, ServerAddress b) {
                return b.getWeight() - a.getWeight();
            }
        });

        IOException failure = null;
        for (ServerAddress address : ordered) {
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(address.getHost(), address.getPort()), CONNECT_TIMEOUT);
                s.setTcpNoDelay(true);
                s.setKeepAlive(true);
                open(s, address);
                return;
            } catch (IOException e) {
                failure = e;
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }
        throw failure;
    }

    private void open(final Socket s, ServerAddress address) throws IOException {
        final DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
        synchronized (writeLock) {
            out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
        }
        serverAddress = address;
        socket = s;

        Thread reader = new Thread("tcp-reader-" + address) {
            @Override
            public void run() {
                readLoop(s, in);
            }
        };
        reader.setDaemon(true);
        reader.start();

        for (ConnectionListener listener : listeners) {
            listener.connected(this);
        }
    }

    private void readLoop(Socket s, DataInputStream in) {
        Exception error = null;
        try {
            while (true) {
                int length = in.readInt();
                byte[] body = new byte[length];
                in.readFully(body);
                OutgoingMessage packet = new OutgoingMessage(AuvMessage.Message.parseFrom(body));
                for (ConnectionListener listener : listeners) {
                    listener.processPacket(packet);
                }
            }
        } catch (Exception e) {
            error = e;
        } catch (OutOfMemoryError e) {
            error = new IOException(e);
        }

        // A socket closed by disconnect ends the loop normally; anything else is an error.
        boolean requested;
        synchronized (this) {
            requested = socket != s;
            if (!requested) {
                socket = null;
            }
        }
        closeSocket(s);
        if (requested) {
            return;
        }
        for (ConnectionListener listener : listeners) {
            listener.connectionClosedOnError(error);
        }
    }

    /**
     * Writes the packet as one frame. Throws when not connected or when the write fails.
     */
    public void sendPacket(RpcClient packet) throws IOException {
        byte[] body = packet.toBytes();
        synchronized (writeLock) {
            if (!isConnected() || out == null) {
                throw new IOException("not connected");
            }
            out.writeInt(body.length);
            out.write(body);
            out.flush();
        }
    }

    /**
     * Closes the link; the listeners hear connectionClosed. Does nothing when not connected.
     */
    public void disconnect() {
        Socket s = socket;
        if (s == null) {
            return;
        }
        socket = null;
        closeSocket(s);
        for (ConnectionListener listener : listeners) {
            listener.connectionClosed();
        }
    }

    private static void closeSocket(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
