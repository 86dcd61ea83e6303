package com.veltetro.flashchat.components.rpc.http.model;

/**
 * Whether an order has been paid, and the diamond balance after it.
 */
public class HDPayOrderCheckResp extends HDData {
    private boolean paid;
    private long diamondBalance;

    public boolean isPaid() {
        return paid;
    }

    public long getDiamondBalance() {
        return diamondBalance;
    }
}
