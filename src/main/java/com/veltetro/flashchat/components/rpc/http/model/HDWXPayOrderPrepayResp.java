/*
 * Response that carries the prepay data of a payment order as an FCwxPayInfo, read through
 * getPrepayInfo.
 */
package com.veltetro.flashchat.components.rpc.http.model;

public class HDWXPayOrderPrepayResp extends HDData {
    private FCwxPayInfo prepayInfo;

    public FCwxPayInfo getPrepayInfo() {
        return prepayInfo;
    }

    public void setPrepayInfo(FCwxPayInfo prepayInfo) {
        this.prepayInfo = prepayInfo;
    }
}
