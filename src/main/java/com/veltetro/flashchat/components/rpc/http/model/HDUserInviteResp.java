/*
 * Paged invite response with three HDUserInviteItem lists for existing users, recommendations and
 * contacts, plus is_last, total and page.
 */
package com.veltetro.flashchat.components.rpc.http.model;

import java.util.ArrayList;

public class HDUserInviteResp extends HDData {
    public ArrayList<HDUserInviteItem> existing_user; // 是	array	已存在的用户列表
    public ArrayList<HDUserInviteItem> recommendList; // 是 array推荐用户列表
    public ArrayList<HDUserInviteItem> contact; // 是 array 通讯录用户列表
    public boolean is_last;
    public int   total;
    public int   page;

	public HDUserInviteResp() {
    }
}
