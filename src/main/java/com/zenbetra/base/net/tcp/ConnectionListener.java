package com.zenbetra.base.net.tcp;

/**
 * Told of a TcpConnection's packets and of changes to its state. The calls come from the
 * connection's own threads.
 */
public interface ConnectionListener {

    void processPacket(RpcClient packet);

    /**
     * The connection was closed on request (disconnect).
     */
    void connectionClosed();

    /**
     * The connection broke: a read or write failed or the server closed it.
     */
    void connectionClosedOnError(Exception e);

    /**
     * The ReconnectionManager gave up after its retries.
     */
    void reconnectionFailed(Exception e);

    void connected(TcpConnection connection);
}
