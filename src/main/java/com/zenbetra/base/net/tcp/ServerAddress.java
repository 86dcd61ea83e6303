package com.zenbetra.base.net.tcp;

/**
 * One TCP server endpoint. Of several, TcpConnection tries the higher weight first.
 */
public class ServerAddress {
    private String host;
    private int port;
    private int weight;

    public ServerAddress(String host, int port, int weight) {
        this.host = host;
        this.port = port;
        this.weight = weight;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public int getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
