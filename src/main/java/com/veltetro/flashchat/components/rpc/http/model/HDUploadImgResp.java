/*
 * Response to an image upload, carrying the resulting HDImage in img.
 */
package com.veltetro.flashchat.components.rpc.http.model;

public class HDUploadImgResp extends HDData {
    private HDImage img;

    public HDImage getImg() {
        return img;
    }

    public void setImg(HDImage img) {
        this.img = img;
    }
}
