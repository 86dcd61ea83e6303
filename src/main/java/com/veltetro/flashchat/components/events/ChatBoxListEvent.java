/*
 * Groups chat boxes into pinned, recent and other lists for one event; the constructor keeps the
 * caller's list references, so later changes to those lists show through.
 */
package com.veltetro.flashchat.components.events;

import com.veltetro.flashchat.components.database.model.ChatBoxModel;

import java.util.List;

public class ChatBoxListEvent {

    private List<ChatBoxModel> pinnedChatBoxes;
    private List<ChatBoxModel> recentChatBoxes;
    private List<ChatBoxModel> otherChatBoxes;

    public ChatBoxListEvent(List<ChatBoxModel> pinnedChatBoxes, List<ChatBoxModel> recentChatBoxes,
            List<ChatBoxModel> otherChatBoxes) {
        this.pinnedChatBoxes = pinnedChatBoxes;
        this.recentChatBoxes = recentChatBoxes;
        this.otherChatBoxes = otherChatBoxes;
    }

}
