/*
 * Shows a list of buddies in a RecyclerView, where some entries are section labels and the rest
 * are buddy rows that can each be invited to a party. setBuddyList replaces the adapter's own copy
 * of the data. getItemViewType picks the row kind from each BuddyModel, createItemViewHolder
 * inflates the matching layout, and each holder's bindData reads its entry back from buddyList by
 * position. Tapping a row's gouda button sends an invite through PartyMessageHandler, and the
 * reply comes back through handler, which shows the result as a toast on the activity.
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

import com.veltetro.commontools.CommonUtils;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.rpc.api.PartyMessageHandler;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class CallBuddyAdapter extends RecyclerView.Adapter {

    /**
     * Label rows use view type 0 and buddy rows use 1; createItemViewHolder treats every value
     * other than 1 as a label.
     */
    private static final int VIEW_TYPE_LABEL = 0;
    private static final int VIEW_TYPE_BUDDY_ITEM = 1;
    private List<BuddyModel> buddyList = new ArrayList<BuddyModel>();
    LayoutInflater inflater;
    Activity activity;
    /**
     * Passed as the second argument of sendPartyInvite, together with the id of each invited
     * buddy.
     */
    long userId;

    public CallBuddyAdapter(Activity activity, long userId) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Copies the elements into buddyList rather than keeping the caller's list, so later changes
     * to the argument do not reach the adapter until it is passed again. A null or empty list
     * clears all rows, and both paths call notifyDataSetChanged to redraw everything.
     */
    public void setBuddyList(List<BuddyModel> list) {
        if (null == list || list.isEmpty()) {
            buddyList.clear();
            this.notifyDataSetChanged();
            return;
        }

        buddyList.clear();
        buddyList.addAll(list);
        this.notifyDataSetChanged();
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        View itemView;
        switch (viewType) {

            case VIEW_TYPE_BUDDY_ITEM:
                itemView = inflater.inflate(R.layout.call_buddy_item, parent, false);
                holder = new CountryCodeViewHolder(itemView);
                break;

            default:
                itemView = inflater.inflate(R.layout.list_item_base_string, parent, false);
                holder = new LabelViewHolder(itemView);
                break;
        }

        return holder;
    }

    /**
     * This relies on the holder type from createItemViewHolder matching the entry at position,
     * since each bindData reads buddyList.get(position) itself.
     */
    public void bindViewHolder(BaseViewHolder viewHolder, int position) {
        viewHolder.bindData(position);
    }

    @Override
    public int getItemViewType(int position) {
        // An entry flagged by isDisplayLable becomes a label row showing displayLable; for
        // example, a list of label, buddy, buddy yields types 0, 1, 1.
        BuddyModel item = buddyList.get(position);
        if (item.isDisplayLable()) {
            return VIEW_TYPE_LABEL;
        }
        return VIEW_TYPE_BUDDY_ITEM;
    }

    @Override
    public int getItemCount() {
        return buddyList == null ? 0 : buddyList.size();
    }

    class LabelViewHolder extends BaseViewHolder {

        @BindView(R.id.text) TextView text;

        public LabelViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            BuddyModel item = buddyList.get(position);
            text.setText(item.displayLable);
        }
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener{

        /**
         * Reassigned on every bindData, so a click on a recycled row invites the buddy it
         * currently shows, not the one it was first bound to.
         */
        BuddyModel buddy;

        @BindView(R.id.user_name) TextView countryName;
        @BindView(R.id.user_icon) FCHeadImageView userIcon;
        @BindView(R.id.online_desc) TextView onlineDesc;
        @BindView(R.id.online_icon) View onLineIcon;
        @BindView(R.id.gouda) View goudaBtn;
        @BindView(R.id.gouda_done) View goudaDone;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            buddy = buddyList.get(position);
            countryName.setText(buddy.getUserName());
            ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(),buddy.head_url,userIcon);
            // Both the row and the gouda button get this holder as their listener, but onClick
            // acts only on the gouda id, so taps elsewhere on the row do nothing here.
            setOnClickListener(this);
            goudaBtn.setOnClickListener(this);

            // A selected buddy shows goudaDone in place of the button, and exactly one of the two
            // is visible.
            if (buddy.isSelected) {
                goudaDone.setVisibility(View.VISIBLE);
                goudaBtn.setVisibility(View.GONE);
            } else {
                goudaDone.setVisibility(View.GONE);
                goudaBtn.setVisibility(View.VISIBLE);
            }

            if (FCApplication.getInstance().isBuddyOnline(buddy.id)) {
                onLineIcon.setVisibility(View.VISIBLE);
            } else {
                onLineIcon.setVisibility(View.GONE);
            }

            if (buddy.lastTouchDesc != null) {
                // lastTouchDesc is the format pattern and the relative time is its argument, so a
                // pattern "seen %s" with "5 minutes ago" renders "seen 5 minutes ago". Without a
                // pattern the text is cleared, so a recycled row does not keep an old value.
                onlineDesc.setText(String.format(buddy.lastTouchDesc, CommonUtils.formatTimeAgo(buddy.lastTouchTime, activity)));
            } else {
                onlineDesc.setText("");
            }
            // Passing 0 for a side sets no drawable there, so only starred buddies get the small
            // star at the right end of the name.
            countryName.setCompoundDrawablesWithIntrinsicBounds(0, 0, buddy.isMyStar() ? R.drawable.ic_buddy_star_select_small : 0, 0);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.gouda){
                callBuddy(buddy);
            }
        }
    }

    /**
     * Built with the default constructor, so it delivers on the looper of the thread that created
     * the adapter; the invite callback posts here instead of touching views itself.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Once the activity is finishing, the result is dropped and no toast is shown.
            if(activity.isFinishing()){
                return;
            }
            switch (msg.what){
                // result of a call invite
                case 1:
                    // arg1 holds the server code, where 0 means success. Server text wins when
                    // present, otherwise a stock string is used: code 0 with an empty message
                    // shows operate_sucess, and a non-1 state arrives with arg1 -1 and no obj, so
                    // it shows operate_failure.
                    if (msg.arg1 == 0) {
                        Toast.makeText(activity,msg.obj != null ? msg.obj.toString() : activity.getString(R.string.operate_sucess),Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity,msg.obj != null ? msg.obj.toString() : activity.getString(R.string.operate_failure),Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    private void callBuddy(BuddyModel buddy) {
        PartyMessageHandler.sendPartyInvite(buddy.id, this.userId, new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message rspMsg, int state) {
                Message msg = handler.obtainMessage(1);
                // Only state 1 has a response to unpack; any other state is reported as code -1
                // with no message.
                if (state == 1) {
                    AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(rspMsg);
                    msg.arg1 = rsp.getCode();
                    // An empty server message becomes null, so the handler falls back to its own
                    // string.
                    msg.obj = rsp.getMsg().isEmpty() ? null : rsp.getMsg();

                    if (rsp.getCode() == 0) {

                    }

                } else {

                    msg.arg1 = -1;
                }
                handler.sendMessage(msg);
            }
        });
    }
}
