package com.zenbetra.base.net.tcp;

import com.zenbetra.base.net.socket.ServerListProvider;

import java.io.IOException;
import java.util.List;

/**
 * Brings a TcpConnection back after it broke. On connectionClosedOnError, or when reconnect is
 * called, a thread asks the address provider for the servers and connects, waiting longer after
 * each failed attempt (2, 4, 8 ... up to 30 s). After the maximum number of retries the
 * connection's listeners hear reconnectionFailed. stop ends an attempt in progress and keeps the
 * manager quiet until the connection is up again or reconnect is called.
 */
public class ReconnectionManager implements ConnectionListener {
    private static int maxRetryCount = 5;

    private final TcpConnection connection;
    private ServerListProvider addressProvider;
    private volatile boolean stopped = false;
    private Thread reconnectThread;

    public ReconnectionManager(TcpConnection connection) {
        this.connection = connection;
        connection.addConnectionListener(this);
    }

    public static void setMaxRetryCount(int count) {
        maxRetryCount = count;
    }

    public static int getMaxRetryCount() {
        return maxRetryCount;
    }

    public void setAddressProvider(ServerListProvider provider) {
        this.addressProvider = provider;
    }

    /**
     * Starts reconnecting unless an attempt is already running or the connection is up.
     */
    public synchronized void reconnect() {
        stopped = false;
        if (connection.isConnected() || (reconnectThread != null && reconnectThread.isAlive())) {
            return;
        }
        reconnectThread = new Thread("tcp-reconnect") {
            @Override
            public void run() {
                runAttempts();
            }
        };
        reconnectThread.setDaemon(true);
        reconnectThread.start();
    }

    public synchronized void stop() {
        stopped = true;
        if (reconnectThread != null) {
            reconnectThread.interrupt();
            reconnectThread = null;
        }
    }

    private void runAttempts() {
        Exception failure = null;
        for (int attempt = 0; attempt <= maxRetryCount && !stopped; attempt++) {
            if (attempt > 0) {
                try {
                    Thread.sleep(Math.min(30000L, 1000L << attempt));
                } catch (InterruptedException e) {
                    return;
                }
                if (stopped) {
                    return;
                }
            }
            try {
                List<ServerAddress> servers = addressProvider != null ? addressProvider.getServerList() : null;
                if (servers == null) {
                    throw new IOException("no server list");
                }
                connection.connect(servers);
                return;
            } catch (Exception e) {
                failure = e;
            }
        }
        if (!stopped) {
            for (ConnectionListener listener : connection.getConnectionListeners()) {
                listener.reconnectionFailed(failure);
            }
        }
    }

    @Override
    public void processPacket(RpcClient packet) {
    }

    @Override
    public void connectionClosed() {
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        if (!stopped) {
            reconnect();
        }
    }

    @Override
    public void reconnectionFailed(Exception e) {
    }

    @Override
    public void connected(TcpConnection connection) {
        stopped = false;
    }
}
