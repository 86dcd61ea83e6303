/*
 * The reply to the gift resource list request. Gson fills giftlist from the key of the same name,
 * and it stays null if the reply omits that key.
 */
package com.veltetro.flashchat.components.rpc.http.model;

import java.util.ArrayList;

/**
 * Android客户端请求礼物资源列表api的响应
 */
public class HDGiftResourceListResp extends HDData {
    private ArrayList<HDGiftResource> giftlist;

    public ArrayList<HDGiftResource> getGiftlist() {
        return giftlist;
    }

    public void setGiftlist(ArrayList<HDGiftResource> giftlist) {
        this.giftlist = giftlist;
    }
}
