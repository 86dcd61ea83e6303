/*
 * Lists search matches of two kinds, buddies and chatboxes, in one row layout, and opens a chat
 * room when a row is tapped. setItems copies the list that bindData later reads by position, and
 * each holder switches between a single user icon and a group icon view according to the item's
 * type. Tapping a chatbox starts ChatBoxRoomActivity with its id directly. Tapping a buddy first
 * asks the server through RpcClient to create a chatbox with that user, stores the returned
 * chatbox through SyncManager, and only then opens the room.
 */
package com.veltetro.flashchat.app.chatbox;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.components.database.model.BaseModel;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.database.model.ChatBoxModel;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.chatbox.AuvChatbox;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.object.AuvObject;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.ui.view.GroupIconsCircleView;
import com.veltetro.flashchat.util.AppUtils;
import com.veltetro.flashchat.util.ImageLoaderUtils;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

class SearchContentAdapter extends RecyclerView.Adapter {

    /**
     * Row holder for one match; it passes itself to setOnClickListener in the constructor, so a
     * tap acts on whichever item was bound last.
     */
    class FcChatBoxViewHolder extends BaseViewHolder implements View.OnClickListener {
        public FcChatBoxViewHolder(View itemView) {
            super(itemView);
            setOnClickListener(this);
        }

        @BindView(R.id.chatbox_message_layout)
        View mainLayout;
        @BindView(R.id.chatbox_user_icon)
        GroupIconsCircleView headImageView;

        @BindView(R.id.buddy_user_icon)
        FCHeadImageView budduyImageView;

        @BindView(R.id.chatbox_message_count)
        TextView messageCountView;

        @BindView(R.id.chatbox_message_name)
        TextView nameView;

        @BindView(R.id.chatbox_message_hint)
        TextView hintView;

        public BaseModel item;

        @Override
        public void bindData(int position) {
            // Positions come from RecyclerView and stay below getItemCount, so they always fall
            // within items; a null item, or a model of any other type, leaves the views as an
            // earlier binding set them.
            item = items.get(position);
            if (item != null) {
                if (item instanceof BuddyModel) {
                    // Buddy rows use the single FCHeadImageView loaded from head_url, while
                    // chatbox rows hand all head urls to GroupIconsCircleView; the other view is
                    // hidden so only one icon shows.
                    budduyImageView.setVisibility(View.VISIBLE);
                    headImageView.setVisibility(View.GONE);
                    BuddyModel buddy = (BuddyModel) item;
                    ImageLoaderUtils.loadImageWithOption(FCApplication.getPictureService(), buddy.head_url, budduyImageView, true);
                    nameView.setText(buddy.getUserName());
                } else if (item instanceof ChatBoxModel) {
                    budduyImageView.setVisibility(View.GONE);
                    headImageView.setVisibility(View.VISIBLE);
                    ChatBoxModel chatbox = (ChatBoxModel) item;
                    headImageView.setImages(chatbox.getHeadUrls());
                    nameView.setText(chatbox.getDisplayName());
                }
            }
        }

        @Override
        public void onClick(View v) {

            // Before the first bindData call item is null and neither branch runs, so a tap does
            // nothing.
            if (item instanceof BuddyModel) {
                BuddyModel buddy = (BuddyModel) item;
                createChatboxWithUser(buddy.getId());
            } else if (item instanceof ChatBoxModel) {
                ChatBoxModel chatbox = (ChatBoxModel) item;
                Intent intent = new Intent(context, ChatBoxRoomActivity.class);
                intent.putExtra("chatbox_id", chatbox.getChatboxId());
                // NEW_TASK is needed because context may be any Context, and starting an activity
                // from a non-Activity context requires this flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    public SearchContentAdapter(Context context) {
        this.context = context;
    }

    private Context context;
    private List<BaseModel> items = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    /**
     * viewType is ignored, because every row uses the same layout and holder type.
     */
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.chatbox_search_content_item, parent, false);
        FcChatBoxViewHolder holder = new FcChatBoxViewHolder(view);
        return holder;
    }


    public void bindViewHolder(BaseViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return items != null && !items.isEmpty() ? items.size() : 0;
    }

    public void setItems(List<BaseModel> items) {
        // A null or empty list returns early and keeps the previous items on screen instead of
        // clearing them.
        if (items == null || items.isEmpty()) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    // Creates a chatbox with the given user and opens it on success.
    private void createChatboxWithUser(long uid) {
        // A uid of 0 is treated as no user, and no request is sent.
        if (uid == 0) {
            return;
        }
        ArrayList<Long> uids = new ArrayList<>();
        uids.add(uid);

        // The request carries a one-element uid list and the local chatbox version from
        // SyncManager.
        RpcClient.createChatbox(uids, SyncManager.getChatboxVersion(), new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message rsp, int state) {
                // State 1 is the only value handled as a delivered response; any other state shows
                // the failure toast.
                if (state == 1) {
                    try {
                        AuvChatbox.CreateChatboxRsp createChatboxRsp = rsp.getMessageObject().unpack(AuvChatbox.CreateChatboxRsp.class);
                        // Within a response, code 0 means the chatbox was created; any other code
                        // shows the same failure toast.
                        if (createChatboxRsp.getCode() == 0) {
                            AuvObject.Chatbox chatbox = createChatboxRsp.getChatbox();
                            // The chatbox is stored through SyncManager before the room activity
                            // is started with its id.
                            SyncManager.saveChatbox(chatbox);

                            Intent intent = new Intent(context, ChatBoxRoomActivity.class);
                            intent.putExtra("chatbox_id", chatbox.getId());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            AppUtils.showToast(context.getString(R.string.operate_failure));
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // A response that cannot be unpacked as CreateChatboxRsp is only printed,
                        // so no toast is shown and no room opens.
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showToast(context.getString(R.string.operate_failure));
                }
            }
        });
    }
}
