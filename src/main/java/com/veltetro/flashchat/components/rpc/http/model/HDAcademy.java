/*
 * Holds an academy's id and name, plus the id of its college.
 */
package com.veltetro.flashchat.components.rpc.http.model;

public class HDAcademy {

    public long id;
    public String name;
    public long college_id;

}
