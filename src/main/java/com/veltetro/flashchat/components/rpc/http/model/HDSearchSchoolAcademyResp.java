/*
 * Response data carrying a list of HDAcademy entries.
 */
package com.veltetro.flashchat.components.rpc.http.model;

import java.util.ArrayList;

public class HDSearchSchoolAcademyResp extends HDData {


    public ArrayList<HDAcademy> list;
}
