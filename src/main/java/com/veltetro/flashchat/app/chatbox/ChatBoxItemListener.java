/*
 * Three callbacks for a list item, each given the item's position.
 */
package com.veltetro.flashchat.app.chatbox;

/**
 * 聊天室绑定的事件
 */
public interface ChatBoxItemListener {

    void onItemClick(int position);

    void onItemLongClick(int position);

    void onItemAction(int position);
}
