/*
 * Response that holds the invite_cards list of HDUserInviteItem entries.
 */
package com.veltetro.flashchat.components.rpc.http.model;

import java.util.ArrayList;

public class HDUserInviteCardResp extends HDData {
	public ArrayList<HDUserInviteItem> invite_cards;

	public HDUserInviteCardResp() {
    }
}
