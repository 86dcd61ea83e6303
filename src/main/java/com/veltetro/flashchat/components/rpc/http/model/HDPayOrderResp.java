package com.veltetro.flashchat.components.rpc.http.model;

/**
 * The order created for a goods purchase.
 */
public class HDPayOrderResp extends HDData {
    private long orderId;

    public long getOrderId() {
        return orderId;
    }
}
