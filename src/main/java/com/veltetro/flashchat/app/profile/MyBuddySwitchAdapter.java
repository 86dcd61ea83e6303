/*
 * Lists buddies with one switch per row for one of three per-buddy settings chosen by mode,
 * optionally headed by a text label row. setBuddies copies the given list, adding the label first
 * except in mode 3; getItemViewType tells label rows from buddy rows and onCreateViewHolder builds
 * the matching holder. Each buddy row shows the flag its mode selects, and tapping the row sends
 * an RPC asking for the opposite value, whose reply is shown through AppUtils.showRpcResult.
 */
package com.veltetro.flashchat.app.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseRecyclerAdapter;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.ui.view.IosSwitchView;
import com.veltetro.flashchat.util.AppUtils;
import com.veltetro.flashchat.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class MyBuddySwitchAdapter extends BaseRecyclerAdapter {

    /**
     * View type of buddy rows; label rows get 0 from getItemViewType and land in
     * onCreateViewHolder's default branch.
     */
    private static final int HEAD_TYPE_COUNTRY = 1;

    /**
     * Position 0 holds the label when one was added, so positions here are shifted by one against
     * the list given to setBuddies.
     */
    private List<BuddyModel> buddies = new ArrayList<BuddyModel>();

    LayoutInflater inflater;

    Context context;

    /**
     * 1 selects meOnlineNotifyBuddy, 2 buddyOnlineNotifyMe and 3 invisible_to_buddy, for both
     * display and toggleSetting; any other value leaves the switch unset and makes taps do
     * nothing.
     */
    int mode;

    public MyBuddySwitchAdapter(Context context, int mode) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.mode = mode;
    }

    public void setBuddies(List<BuddyModel> itemlist) {
        // A null or empty list clears everything, including the label, so no rows are shown at
        // all.
        if(itemlist == null || itemlist.isEmpty()){
            buddies.clear();
            notifyDataSetChanged();
            return;
        }
        buddies.clear();
        // Example: in mode 1 with three buddies the rows are the online_notify_buddy label then
        // the three buddies, four items; mode 2 uses the buddy_online_notification label; mode 3
        // gives just the three buddies.
        if(mode != 3){
            buddies.add(BuddyModel.obtainDisplayLable(context.getString(mode == 1? R.string.online_notify_buddy : R.string.buddy_online_notification)));
        }
        buddies.addAll(itemlist);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case HEAD_TYPE_COUNTRY:
                View View = inflater.inflate(R.layout.my_buddy_switch_item, parent, false);
                holder = new CountryCodeViewHolder(View);
                break;
            default:
                View = inflater.inflate(R.layout.list_label_line_text_line_white, parent, false);
                holder = new LabelViewHolder(View);
                break;
        }

        return holder;
    }

    private void toggleSetting(BuddyModel item){
        if(mode == 2){
            // Each branch sends the negation of the row's current flag; toggleSetting does not
            // change item itself, and the switch shows whatever bindData last read from the model.
            RpcClient.updateBuddyOnlineNotify(item.getId(), !item.buddyOnlineNotifyMe, new TcpConnectionManager.ResponseCallback() {
                @Override
                public void onResponse(AuvMessage.Message response, int maxPts) {
                    AppUtils.showRpcResult(response, maxPts, context);
                }
            });
        }else if(mode == 1){
            RpcClient.updateMeOnlineNotify(item.getId(), !item.meOnlineNotifyBuddy, new TcpConnectionManager.ResponseCallback() {
                @Override
                public void onResponse(AuvMessage.Message response, int maxPts) {
                    AppUtils.showRpcResult(response, maxPts, context);
                }
            });
        }else if(mode == 3){
            RpcClient.updateBuddyInvisible(item.getId(), !item.invisible_to_buddy, new TcpConnectionManager.ResponseCallback() {
                @Override
                public void onResponse(AuvMessage.Message response, int maxPts) {
                    AppUtils.showRpcResult(response, maxPts, context);
                }
            });
        }
    }

    /**
     * onBind
     */
    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        super.bindItem(holder, position);
        holder.bindData(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Label rows give 0 and buddy rows give 1, matching HEAD_TYPE_COUNTRY.
        return buddies.get(position).isDisplayLable() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return buddies == null ? 0 : buddies.size();
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener{
        @BindView(R.id.user_name)
        TextView countryName;

        @BindView(R.id.user_icon)
        FCHeadImageView userIcon;

        @BindView(R.id.switch_icon)
        IosSwitchView switchView;

        @BindView(R.id.online_desc)
        TextView desc;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
            // The description is always hidden, and the switch is made non-clickable; toggling is
            // driven by the row click listener set in bindData.
            desc.setVisibility(View.GONE);
            switchView.setClickable(false);
        }

        /**
         * The model bound last, so onClick toggles the buddy this recycled row currently shows.
         */
        BuddyModel buddy;

        @Override
        public void bindData(int position) {
            buddy = buddies.get(position);
            countryName.setText(buddy.getUserName());
            ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), buddy.head_url, userIcon);
            if(mode == 2){
                switchView.setOpened(buddy.buddyOnlineNotifyMe);
            }else if(mode == 1){
                switchView.setOpened(buddy.meOnlineNotifyBuddy);
            }else if(mode == 3){
                switchView.setOpened(buddy.invisible_to_buddy);
            }
            // Registered on each bind, so onClick always works with the buddy set above.
            setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            toggleSetting(buddy);
        }
    }

    class LabelViewHolder extends BaseViewHolder {
        @BindView(R.id.label_text)
        TextView text;

        public LabelViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            BuddyModel item = buddies.get(position);
            text.setText(item.displayLable);
        }
    }
}
