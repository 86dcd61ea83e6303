/*
 * Paged topic response with public fields is_last, total and page, and the topic_list of
 * HDPartySubjects.
 */
package com.veltetro.flashchat.components.rpc.http.model;

import java.util.ArrayList;

public class HDTopicListResp extends HDData {

	public boolean is_last;
	public int total;
	public int page;
	public ArrayList<HDPartySubjects> topic_list;

	public HDTopicListResp() {
	}

}
