package com.veltetro.flashchat.components.rpc.http.model;

/**
 * An image stored on the server: its id and the url it is served from.
 */
public class HDImage {
    private long id;
    private String url;

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
