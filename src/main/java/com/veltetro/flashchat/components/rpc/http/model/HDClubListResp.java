/*
 * Response data carrying a list of HDClub entries.
 */
package com.veltetro.flashchat.components.rpc.http.model;

import java.util.ArrayList;

public class HDClubListResp extends HDData {

    public ArrayList<HDClub> clubList;

}
