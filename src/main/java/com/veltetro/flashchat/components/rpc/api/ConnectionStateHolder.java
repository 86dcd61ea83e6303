/*
 * Holds one connection state, set in the constructor and only read back after that. The nested
 * enum lists the possible states.
 */
package com.veltetro.flashchat.components.rpc.api;

public class ConnectionStateHolder {
    private ConnectionState state;

    public ConnectionStateHolder(ConnectionState state) {
        this.state = state;
    }

    public ConnectionState getState() {
        return state;
    }

    public static enum ConnectionState {
        CLOSED_NORMAL,
        CLOSED_ERROR,
        RECONN_IN,
        RECONN_FAILED,
        RECONN_SUCC,
        CONNECTED
    }
}
