/*
 * Response data carrying a list of active friends as HDActivyBuddy entries.
 */
package com.veltetro.flashchat.components.rpc.http.model;

import java.util.ArrayList;

public class HDActiveBuddyResp extends HDData {

    public ArrayList<HDActivyBuddy> activityFriends;

}
