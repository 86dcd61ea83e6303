/*
 * A paged reply listing blocked users; the paging fields come from HDPageData.
 */
package com.veltetro.flashchat.components.rpc.http.model;

import com.veltetro.flashchat.app.base.model.FCUser;

import java.util.ArrayList;

/**
 * 受阻朋友相应model
 */

public class HDBuddyBlockedListResp extends HDPageData {

    public ArrayList<FCUser> blocked_list;
}
