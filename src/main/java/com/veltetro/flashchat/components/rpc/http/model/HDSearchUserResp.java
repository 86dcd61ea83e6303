/*
 * Paged response whose public users field carries the FCUser results of a search.
 */
package com.veltetro.flashchat.components.rpc.http.model;

import com.veltetro.flashchat.app.base.model.FCUser;

import java.util.ArrayList;

public class HDSearchUserResp extends HDPageData {
    public ArrayList<FCUser>           users;
}
