/*
 * Lists chat boxes, mixed with any header entries the caller supplies. Tapping a box's gouda view
 * requests a new snap of type 3 for that box under the party id given at construction.
 * setChatBoxes replaces the single backing list, and getItemViewType maps keyed entries to label
 * rows and all others to chat box rows. Each holder reads its entry straight from that list. On a
 * successful reply, createSnap records the new snap locally through SyncManager and shows a toast.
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

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseRecyclerAdapter;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.components.database.model.ChatBoxModel;
import com.veltetro.flashchat.components.database.model.SnapModel;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.snap.AuvSnap;
import com.veltetro.flashchat.ui.view.GroupIconsCircleView;
import com.veltetro.flashchat.util.AppUtils;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

public class ChatboxGoudaAdapter extends BaseRecyclerAdapter {

    LayoutInflater inflater;

    private List<ChatBoxModel> chatBoxes = new ArrayList<>();
    Activity activity;
    /**
     * Sent with every snap request and stored as the saved snap's party id.
     */
    long chatboxId;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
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


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    public ChatboxGoudaAdapter(Activity activity, long chatboxId) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.chatboxId = chatboxId;
    }


    public void setChatBoxes(List<ChatBoxModel> chatBoxes) {
        // Null and empty lists both just clear the list. Otherwise the given boxes are copied in
        // order, so any keyed header must already be in the caller's list.
        if(chatBoxes != null && !chatBoxes.isEmpty()) {
            this.chatBoxes.clear();

            this.chatBoxes.addAll(chatBoxes);
            notifyDataSetChanged();
        } else {
            this.chatBoxes.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Type 1 inflates a chat box row. Every other type, which here is only the 0 of keyed entries,
     * inflates the label layout.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View chatboxItemView = inflater.inflate(R.layout.call_chatbox_item, parent, false);
                return new ChatboxViewHolder(chatboxItemView);
            default:
                View labelTextView = inflater.inflate(R.layout.list_item_base_string, parent, false);
                return new LabelViewHolder(labelTextView);
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemViewType(int position) {
        ChatBoxModel chatbox = chatBoxes.get(position);
        return (chatbox.isKeyed()) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return  chatBoxes == null ? 0 : chatBoxes.size();
    }

    private void createSnap(ChatBoxModel chatBoxModel){
        RpcClient.createSnap(chatBoxModel.getId(), 3, chatboxId, new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message message, int status) {
                Logger.log("jdoe at sign chatroom box status " + status);
                SnapModel snapModel = new SnapModel();
                // Only status 1 is examined; for any other status nothing is saved and no message
                // is shown.
                if (status == 1) {
                    try {
                        // The payload is unpacked as CreateSnapRsp, and parse failures surface as
                        // InvalidProtocolBufferException, which is handled below.
                        AuvSnap.CreateSnapRsp signRsp = message.getMessageObject().unpack(AuvSnap.CreateSnapRsp.class);
                        if (signRsp.getCode() == 0) {
                            // The local record combines the snap id from the server with data held
                            // on the device. The current user is the owner and supplies the head
                            // image, the type is the same 3 sent in the request, and the local
                            // clock gives the creation time.
                            String headUrl = FCApplication.getUserInfo().getUser().getUhead();
                            snapModel.setId(signRsp.getSnapId());
                            snapModel.setChatboxId(chatBoxModel.getId());
                            snapModel.setOwnerUid(FCApplication.getCurrentUserId());
                            snapModel.type = 3;
                            snapModel.setPartyId(chatboxId);
                            snapModel.setOwnerHead(headUrl);
                            snapModel.setCreateTime(System.currentTimeMillis());
                            SyncManager.saveSnap(snapModel);
                            // The server text is used as the toast when it is non-empty; otherwise
                            // the generic success string is shown.
                            AppUtils.showToast(signRsp.getMsg() == null || signRsp.getMsg().isEmpty() ? activity.getString(R.string.operate_sucess):signRsp.getMsg());
                        } else {
                            // A non-zero code shows the server text as a failure and saves
                            // nothing.
                            AppUtils.showFailure(signRsp.getMsg());
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                        // A payload that cannot be parsed is reported through showFailure with an
                        // empty text.
                        AppUtils.showFailure("");
                    }
                }
            }
        });
    }


    /**
     * Row for one chat box that shows its display name, a group icon from its head urls and its
     * member count formatted with member_count2.
     */
    class ChatboxViewHolder extends BaseViewHolder implements View.OnClickListener {

        /**
         * Set on every bindData so onClick acts on the box currently shown by a recycled row.
         */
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
            chatbox = ChatboxGoudaAdapter.this.chatBoxes.get(position);

            countryName.setText(chatbox.getDisplayName());
            userIcon.setImages(chatbox.getHeadUrls());

            setOnClickListener(this);

            goudaBtn.setOnClickListener(this);
            onlineDesc.setText(activity.getString(R.string.member_count2, chatbox.getMemberCount()));
        }

        @Override
        public void onClick(View v) {
            // Only the gouda view's id triggers a snap request; clicks from other views are
            // ignored.
            if (v.getId() == R.id.gouda) {
                    createSnap(chatbox);
            }
        }

    }

    class LabelViewHolder extends BaseViewHolder {

        @BindView(R.id.text)
        TextView text;


        public LabelViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            // Reads the same list position a chat box row would and shows only the entry's key.
            ChatBoxModel chatbox = ChatboxGoudaAdapter.this.chatBoxes.get(position);
            text.setText(chatbox.key);
        }

    }

}
