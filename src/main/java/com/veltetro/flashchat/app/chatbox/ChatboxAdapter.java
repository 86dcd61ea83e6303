/*
 * Shows one row per chat box held in the adapter's own copy of the list given to setItems, each
 * bound by its view holder from the row's position. A row shows either the peer's single head (a
 * one-to-one box whose peer is found) or the group icon view, then the name, a one-line hint of
 * the newest stored message, read from the snap table on every bind, and the unread badge. Taps
 * and long presses become adapter positions for the listener, which indexes its own list; setItems
 * leaves that list untouched.
 */
package com.veltetro.flashchat.app.chatbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.database.model.ChatBoxBuddyModel;
import com.veltetro.flashchat.components.database.model.ChatBoxModel;
import com.veltetro.flashchat.components.database.model.SnapModel;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.ui.view.GroupIconsCircleView;
import com.veltetro.flashchat.util.ImageLoaderUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The messages tab's chat box list: head (peer for 1:1, member heads for groups), name, the
 * newest message and the unread count. Taps and long presses go to the ChatBoxItemListener by
 * position.
 */
public class ChatboxAdapter extends RecyclerView.Adapter<ChatboxAdapter.ChatboxViewHolder> {

    /**
     * Finds the row's views once per inflated row; both head views are in every row and bindData
     * shows exactly one of them.
     */
    class ChatboxViewHolder extends BaseViewHolder {
        GroupIconsCircleView headImageView;
        FCHeadImageView buddyImageView;
        TextView messageCountView;
        TextView nameView;
        TextView hintView;

        ChatboxViewHolder(View itemView) {
            super(itemView);
            headImageView = (GroupIconsCircleView) itemView.findViewById(R.id.chatbox_user_icon);
            buddyImageView = (FCHeadImageView) itemView.findViewById(R.id.buddy_user_icon);
            messageCountView = (TextView) itemView.findViewById(R.id.chatbox_message_count);
            nameView = (TextView) itemView.findViewById(R.id.chatbox_message_name);
            hintView = (TextView) itemView.findViewById(R.id.chatbox_message_hint);
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives NO_POSITION while the row is being removed or laid
                    // out anew, so such taps are dropped instead of reaching the listener with an
                    // index that no longer exists.
                    int pos = getAdapterPosition();
                    if (chatBoxItemListener != null && pos != RecyclerView.NO_POSITION) {
                        chatBoxItemListener.onItemClick(pos);
                    }
                }
            });
            setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = getAdapterPosition();
                    if (chatBoxItemListener != null && pos != RecyclerView.NO_POSITION) {
                        chatBoxItemListener.onItemLongClick(pos);
                        // True only when the listener took the press, so a long press with no
                        // listener is not consumed.
                        return true;
                    }
                    return false;
                }
            });
        }

        @Override
        public void bindData(int position) {
            ChatBoxModel chatBox = items.get(position);
            // A one-to-one box whose peer cannot be found falls through to the group head view,
            // fed with the box's head urls.
            ChatBoxBuddyModel peer = chatBox.isOneToOne() ? chatBox.findPeerBuddy() : null;
            if (peer != null) {
                buddyImageView.setVisibility(View.VISIBLE);
                headImageView.setVisibility(View.GONE);
                ImageLoaderUtils.loadImageWithOption(FCApplication.getPictureService(), peer.head_url, buddyImageView, true);
            } else {
                buddyImageView.setVisibility(View.GONE);
                headImageView.setVisibility(View.VISIBLE);
                headImageView.setImages(chatBox.getHeadUrls());
            }
            nameView.setText(chatBox.getDisplayName());
            hintView.setText(lastMessageHint(chatBox));
            // Muted boxes show no count.
            int unread = chatBox.getUnreadCount();
            // e.g. 5 unread shows "5" and 150 shows "99+", while 0 unread or a muted box hides the
            // badge.
            if (unread > 0 && !chatBox.isMuted()) {
                messageCountView.setVisibility(View.VISIBLE);
                messageCountView.setText(unread > 99 ? "99+" : String.valueOf(unread));
            } else {
                messageCountView.setVisibility(View.GONE);
            }
        }
    }

    private Context context;
    /**
     * Owned by the adapter; setItems replaces its contents in place.
     */
    private List<ChatBoxModel> items = new ArrayList<>();
    private ChatBoxItemListener chatBoxItemListener;

    public ChatboxAdapter(Context context) {
        this.context = context;
    }

    public void setItemListener(ChatBoxItemListener itemListener) {
        this.chatBoxItemListener = itemListener;
    }

    /**
     * The list is copied, so the caller keeps its own list for indexing by position.
     */
    public void setItems(List<ChatBoxModel> chatBoxes) {
        // A null list leaves the adapter empty.
        items.clear();
        if (chatBoxes != null) {
            items.addAll(chatBoxes);
        }
        // Every row is redrawn, since any position may now hold another box.
        notifyDataSetChanged();
    }

    @Override
    public ChatboxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chatbox_search_content_item, parent, false);
        return new ChatboxViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatboxViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The newest stored message of the box as one line, e.g. "Ann: hello" or "Ann: [图片]".
     */
    private String lastMessageHint(ChatBoxModel chatBox) {
        try {
            // Runs a database query on each bind and takes the snap of this box with the newest
            // create_time.
            SnapModel snap = FCDataBaseHelper.getInstance().getSnapDao().queryBuilder()
                    .orderBy("create_time", false)
                    .where().eq("chatbox_id", chatBox.getId())
                    .queryForFirst();
            if (snap == null) {
                return "";
            }
            String content;
            // The first non-empty kind wins: text, then image, then video, then a positive party
            // id; otherwise the content is empty.
            if (!TextUtils.isEmpty(snap.getTextContent())) {
                content = snap.getTextContent();
            } else if (!TextUtils.isEmpty(snap.getImgOriginalUrl())) {
                content = "[图片]";
            } else if (!TextUtils.isEmpty(snap.getPlayUrl())) {
                content = "[视频]";
            } else if (snap.getPartyId() > 0) {
                content = "[Party]";
            } else {
                content = "";
            }
            String owner = snap.getOwnerDisplayName();
            // Group boxes put the sender in front, e.g. owner "Ann" and text "hi" give "Ann: hi";
            // one-to-one boxes and senders without a name show the content alone.
            return chatBox.isOneToOne() || TextUtils.isEmpty(owner) ? content : owner + ": " + content;
        } catch (SQLException e) {
            // A failed query falls through to an empty hint instead of failing the bind.
            e.printStackTrace();
        }
        return "";
    }
}
