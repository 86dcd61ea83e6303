/*
 * Describes one notification entry: a type code that starts as TYPE_DEFAULT (0), with
 * TYPE_ALTERNATE (1) as the other constant, plus an optional buddy, user and invite item, each
 * null until assigned.
 */
package com.veltetro.flashchat.components.events;

import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.rpc.http.model.HDUserInviteItem;

public class NotifyItem {

    public static int TYPE_DEFAULT = 0;
    public static int TYPE_ALTERNATE = 1;

    public int type = TYPE_DEFAULT;
    public BuddyModel buddy;
    public FCUser user;
    public HDUserInviteItem inviteItem;
}
