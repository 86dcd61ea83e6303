/*
 * Shows one scrolling list that combines the user's buddies and chat boxes, each section headed by
 * a label row. Tapping a buddy's gouda view sends that buddy a party invite for the chat box id
 * given at construction. setBuddies and setChatBoxes fill two backing lists, and getItem treats
 * them as one sequence with buddies first. getItemViewType picks a label, buddy or chat box row
 * from the item's model, and each holder reads its item back through getItem while binding. Invite
 * replies are posted to the adapter's Handler, which shows a toast with the outcome.
 */
package com.veltetro.flashchat.app.party;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseRecyclerAdapter;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.database.model.ChatBoxModel;
import com.veltetro.flashchat.components.rpc.api.PartyMessageHandler;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.ui.view.GroupIconsCircleView;
import com.veltetro.flashchat.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatboxBuddySearchAdapter extends BaseRecyclerAdapter {

    LayoutInflater inflater;

    private List<BuddyModel> buddies = new ArrayList<>();
    private List<ChatBoxModel> chatBoxes = new ArrayList<>();
    Activity activity;
    /**
     * Chat box id that every invite sent from this list targets.
     */
    long chatboxId;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    public ChatboxBuddySearchAdapter(Activity activity, long chatboxId) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.chatboxId = chatboxId;
    }

    public void setBuddies(List<BuddyModel> buddies) {
        // A null or empty list clears the section, header included, so no label row appears for an
        // empty section. Otherwise a header model built from the my_buddy string is placed before
        // the buddies, so n buddies become n+1 entries.
        if(buddies != null && !buddies.isEmpty()) {
            this.buddies.clear();
            this.buddies.add(BuddyModel.obtainDisplayLable(activity.getString(R.string.my_buddy)));
            this.buddies.addAll(buddies);

            notifyDataSetChanged();
        } else {
            this.buddies.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Same rule as setBuddies: a non-empty list of n boxes becomes n+1 entries headed by a keyed
     * model made from the my_group string, which getItemViewType maps to a label row.
     */
    public void setChatBoxes(List<ChatBoxModel> chatBoxes) {
        if(chatBoxes != null && !chatBoxes.isEmpty()) {
            this.chatBoxes.clear();
            ChatBoxModel keyBox = ChatBoxModel.createWithKey(activity.getString(R.string.my_group));
            this.chatBoxes.add(keyBox);
            this.chatBoxes.addAll(chatBoxes);
            notifyDataSetChanged();
        } else {
            this.chatBoxes.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * View type 1 builds a buddy row and 2 a chat box row. Any other value, including the 0 used
     * for headers, builds a label row.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View ConnectionItemView = inflater.inflate(R.layout.call_buddy_item, parent, false);
                return new BuddyViewHolder(ConnectionItemView);
            case 2:
                View chatboxItemView = inflater.inflate(R.layout.call_chatbox_item, parent, false);
                return new ChatboxViewHolder(chatboxItemView);
            default:
                View labelTextView = inflater.inflate(R.layout.list_label_line_text_line_white, parent, false);
                return new LabelViewHolder(labelTextView);
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        super.bindItem(holder, position);
        holder.bindData(position);
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = getItem(position);
        if(obj instanceof BuddyModel) {
            return ((BuddyModel) obj).isDisplayLable() ? 0 : 1;
        } else if(obj instanceof ChatBoxModel) {
            return ((ChatBoxModel) obj).isKeyed() ? 0 : 2;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return buddies.size() + chatBoxes.size();
    }

    // Buddies come first, followed by chat boxes
    public Object getItem(int position) {
        // Positions below buddies.size() index the buddy list. The rest are shifted by that size
        // into chatBoxes, and anything at or beyond getItemCount returns null.
        if(position < buddies.size()) {
            return buddies.get(position);
        }else if(position < getItemCount()) {
            return chatBoxes.get(position - buddies.size());
        }
        return null;
    }

    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that builds the adapter. Messages with what 1 carry a result code in arg1, where 0 means
     * success, and optional server text in obj, which is shown in preference to the default
     * string.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity starts finishing are dropped, so no toast
            // appears for a closing screen.
            if (!activity.isFinishing()) {
                switch (msg.what) {
                    case 1:
                        if (msg.arg1 == 0) {
                            Toast.makeText(activity, msg.obj != null? msg.obj.toString():activity.getString(R.string.operate_sucess), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(activity, msg.obj != null? msg.obj.toString():activity.getString(R.string.operate_failure), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private void addBuddy(BuddyModel buddy) {
        // The reply callback does not touch any view; it only fills a message and sends it to
        // handler.
        PartyMessageHandler.sendPartyInvite(buddy.id, chatboxId, new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message message, int status) {
                Message msg = handler.obtainMessage(1);
                // Status 1 means a reply came back and is unpacked as a CommonRsp. Any other
                // status is reported as code -1, which the handler shows as a failure.
                if(status == 1) {
                    AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(message);
                    msg.arg1 = rsp.getCode();
                    // An empty server text becomes null so the handler falls back to its default
                    // string.
                    msg.obj = rsp.getMsg().isEmpty() ? null : rsp.getMsg();
                    if(rsp.getCode() == 0) {
                    }
                } else {
                    msg.arg1 = -1;
                }
                handler.sendMessage(msg);
            }
        });
    }

    private void onChatboxSelected(ChatBoxModel chatbox) {
    }


    /**
     * Row for one buddy, with the gouda view that sends an invite and a gouda_done marker shown in
     * its place for buddies marked selected.
     */
    class BuddyViewHolder extends BaseViewHolder implements View.OnClickListener {

        /**
         * Model from the last bindData call; onClick invites this buddy, so a recycled row acts on
         * whatever it currently shows.
         */
        BuddyModel buddy;

        @BindView(R.id.user_icon)
        FCHeadImageView userIcon;

        @BindView(R.id.user_name)
        TextView countryName;
        @BindView(R.id.online_desc)
        TextView onlineDesc;
        @BindView(R.id.online_icon)
        View onLineIcon;
        @BindView(R.id.gouda)
        View goudaBtn;
        @BindView(R.id.gouda_done)
        View goudaDone;

        public BuddyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            // The cast relies on getItemViewType having returned 1 for this position, which
            // happens only for a BuddyModel that is not a header.
            buddy = (BuddyModel) ChatboxBuddySearchAdapter.this.getItem(position);

            countryName.setText(buddy.getUserName());
            ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), buddy.head_url, userIcon);

            setOnClickListener(this);

            goudaBtn.setOnClickListener(this);

            // Exactly one of gouda and gouda_done is visible, chosen by buddy.isSelected.
            if(buddy.isSelected) {
                goudaDone.setVisibility(View.VISIBLE);
                goudaBtn.setVisibility(View.GONE);
            } else {
                goudaDone.setVisibility(View.GONE);
                goudaBtn.setVisibility(View.VISIBLE);
            }
            // Online state is asked of FCApplication for buddy.id on every bind, and the icon and
            // the description are shown or hidden together.
            if (FCApplication.getInstance().isBuddyOnline(buddy.id)){
                onLineIcon.setVisibility(View.VISIBLE);
                onlineDesc.setVisibility(View.VISIBLE);
            } else {
                onLineIcon.setVisibility(View.GONE);
                onlineDesc.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            // Only clicks whose view id is gouda act; any other view that reaches this listener is
            // ignored.
            if (v.getId() == R.id.gouda) {
                addBuddy(buddy);
            }
        }

    }

    class ChatboxViewHolder extends BaseViewHolder implements View.OnClickListener {

        ChatBoxModel chatbox;

        @BindView(R.id.user_icon)
        GroupIconsCircleView userIcon;

        @BindView(R.id.user_name)
        TextView countryName;
        @BindView(R.id.online_desc)
        TextView onlineDesc;
        @BindView(R.id.gouda)
        View goudaBtn;


        public ChatboxViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            chatbox = (ChatBoxModel) ChatboxBuddySearchAdapter.this.getItem(position);

            countryName.setText(chatbox.getDisplayName());
            userIcon.setImages(chatbox.getHeadUrls());

            setOnClickListener(this);

            goudaBtn.setOnClickListener(this);
            onlineDesc.setText(activity.getString(R.string.member_count2, chatbox.getMemberCount()));
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.gouda) {
                onChatboxSelected(chatbox);
            }
        }

    }

    /**
     * Header row for either section. The text comes from the buddy header's displayLable or the
     * chat box header's key, and it is left as it was when the item is neither.
     */
    class LabelViewHolder extends BaseViewHolder {

        @BindView(R.id.label_text)
        TextView text;


        public LabelViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            Object obj = ChatboxBuddySearchAdapter.this.getItem(position);

            if(obj instanceof BuddyModel) {
                BuddyModel buddy = (BuddyModel) obj;
                text.setText(buddy.displayLable);
            } else if(obj instanceof ChatBoxModel) {
                ChatBoxModel chatbox = (ChatBoxModel) obj;
                text.setText(chatbox.key);
            }

        }

    }

}
