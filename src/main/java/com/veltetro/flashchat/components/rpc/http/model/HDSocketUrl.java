/*
 * One socket endpoint: the host and port to connect to, plus a weight value.
 */
package com.veltetro.flashchat.components.rpc.http.model;

public class HDSocketUrl {
    public String    host;
    public int    port;
    public int    weight;
}
