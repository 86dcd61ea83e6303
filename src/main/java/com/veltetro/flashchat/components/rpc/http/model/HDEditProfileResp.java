/*
 * The reply to a profile edit, carrying the updated account that Gson fills from the account key.
 */
package com.veltetro.flashchat.components.rpc.http.model;

import com.veltetro.flashchat.app.base.model.FCUser;

/**
 * 编辑用户资料
 */
public class HDEditProfileResp extends HDData {

    private FCUser account;

    public FCUser getAccount() {
        return account;
    }

    public void setAccount(FCUser account) {
        this.account = account;
    }

}
