/*
 * Response that holds tag data as a single JSON string, left for callers to parse.
 */
package com.veltetro.flashchat.components.rpc.http.model;

public class HDTagListResp extends HDData {

    private String tag_json;

    public String getTag_json() {
        return tag_json;
    }

    public void setTag_json(String tag_json) {
        this.tag_json = tag_json;
    }
}
