/*
 * A reply listing diamond goods. Gson fills diamondList by field name, and it stays null when the
 * key is absent.
 */
package com.veltetro.flashchat.components.rpc.http.model;

import java.util.List;

/**
 * 获取钻石商品列表的http相应
 */
public class HDGoodsDiamondListResp extends HDData {
    private List<HDGoods> diamondList;

    public List<HDGoods> getDiamondList() {
        return diamondList;
    }

    public void setDiamondList(List<HDGoods> diamondList) {
        this.diamondList = diamondList;
    }
}
