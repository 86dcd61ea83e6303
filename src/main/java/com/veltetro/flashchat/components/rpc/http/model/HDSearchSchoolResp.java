/*
 * Response data carrying a list of HDSchool entries.
 */
package com.veltetro.flashchat.components.rpc.http.model;

import java.util.ArrayList;

public class HDSearchSchoolResp extends HDData {


    public ArrayList<HDSchool> list;
}
