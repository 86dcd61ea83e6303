/*
 * Feeds a RecyclerView with two sections, the user's own buddies and the kuaishan buddies, laid
 * end to end in one flat position space. Each section that is not empty starts with a label entry.
 * getItemAt maps an adapter position onto whichever list owns it, and getItemViewType then picks a
 * label row or a buddy row. Buddy rows offer a greeting for own buddies and an add button for the
 * others. Both send a network request whose callback posts a result message to messageHandler,
 * which shows a toast and, on success, redraws the list.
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
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.rpc.api.PartyMessageHandler;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.buddyrequest.AuvBuddyRequest;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class PartyBuddySearchAdapter extends RecyclerView.Adapter {

    /**
     * Turns request results into feedback. Message what 1 carries the server code in arg1 (0 is
     * success, -1 is a transport failure) and an optional text in obj, which replaces the default
     * success or failure string.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Results can arrive after the screen has started closing; in that case no toast is
            // shown.
            if (activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    if (msg.arg1 == 0) {
                        Toast.makeText(activity, msg.obj != null ? msg.obj.toString() :
                                activity.getString(R.string.operate_sucess), Toast.LENGTH_SHORT).show();
                        // Only a success redraws the rows, picking up any list changes made in the
                        // response callback.
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(activity, msg.obj != null ? msg.obj.toString() :
                                activity.getString(R.string.operate_failure), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Each list holds its label entry at index 0 followed by its buddies, or nothing at all.
     * getItemCount is simply their combined size.
     */
    private List<BuddyModel> myBuddies = new ArrayList<>();
    private List<BuddyModel> kuaishanBuddies = new ArrayList<>();

    LayoutInflater inflater;
    Activity activity;
    private int headIconSize;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public PartyBuddySearchAdapter(Activity activity) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        // Read once, so every avatar load requests the same pixel size.
        headIconSize = (int) activity.getResources().getDimension(R.dimen.budy_head_icon_size);
    }

    /**
     * Replaces the whole first section. With two buddies it becomes three entries: the my_buddy
     * label plus both buddies. A null or empty list clears it entirely, so no label is shown
     * without buddies below it.
     */
    public void updateMyBuddies(List<BuddyModel> buddies) {
        if (buddies == null || buddies.isEmpty()) {
            myBuddies.clear();
            notifyDataSetChanged();
            return;
        }
        myBuddies.clear();
        BuddyModel lable = BuddyModel.obtainDisplayLable(activity.getString(R.string.my_buddy));
        myBuddies.add(lable);

        myBuddies.addAll(buddies);
        notifyDataSetChanged();
    }

    /**
     * Follows the same rule as updateMyBuddies for the second section, under the kuaishan_user
     * label.
     */
    public void updateKuaishanBuddies(List<BuddyModel> buddies) {
        if (buddies == null || buddies.isEmpty()) {
            kuaishanBuddies.clear();
            notifyDataSetChanged();
            return;
        }

        kuaishanBuddies.clear();
        BuddyModel lable = BuddyModel.obtainDisplayLable(activity.getString(R.string.kuaishan_user));
        kuaishanBuddies.add(lable);
        kuaishanBuddies.addAll(buddies);
        notifyDataSetChanged();
    }

    /**
     * Type 2 inflates a buddy row. Type 0 and any other value fall back to a label row, which
     * matches the two values getItemViewType returns.
     */
    public BaseViewHolder createItemHolder(ViewGroup parent, int type) {
        BaseViewHolder holder = null;
        switch (type) {
            case 0:
            default: {
                View view = inflater.inflate(R.layout.list_label_line_text_line, parent, false);
                holder = new PartyBuddySearchAdapter.LabelViewHolder(view);
                break;
            }

            case 2: {
                View view = inflater.inflate(R.layout.call_buddy_item, parent, false);
                holder = new PartyBuddySearchAdapter.BuddyItemHolder(view);
                break;
            }
        }
        return holder;
    }

    public void bindItemHolder(BaseViewHolder vh, int position) {
        vh.bindData(position);
    }

    // 0: section label, 2: buddy item
    @Override
    public int getItemViewType(int position) {
        // A position outside both lists yields null and is also treated as a label.
        Object obj = getItemAt(position);
        if (obj != null && obj instanceof BuddyModel) {
            return ((BuddyModel) obj).isDisplayLable() ? 0 : 2;
        }
        return 0;
    }

    /**
     * Positions run first through myBuddies, then continue into kuaishanBuddies. With 3 entries in
     * the first list and 4 in the second, position 5 gives offset 2, which is the second kuaishan
     * buddy after its label. Position 7 or more returns null.
     */
    private Object getItemAt(int position) {
        if (position < myBuddies.size()) {
            return myBuddies.get(position);
        } else if (position < myBuddies.size() + kuaishanBuddies.size()) {
            int offset = position - myBuddies.size();
            return kuaishanBuddies.get(offset);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return myBuddies.size() + kuaishanBuddies.size();
    }

    /**
     * Row for a section heading; it shows the display label of the placeholder entry at its
     * position.
     */
    class LabelViewHolder extends BaseViewHolder {

        @BindView(R.id.label_text)
        TextView text;

        public LabelViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            BuddyModel model = (BuddyModel) getItemAt(position);
            text.setText(model.displayLable);
        }
    }

    /**
     * Row for one buddy. It keeps the bound BuddyModel so that a later click acts on the entry
     * shown now, not on a position.
     */
    class BuddyItemHolder extends BaseViewHolder implements View.OnClickListener {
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
        @BindView(R.id.add)
        View addBtn;
        @BindView(R.id.add_btn_icon)
        View addBtnIcon;
        @BindView(R.id.add_btn_text)
        TextView addBtnText;

        BuddyModel buddyModel;

        public BuddyItemHolder(View itemView) {
            super(itemView);

            // Styling that never changes per entry is applied once per holder here, rather than on
            // every bind.
            countryName.setTextColor(activity.getResources().getColor(R.color.white));
            onlineDesc.setTextColor(activity.getResources().getColor(R.color.white_80p));
            onlineDesc.setVisibility(View.VISIBLE);
            goudaBtn.setBackgroundResource(R.drawable.party_guide_login_bg);
        }

        @Override
        public void bindData(int position) {
            buddyModel = (BuddyModel) getItemAt(position);

            countryName.setText(buddyModel.getUserName());
            // Own buddies get the greeting button and an online dot; everyone else gets only the
            // add button.
            if (buddyModel.isBuddyOfMe()) {
                goudaBtn.setVisibility(View.VISIBLE);
                addBtn.setVisibility(View.GONE);

                userIcon.setVisibility(View.VISIBLE);
                ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), buddyModel.head_url, userIcon, headIconSize, headIconSize);

                // Listeners are set on each bind. onClick reads buddyModel at click time, so a
                // reused holder acts on its latest entry.
                this.setOnClickListener(this);
                goudaBtn.setOnClickListener(this);
                if (FCApplication.getInstance().isBuddyOnline(buddyModel.id)) {
                    onLineIcon.setVisibility(View.VISIBLE);
                } else {
                    onLineIcon.setVisibility(View.GONE);
                }
                if (buddyModel.lastTouchDesc != null) {
                    // lastTouchDesc serves as the format pattern, and the relative time text from
                    // CommonUtils fills its placeholder.
                    onlineDesc.setText(String.format(buddyModel.lastTouchDesc, CommonUtils.formatTimeAgo(buddyModel.lastTouchTime, activity)));
                } else {
                    onlineDesc.setText("");
                }
            } else {
                goudaBtn.setVisibility(View.GONE);
                onLineIcon.setVisibility(View.GONE);
                addBtn.setVisibility(View.VISIBLE);
                addBtn.setOnClickListener(this);
                ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), buddyModel.head_url, userIcon, headIconSize, headIconSize);
                userIcon.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            // Dispatch is by view id; a click on any other view matches neither branch and does
            // nothing.
            if (view.getId() == R.id.gouda) {
                sendGreeting(buddyModel);
            } else if (view.getId() == R.id.add) {
                sendBuddyRequest(buddyModel);
            }
        }
    }

    /**
     * Sends a buddy request tagged as coming from search. It also sends the local buddy and
     * chatbox sync versions and the entry's recommendation type.
     */
    private void sendBuddyRequest(final BuddyModel buddy) {
        RpcClient.sendBuddyRequest(buddy.id, SyncManager.getBuddyVersion(),
                SyncManager.getChatboxVersion(), AuvBuddyRequest.SendBuddyRequestReq.SourceType.FROM_SEARCH,
                buddy.getRecommdType(), new TcpConnectionManager.ResponseCallback() {
                    @Override
                    public void onResponse(AuvMessage.Message message, int status) {
                        Message msg = messageHandler.obtainMessage(1);
                        // Status 1 means a reply arrived and can be unpacked. Any other status is
                        // reported as code -1 with no text, so the default failure toast shows.
                        if (status == 1) {
                            AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(message);
                            msg.arg1 = rsp.getCode();
                            msg.obj = rsp.getMsg();
                            // The row goes only when the request is taken.
                            if (rsp.getCode() == 0) {
                                // Removes the entry from the second list by equals. Its label
                                // stays even if no buddies remain under it.
                                kuaishanBuddies.remove(buddy);
                                notifyDataSetChanged();
                            }
                            // The analytics flag records whether the server accepted the request;
                            // it is also false on a transport failure.
                            AnalyticsTracker.trackEventFlag(activity, "", buddy.id + "", rsp.getCode() == 0);
                        } else {
                            msg.arg1 = -1;
                            AnalyticsTracker.trackEventFlag(activity, "", buddy.id + "", false);
                        }
                        messageHandler.sendMessage(msg);
                    }
                });
    }

    private void sendGreeting(final BuddyModel buddy) {
        // The response is handled like the one in sendBuddyRequest, but no list is changed.
        PartyMessageHandler.sendPartyInvite(buddy.id, -1L, new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message message, int status) {
                Message msg = messageHandler.obtainMessage(1);
                if (status == 1) {
                    AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(message);
                    msg.arg1 = rsp.getCode();
                    // An empty server text becomes null, so the handler falls back to the default
                    // success or failure string.
                    msg.obj = rsp.getMsg().isEmpty() ? null : rsp.getMsg();
                    if (rsp.getCode() == 0) {
                    }

                } else {
                    msg.arg1 = -1;
                }
                messageHandler.sendMessage(msg);
            }
        });
    }
}
