/*
 * Response data carrying an identity status code, which is kept private and accessed through a
 * getter and a setter.
 */
package com.veltetro.flashchat.components.rpc.http.model;

public class HDIdentityAuth extends HDData {
    private int identity_status;

    public int getIdentity_status() {
        return identity_status;
    }

    public void setIdentity_status(int identity_status) {
        this.identity_status = identity_status;
    }
}
