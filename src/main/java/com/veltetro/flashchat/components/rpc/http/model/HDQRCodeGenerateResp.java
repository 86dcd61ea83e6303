/*
 * The reply to a QR code generation request, carrying the generated image.
 */
package com.veltetro.flashchat.components.rpc.http.model;

/**
 * 请求生成二维码的http响应
 */
public class HDQRCodeGenerateResp extends HDData {
    private HDImage img;

    public HDImage getImg() {
        return img;
    }

    public void setImg(HDImage img) {
        this.img = img;
    }
}
