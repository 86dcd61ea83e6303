package com.veltetro.flashchat.components.rpc.http.model;

/**
 * One diamond pack on sale: goodsName is shown as the amount, goodsPrice in yuan.
 */
public class HDGoods {
    private long id;
    private String goodsName;
    private double goodsPrice;

    public long getId() {
        return id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }
}
