package com.zenbetra.base.net.socket;

import com.zenbetra.base.net.tcp.ServerAddress;

import java.util.List;

/**
 * Gives the TCP servers to connect to; null when they can't be had.
 */
public interface ServerListProvider {
    List<ServerAddress> getServerList();
}
