/*
 * Response data carrying a list of HDPartyCategory entries.
 */
package com.veltetro.flashchat.components.rpc.http.model;

import java.util.ArrayList;

public class HDPartyCategoryListResp extends HDData {


    public ArrayList<HDPartyCategory> list;

}
