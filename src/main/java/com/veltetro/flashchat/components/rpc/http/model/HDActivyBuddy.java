/*
 * One active-friend entry, made of a user id and a login time value.
 */
package com.veltetro.flashchat.components.rpc.http.model;

public class HDActivyBuddy {

    public long uid;
    public long loginTime;
}
