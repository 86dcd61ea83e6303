package com.zenbetra.base.net.tcp;

/**
 * A packet on the TCP link: what TcpConnection writes as one frame and hands to its
 * ConnectionListeners when one arrives.
 */
public abstract class RpcClient {

    /**
     * The body of the packet's frame; TcpConnection puts the length in front of it.
     */
    public abstract byte[] toBytes();
}
