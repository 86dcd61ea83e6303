/*
 * One club member, made of a user id and a head image address.
 */
package com.veltetro.flashchat.components.rpc.http.model;

public class HDClubMember {

    public long uid;
    public String headImg;
}
