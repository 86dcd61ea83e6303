/*
 * The reply to an order prepay request, carrying the prepay info string as the server sends it.
 */
package com.veltetro.flashchat.components.rpc.http.model;

public class HDPayOrderPrepayResp extends HDData {

    private String prepayInfo;

    public String getPrepayInfo() {
        return prepayInfo;
    }

    public void setPrepayInfo(String prepayInfo) {
        this.prepayInfo = prepayInfo;
    }

}
