/*
 * Lists buddies found by an online search and lets the user send a buddy request to anyone who is
 * not already a buddy. setBuddies replaces the list, and each BuddyItemHolder shows a name and a
 * resized head icon and wires the add button, whose click calls sendBuddyRequest. On success the
 * RPC callback removes the buddy from the list. The callback also logs an analytics flag and posts
 * the result code and server text to the handler. The handler shows a toast on the thread that
 * created the adapter, unless the activity is finishing.
 */
package com.veltetro.flashchat.app.chatbox;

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

import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.buddyrequest.AuvBuddyRequest;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchOnlineAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the adapter: setBuddies copies into it, and a successful request removes from it.
     */
    private List<BuddyModel> buddies = new ArrayList<BuddyModel>();
    LayoutInflater inflater;
    Activity activity;
    /**
     * Pixel size read once from a dimension resource and used for both the width and the height of
     * each head image.
     */
    private int headIconSize;

    // Shows the result of a buddy request (what == 1) on the UI thread.
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            // Messages that arrive after the activity starts finishing are dropped, so no toast
            // appears on a closing screen.
            if (activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 1: {
                    // arg1 holds the server code, with 0 meaning success, or -1 when no response
                    // arrived.
                    boolean sucess = msg.arg1 == 0;
                    if (sucess) {
                        // The server's message text is preferred; the default string is used only
                        // when obj is null.
                        Toast.makeText(activity, msg.obj != null ? msg.obj.toString() : activity.getString(R.string.operate_sucess), Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(activity, msg.obj != null ? msg.obj.toString() : activity.getString(R.string.operate_failure), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    public SearchOnlineAdapter(Activity context) {
        inflater = LayoutInflater.from(context);
        this.activity = context;
        // getDimension returns pixels as a float, and the cast drops the fraction.
        headIconSize = (int) context.getResources().getDimension(R.dimen.budy_head_icon_size);
    }

    public void setBuddies(List<BuddyModel> buddies) {
        // Unlike the chatbox search list, a null or empty list here clears the rows.
        if (buddies != null && !buddies.isEmpty()) {
            this.buddies.clear();
            this.buddies.addAll(buddies);
            notifyDataSetChanged();
        } else {
            this.buddies.clear();
            notifyDataSetChanged();
        }
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view;
        view = inflater.inflate(R.layout.call_buddy_item, parent, false);
        BuddyItemHolder holder = new BuddyItemHolder(view);
        return holder;
    }


    public void bindViewHolder(BaseViewHolder holder, int position) {
        holder.bindData(position);
    }

    /**
     * Returns Object, so bindData casts the result back to BuddyModel; the position must lie
     * within buddies.
     */
    private Object getBuddy(int position) {
        return buddies.get(position);
    }

    @Override
    public int getItemCount() {
        return buddies.size();
    }

    class BuddyItemHolder extends BaseViewHolder implements View.OnClickListener {
        BuddyModel buddy;

        @BindView(R.id.user_name)
        TextView countryName;

        @BindView(R.id.user_icon)
        FCHeadImageView userIcon;

        @BindView(R.id.online_desc)
        TextView onlineDesc;

        @BindView(R.id.online_icon)
        View onLineIcon;

        @BindView(R.id.gouda)
        View goudaBtn;

        @BindView(R.id.add)
        View addBtn;
        @BindView(R.id.add_btn_icon)
        View addBtnIcon;
        @BindView(R.id.add_btn_text)
        TextView addBtnText;

        public BuddyItemHolder(View itemView) {
            super(itemView);
            // Colours, visibility and background that never change per row are set once, when the
            // holder is made.
            countryName.setTextColor(activity.getResources().getColor(R.color.black));
            onlineDesc.setTextColor(activity.getResources().getColor(R.color.white_80p));
            onlineDesc.setVisibility(View.VISIBLE);
            goudaBtn.setBackgroundResource(R.drawable.party_guide_login_bg);
        }

        @Override
        public void bindData(int position) {
            BuddyModel buddy = (BuddyModel) getBuddy(position);
            this.buddy = buddy;
            countryName.setText(buddy.getUserName());

            ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), buddy.head_url, userIcon, headIconSize, headIconSize);
            userIcon.setVisibility(View.VISIBLE);

            // This list never shows the gouda button or the online icon.
            goudaBtn.setVisibility(View.GONE);
            onLineIcon.setVisibility(View.GONE);

            // Existing buddies get no add button; for everyone else the listener is set again on
            // each bind, and onClick acts only on the add id.
            if (buddy.isBuddyOfMe()) {
                addBtn.setVisibility(View.GONE);

            } else {
                addBtn.setVisibility(View.VISIBLE);
                addBtn.setOnClickListener(this);
            }

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.add) {
                sendBuddyRequest(buddy);
            }
        }
    }

    private void sendBuddyRequest(final BuddyModel buddy) {
        RpcClient.sendBuddyRequest(buddy.id, SyncManager.getBuddyVersion(), SyncManager.getChatboxVersion(), AuvBuddyRequest.SendBuddyRequestReq.SourceType.FROM_SEARCH,
                buddy.getRecommdType(), new TcpConnectionManager.ResponseCallback() {
                    @Override
                    public void onResponse(AuvMessage.Message rsp, int state) {
                        // obtainMessage ties the message to this handler, so the sendMessage call
                        // below delivers it to handleMessage on the handler's thread.
                        Message message = handler.obtainMessage(1);
                        if (state == 1) {
                            AuvCommon.CommonRsp commonRsp = ProtoConverter.unpackCommonRsp(rsp);
                            message.arg1 = commonRsp.getCode();
                            message.obj = commonRsp.getMsg();

                            if (commonRsp.getCode() == 0) {
                                // On success the buddy leaves the list at once, and the handler
                                // calls notifyDataSetChanged again when it shows the toast.
                                buddies.remove(buddy);
                                notifyDataSetChanged();
                            }

                            // The event flag is true only when the server code is 0.
                            AnalyticsTracker.trackEventFlag(activity, "", "" + buddy.id, commonRsp.getCode() == 0 ? true : false);
                        } else {
                            // With no response, arg1 is -1 and obj stays null, so the handler
                            // shows the default failure string.
                            message.arg1 = -1;
                            AnalyticsTracker.trackEventFlag(activity, "", "" + buddy.id, false);
                        }
                        handler.sendMessage(message);
                    }
                });
    }
}
