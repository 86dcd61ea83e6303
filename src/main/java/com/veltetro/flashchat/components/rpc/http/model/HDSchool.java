/*
 * A school with its id, its name and a count of users.
 */
package com.veltetro.flashchat.components.rpc.http.model;

public class HDSchool {

    public String name;
    public int user_count;
    public long id;
}
