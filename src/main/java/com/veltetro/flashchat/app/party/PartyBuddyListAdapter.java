/*
 * Shows one scrolling list built from three backing lists laid end to end (parties, recommended
 * buddies, invite entries) and picks a row layout for each position. Each holder reads its item
 * back through getItem during bindData and sets up its own click handling. Party rows toggle the
 * lock of the user's current party or post a join event. Buddy rows send a party invite, a buddy
 * request or a contact invite, or open contact, WX and star guides. Most network replies go to
 * resultHandler, which toasts and refreshes. The constructor registers the adapter on the app
 * event bus so it receives the NotifyItem it posts itself, and unregisterEventBus must undo that.
 */
package com.veltetro.flashchat.app.party;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.veltetro.commontools.CommonUtils;
import com.veltetro.commontools.DpConverter;
import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.addressbook.AddressBookHelper;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.base.model.FCParty;
import com.veltetro.flashchat.app.buddy.BuddyProfileCard;
import com.veltetro.flashchat.app.utils.PermissionHelper;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.events.NotifyItem;
import com.veltetro.flashchat.components.events.PartyInfoEvent;
import com.veltetro.flashchat.components.eventbus.events.WXInviteEvent;
import com.veltetro.flashchat.components.rpc.api.PartyMessageHandler;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.buddyrequest.AuvBuddyRequest;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.object.AuvObject;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.ui.view.GroupIconGridView;
import com.veltetro.flashchat.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class PartyBuddyListAdapter extends RecyclerView.Adapter {
    /**
     * Row backgrounds for party items, picked by position modulo 5. This array and
     * topBarBackgroundResIds must both keep five entries, or bindData indexes past the end.
     */
    private final static int[] itemBackgroundResIds = new int[]{
            R.drawable.party_round_corner_blue,
            R.drawable.party_round_corner_purple,
            R.drawable.party_round_corner_red,
            R.drawable.party_round_corner_yellow,
            R.drawable.party_round_corner_green
    };

    /**
     * Top bar colours use the same index but in a shifted order, so a row's bar and body differ;
     * for example, index 0 pairs a blue body with a green2 bar.
     */
    private final static int[] topBarBackgroundResIds = new int[]{
            R.drawable.party_round_corner_green2,
            R.drawable.party_round_corner_blue2,
            R.drawable.party_round_corner_purple2,
            R.drawable.party_round_corner_red2,
            R.drawable.party_round_corner_yellow2
    };

    private BuddyProfileCard profileCard;

    private static final int TYPE_PARTY_ITEM = 1;
    private static final int TYPE_BUDDY_ITEM = 2;
    /**
     * Label is type 0, so it is also the fallback for positions without an item and for
     * label-flagged buddies.
     */
    private static final int TYPE_LABEL_ITEM = 0;


    /**
     * The constructor overwrites this with the party_item_content_margin dimension; 20 is only an
     * initial value.
     */
    private int itemContentMargin = 20;

    private List<FCParty> partyList = new ArrayList<>();

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the adapter, and network callbacks post result messages here. Only what 1 is
     * handled: arg1 0 means success and any other value means failure. When obj is present, it
     * replaces the default toast text.
     */
    private Handler resultHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after the activity began finishing are dropped without a toast.
            if (activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 0) {
                        Toast.makeText(activity, msg.obj != null ? msg.obj.toString() : activity.getString(R.string.operate_sucess),
                                Toast.LENGTH_SHORT).show();
                        // Only success redraws the list; a failure just shows the toast.
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(activity, msg.obj != null ? msg.obj.toString() : activity.getString(R.string.operate_failure),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    private List<BuddyModel> recommendList = new ArrayList<>();
    private List<BuddyModel> inviteList = new ArrayList<>();

    LayoutInflater inflater;
    Activity activity;

    public PartyBuddyListAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        // Pixel sizes are read once here: itemContentMargin pads every party row and headIconSize
        // sizes the loaded avatars.
        itemContentMargin = (int) activity.getResources().getDimension(R.dimen.party_item_content_margin);
        headIconSize = (int) activity.getResources().getDimension(R.dimen.budy_head_icon_size);
        // The adapter stays registered on the bus until unregisterEventBus is called; this is how
        // onEventMainThread receives NotifyItem events.
        FCApplication.getEventBus().register(this);
    }

    private int headIconSize;

    /**
     * Null and empty both clear the party rows. Otherwise the elements are copied into the
     * adapter's own list, so later changes to the caller's list do not show until it is set again.
     * Every call redraws the whole list.
     */
    public void setPartyList(List<FCParty> list) {
        if (list == null || list.isEmpty()) {
            this.partyList.clear();
            notifyDataSetChanged();
        } else {
            this.partyList.clear();
            this.partyList.addAll(list);
            notifyDataSetChanged();
        }
    }


    /**
     * Same replace-and-redraw rule as setPartyList, for the recommended buddies that follow the
     * parties.
     */
    public void setRecommendList(List<BuddyModel> list) {
        if (list == null || list.isEmpty()) {
            this.recommendList.clear();
            notifyDataSetChanged();
        } else {
            this.recommendList.clear();
            this.recommendList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Same rule for the invite entries, which come last in position order.
     */
    public void setInviteList(List<BuddyModel> list) {
        if (list == null || list.isEmpty()) {
            this.inviteList.clear();
            notifyDataSetChanged();
        } else {
            this.inviteList.clear();
            this.inviteList.addAll(list);
            notifyDataSetChanged();
        }
    }


    /**
     * Unknown types, and TYPE_LABEL_ITEM, fall to the default branch and get a label row.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case TYPE_PARTY_ITEM:
                View view = inflater.inflate(R.layout.party_list_item2, parent, false);
                holder = new PartyItemViewHolder(view);
                break;
            case TYPE_BUDDY_ITEM:
                view = inflater.inflate(R.layout.call_buddy_item, parent, false);
                holder = new BuddyItemHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.list_label_line_text_line, parent, false);
                holder = new LabelViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Binding is left to each holder, which fetches its own item with getItem(position).
     */
    public void bindHolder(BaseViewHolder holder, int position) {
        holder.bindData(position);
    }


    @Override
    public int getItemViewType(int position) {
        // Starts as a label; only a party or a buddy that is not label-flagged changes it.
        int type = TYPE_LABEL_ITEM;
        Object at = getItem(position);
        if (at != null) {
            if (at instanceof FCParty) {
                type = TYPE_PARTY_ITEM;
            } else if (at instanceof BuddyModel) {
                // Buddy models double as section headers: those flagged isDisplayLable render as
                // label rows showing displayLable.
                type = ((BuddyModel) at).isDisplayLable() ? TYPE_LABEL_ITEM : TYPE_BUDDY_ITEM;
            }
        }
        return type;
    }

    // Positions run through parties first, then recommended buddies, then invites.
    private Object getItem(int position) {
        // With 2 parties, 3 recommendations and 4 invites, position 4 gives recommendList index 2
        // and position 6 gives inviteList index 1. Position 9 or more falls through to null.
        if (position < partyList.size()) {
            return partyList.get(position);
        } else if (position < partyList.size() + recommendList.size()) {
            return recommendList.get(position - partyList.size());
        } else if (position < partyList.size() + recommendList.size() + inviteList.size()) {
            return inviteList.get(position - partyList.size() - recommendList.size());
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Must stay the sum of the three lists so that every position maps to an item in getItem.
        return partyList.size() + recommendList.size() + inviteList.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder made by createHolder is a BaseViewHolder, so the cast holds.
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class PartyItemViewHolder extends BaseViewHolder implements View.OnClickListener {
        /**
         * Refreshed on each bindData, so onClick acts on the party the row currently shows.
         */
        FCParty party;
        View itemView;
        @BindView(R.id.item_lay)
        View itemLay;
        @BindView(R.id.party_list_item_top_bar)
        View topBarView;

        @BindView(R.id.party_name)
        TextView partyName;
        @BindView(R.id.icon_group)
        GroupIconGridView userIcon;
        @BindView(R.id.party_member_count)
        TextView partyMemberCount;
        @BindView(R.id.party_subjects)
        TextView partySubjects;
        @BindView(R.id.op_btn)
        TextView opBtn;
        @BindView(R.id.loc_distance)
        TextView locDistance;
        @BindView(R.id.op_lay)
        View opLay;
        @BindView(R.id.locked_icon)
        ImageView lockIcon;

        public PartyItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Horizontal padding comes from the dimension read in the constructor; vertical
            // padding is zero.
            itemLay.setPadding(itemContentMargin, 0, itemContentMargin, 0);

            // Distance is hidden for every party row and bindData never shows it again.
            locDistance.setVisibility(View.GONE);
            opBtn.setOnClickListener(this);
        }

        @Override
        public void bindData(int position) {
            party = (FCParty) getItem(position);
            boolean inCurrParty = party.isInCurrParty();
            if (inCurrParty) {
                // The user's own party shows its member names wrapped in the party_curr2 format
                // string.
                partyName.setText(activity.getString(R.string.party_curr2, party.getPartyMembersName()));
            } else {
                partyName.setText(party.getPartyMembersName());
            }
            partyMemberCount.setText(party.getMemberCount());
            // Appending an empty string turns the subjects value into text.
            partySubjects.setText(party.getSubjects() + "");
            partySubjects.setCompoundDrawablesWithIntrinsicBounds(party.getPartyGameIconRes(), 0, 0, 0);
            userIcon.setImages(party.getMemberListHeadUrls());

            // Example: position 7 gives index 2, which means a red body and a purple2 top bar.
            int colorIndex = position % 5;
            topBarView.setBackgroundResource(topBarBackgroundResIds[colorIndex]);
            // The first row replaces its coloured bar with transparent, overriding the resource
            // set just above.
            if (position == 0) {
                topBarView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            }

            // A recycled holder may still show the lock icon from an earlier party, so it is
            // hidden before the state branches decide.
            lockIcon.setVisibility(View.GONE);
            itemLay.setBackgroundResource(itemBackgroundResIds[colorIndex]);
            // Branch order matters: membership wins over full and locked, so the user's own party
            // always shows the lock toggle, with the icon giving the current lock state.
            if (inCurrParty) {
                opBtn.setText("");
                lockIcon.setVisibility(View.VISIBLE);
                opBtn.setBackgroundResource(R.drawable.party_status_norbal_bg);
                lockIcon.setImageResource(party.isLock ? R.drawable.party_lock_icon : R.drawable.party_unlock_icon);
            } else if (party.isFull) {
                opBtn.setText(activity.getString(R.string.party_full));
                opBtn.setBackgroundResource(R.drawable.party_status_cant_join_bg);
            } else if (party.isLock) {
                opBtn.setText("");
                lockIcon.setVisibility(View.VISIBLE);
                opBtn.setBackgroundResource(R.drawable.party_status_cant_join_bg);
            } else if (party.status == AuvObject.Party.PartyStatus.NORMAL_PARTY) {
                opBtn.setText(activity.getString(R.string.party_join));
                opBtn.setBackgroundResource(R.drawable.party_status_norbal_bg);
            }

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // The last party row (index partyList.size() - 1, since parties come first) gets a 7.5
            // dp bottom margin. Other rows reset it to 0 because layout params are reused across
            // rows.
            if (position == partyList.size() - 1) {
                layoutParams.bottomMargin = DpConverter.dpToPx(activity, 7.5f);
            } else {
                layoutParams.bottomMargin = 0;
            }
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.op_btn) {
                FCApplication.getInstance();
                // Users who are not logged in are sent to login with a bottom slide animation, and
                // nothing else happens.
                if (!FCApplication.isUserLoggedIn()) {
                    Navigator.openLogin(activity);
                    activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                    return;
                }
                if (party.isInCurrParty()) {
                    togglePartyLock(party);
                } else {
                    // Joining checks only the party status, not isFull or isLock.
                    if (party.status == AuvObject.Party.PartyStatus.NORMAL_PARTY) {
                        joinParty(party);
                    }
                }
            }
        }
    }

    private void togglePartyLock(FCParty currParty) {
        // Sends the opposite of the current state: 0 when locked, 1 when unlocked. The reply is
        // toasted directly, without resultHandler and without a list refresh.
        PartyMessageHandler.sendPartyLock(currParty.isLock ? 0 : 1, currParty.id, new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message rspMsg, int state) {
                // The failure text is the default and changes only when state is 1: code 0 gives
                // the success text, and any other code gives the server's message.
                String result = activity.getString(R.string.operate_failure);
                if (state == 1) {
                    AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(rspMsg);
                    if (rsp != null && rsp.getCode() == 0) {
                        result = activity.getString(R.string.operate_sucess);
                    } else if (rsp != null) {
                        result = rsp.getMsg();
                    }
                }
                Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void joinParty(FCParty party) {
        // Joining is handed off as a PartyInfoEvent on the app bus; this adapter sends no request
        // itself.
        FCApplication.getEventBus().post(new PartyInfoEvent(party, 1, ""));
    }


    private void inviteFromContacts() {
        // The address book opens only when the permission check returns true; otherwise permission
        // is requested with request code 4.
        if (!PermissionHelper.hasContactsPermissionOrRequest(activity)) {
            PermissionHelper.requestContactsPermission(activity, 4);
        } else {
            AddressBookHelper.openAddressBook();
        }
    }

    private void sendWXInvite() {
        // This adapter has no handler for WXInviteEvent; it only posts it.
        FCApplication.getEventBus().post(new WXInviteEvent());
    }

    class BuddyItemHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.user_icon_guide)
        ImageView userIconGuide;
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


        /**
         * The buddy from the last bind, which onClick reads.
         */
        BuddyModel buddy;


        public BuddyItemHolder(View itemView) {
            super(itemView);
            // Colours and visibility that are the same for every buddy row are set once here, not
            // on each bind.
            countryName.setTextColor(activity.getResources().getColor(R.color.white));
            onlineDesc.setTextColor(activity.getResources().getColor(R.color.white_80p));
            onlineDesc.setVisibility(View.VISIBLE);
            goudaBtn.setBackgroundResource(R.drawable.party_guide_login_bg);
        }

        @Override
        public void bindData(int position) {
            buddy = (BuddyModel) getItem(position);
            countryName.setText(buddy.getUserName());
            // The guide image and star drawable are cleared first, because a recycled holder may
            // still show them from a previous buddy.
            userIconGuide.setVisibility(View.GONE);
            countryName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            setOnClickListener(this);
            // One branch applies, checked in order: a friend without an invite item, any invite
            // item, then the contact, WX and star guides.
            if (buddy.isBuddyOfMe() && buddy.inviteItem == null) {
                goudaBtn.setVisibility(View.VISIBLE);
                addBtn.setVisibility(View.GONE);
                userIcon.setVisibility(View.VISIBLE);
                ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), buddy.head_url, userIcon, headIconSize, headIconSize);
                goudaBtn.setOnClickListener(this);
                if (FCApplication.getInstance().isBuddyOnline(buddy.id)) {
                    onLineIcon.setVisibility(View.VISIBLE);
                } else {
                    onLineIcon.setVisibility(View.GONE);
                }
                if (buddy.lastTouchDesc != null) {
                    // lastTouchDesc is used as a format pattern, filled with the relative time of
                    // lastTouchTime from formatTimeAgo.
                    onlineDesc.setText(String.format(buddy.lastTouchDesc, CommonUtils.formatTimeAgo(buddy.lastTouchTime, activity)));
                } else {
                    onlineDesc.setText("");
                }
                // Starred buddies get a small star at the end of the name.
                countryName.setCompoundDrawablesWithIntrinsicBounds(0, 0, buddy.isMyStar() ? R.drawable.ic_buddy_star_select_small : 0, 0);
            } else if (buddy.inviteItem != null) {
                goudaBtn.setVisibility(View.GONE);
                onLineIcon.setVisibility(View.GONE);
                addBtn.setVisibility(View.VISIBLE);
                addBtn.setOnClickListener(this);
                onlineDesc.setText("");
                // Entries with innerflag 0 show no avatar and an invite label, and their row
                // listener is cleared. Other invite entries show an add label, their subtitle and
                // an avatar.
                if (buddy.inviteItem.innerflag == 0) {
                    userIcon.setVisibility(View.GONE);
                    addBtnText.setText(R.string.invite);
                    addBtnIcon.setVisibility(View.GONE);
                    addBtn.setBackgroundResource(R.drawable.buddy_request_pass_bg);
                    setOnClickListener((View.OnClickListener) null);
                } else {
                    onlineDesc.setText(buddy.inviteItem.subTitle != null ? buddy.inviteItem.subTitle : "");
                    addBtnText.setText(R.string.add);
                    ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), buddy.head_url, userIcon, headIconSize, headIconSize);
                    userIcon.setVisibility(View.VISIBLE);
                    addBtn.setBackgroundResource(R.drawable.blue_btn_bg);
                }
            } else if (buddy.isDisplayContactGuide()) {
                setOnClickListener((View.OnClickListener) null);
                onlineDesc.setText(buddy.lastTouchDesc);
                goudaBtn.setVisibility(View.GONE);
                onLineIcon.setVisibility(View.GONE);
                addBtn.setVisibility(View.VISIBLE);
                addBtn.setOnClickListener(this);
                addBtnText.setText(R.string.add);
                // INVISIBLE rather than GONE keeps the avatar's space in the layout while the
                // guide image shows.
                userIcon.setVisibility(View.INVISIBLE);
                userIconGuide.setVisibility(View.VISIBLE);
                userIconGuide.setImageResource(R.drawable.ic_no_contacts_tip);
                addBtnIcon.setVisibility(View.GONE);
                addBtn.setBackgroundResource(R.drawable.buddy_request_pass_bg);
            } else if (buddy.isDisplayWXGuide()) {
                setOnClickListener((View.OnClickListener) null);
                onlineDesc.setText(buddy.lastTouchDesc);
                goudaBtn.setVisibility(View.GONE);
                onLineIcon.setVisibility(View.GONE);
                addBtn.setVisibility(View.VISIBLE);
                addBtn.setOnClickListener(this);
                addBtnText.setText(R.string.invite);
                userIcon.setVisibility(View.INVISIBLE);
                userIconGuide.setVisibility(View.VISIBLE);
                userIconGuide.setImageResource(R.drawable.ic_guide_wx);
                addBtnIcon.setVisibility(View.GONE);
                addBtn.setBackgroundResource(R.drawable.buddy_request_pass_bg);
            } else if (buddy.isDisplayStarBuddyGuide()) {
                setOnClickListener((View.OnClickListener) null);
                // Unlike the other guides, the star guide hides onlineDesc entirely.
                onlineDesc.setVisibility(View.GONE);
                goudaBtn.setVisibility(View.GONE);
                onLineIcon.setVisibility(View.GONE);
                addBtn.setVisibility(View.VISIBLE);
                addBtn.setOnClickListener(this);
                addBtnText.setText(R.string.add);
                userIcon.setVisibility(View.INVISIBLE);
                userIconGuide.setVisibility(View.VISIBLE);
                userIconGuide.setImageResource(R.drawable.ic_add_star_buddy);
                addBtnIcon.setVisibility(View.GONE);
                addBtn.setBackgroundResource(R.drawable.buddy_request_pass_bg);
            }
        }

        @Override
        public void onClick(View v) {
            // The gouda button sends a party invite to this buddy, and the add button acts only
            // for non-buddies. Any other clicked view opens the profile card.
            if (v.getId() == R.id.gouda) {
                sendGouda(buddy);
            } else if (v.getId() == R.id.add) {
                if (!buddy.isBuddyOfMe()) {
                    // The order mirrors bindData. Invite items with innerflag 0 go through the
                    // event bus, and other invite items go through requestBuddyAddByInvite, which
                    // sends them a buddy request. The guide rows come after.
                    if (buddy.inviteItem != null
                            && buddy.inviteItem.innerflag == 0) {
                        postBuddyRequestEvent(buddy);
                    } else if (buddy.inviteItem != null) {
                        requestBuddyAddByInvite(buddy);
                    } else if (buddy.isDisplayContactGuide()) {
                        inviteFromContacts();
                    } else if (buddy.isDisplayStarBuddyGuide()) {
                        Navigator.openAddStarBuddy(activity);
                    } else if (buddy.isDisplayWXGuide()) {
                        sendWXInvite();
                    }
                }
            } else {
                showProfileCard(buddy);
            }
        }
    }

    /**
     * Two callers reach this. onClick passes invite items whose innerflag is not 0, and these end
     * in sendBuddyRequest. onEventMainThread passes the buddy from postBuddyRequestEvent, whose
     * innerflag 0 item takes the inviteContactBuddy path.
     */
    private void requestBuddyAddByInvite(BuddyModel buddy) {
        if (buddy.inviteItem != null && buddy.inviteItem.innerflag == 0) {
            RpcClient.inviteContactBuddy(buddy.getUserName(), buddy.phone, SyncManager.getBuddyVersion(),
                    SyncManager.getChatboxVersion(), new TcpConnectionManager.ResponseCallback() {
                        @Override
                        public void onResponse(AuvMessage.Message rspMsg, int state) {
                            Message msg = resultHandler.obtainMessage(1);
                            if (state == 1) {
                                AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(rspMsg);
                                msg.arg1 = rsp.getCode();
                                msg.obj = rsp.getMsg();
                                // Any reply with state 1 removes the entry and redraws, whatever
                                // its code; the toast still reports that code through arg1.
                                inviteList.remove(buddy);
                                notifyDataSetChanged();
                            } else {
                                // A failed send leaves obj null, so the handler shows the default
                                // failure text.
                                msg.arg1 = -1;
                            }
                            resultHandler.sendMessage(msg);
                        }
                    });
            // Tracked as soon as the request is sent, before any reply arrives.
            AnalyticsTracker.trackEventBoolLabel(activity, true, "");
        } else {
            sendBuddyRequest(buddy);
        }
    }


    private void sendBuddyRequest(BuddyModel user) {
        RpcClient.sendBuddyRequest(user.id, SyncManager.getBuddyVersion(), SyncManager.getChatboxVersion(),
                AuvBuddyRequest.SendBuddyRequestReq.SourceType.FROM_RECOMMEND, user.getRecommdType(),
                new TcpConnectionManager.ResponseCallback() {
                    @Override
                    public void onResponse(AuvMessage.Message rspMsg, int state) {
                        Message msg = resultHandler.obtainMessage(1);
                        if (state == 1) {
                            AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(rspMsg);
                            msg.arg1 = rsp.getCode();
                            msg.obj = rsp.getMsg();
                            // Unlike the invite path, the entry is removed only when the code is
                            // 0.
                            if (rsp.getCode() == 0) {
                                inviteList.remove(user);
                                notifyDataSetChanged();
                            }
                            // Analytics records the buddy id and whether the code was 0; a failed
                            // send counts as false.
                            AnalyticsTracker.trackEventFlag(activity, "",
                                    "" + user.id, rsp.getCode() == 0);
                        } else {
                            msg.arg1 = -1;
                            AnalyticsTracker.trackEventFlag(activity, "",
                                    "" + user.id, false);
                        }
                        resultHandler.sendMessage(msg);
                    }
                });
    }


    /**
     * Sends nothing itself. The NotifyItem it posts comes back to onEventMainThread while this
     * adapter is registered, and that handler calls requestBuddyAddByInvite.
     */
    private void postBuddyRequestEvent(BuddyModel user) {
        NotifyItem ni = new NotifyItem();
        ni.type = NotifyItem.TYPE_ALTERNATE;
        ni.inviteItem = user.inviteItem;
        ni.buddy = user;
        FCApplication.getEventBus().post(ni);
    }

    private void sendGouda(BuddyModel buddy) {
        PartyMessageHandler.sendPartyInvite(buddy.id, -1L, new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message rspMsg, int state) {
                Message msg = resultHandler.obtainMessage(1);
                if (state == 1) {
                    AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(rspMsg);
                    msg.arg1 = rsp.getCode();
                    // An empty server message becomes null so the handler falls back to its
                    // default text; for example, code 0 with "" shows operate_sucess and redraws
                    // the list.
                    msg.obj = rsp.getMsg().isEmpty() ? null : rsp.getMsg();
                    if (rsp.getCode() == 0) {

                    }
                } else {
                    msg.arg1 = -1;
                }
                resultHandler.sendMessage(msg);
            }
        });
    }

    class LabelViewHolder extends BaseViewHolder {
        @BindView(R.id.label_text)
        TextView text;

        public LabelViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            // Label rows are BuddyModel entries flagged for display as labels, so this cast
            // matches getItemViewType.
            BuddyModel buddy = (BuddyModel) getItem(position);
            text.setText(buddy.displayLable);
        }
    }

    /**
     * The owner must call this when done with the adapter, to undo the registration made in the
     * constructor.
     */
    public void unregisterEventBus() {
        FCApplication.getEventBus().unregister(this);
    }


    public void onEventMainThread(NotifyItem ni) {
        // Only TYPE_ALTERNATE items that carry a buddy are acted on; all others are ignored.
        if (ni.type == NotifyItem.TYPE_ALTERNATE) {
            if (ni.buddy != null) {
                requestBuddyAddByInvite(ni.buddy);
            }
        }
    }


    /**
     * One card is kept per adapter: it is created for the first buddy and then reused through
     * setBuddy. Nothing happens once the activity is null or finishing.
     */
    public void showProfileCard(BuddyModel buddy) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (profileCard == null) {
            profileCard = new BuddyProfileCard(activity, buddy);
        } else {
            profileCard.setBuddy(buddy);
        }
        profileCard.show();
    }
}
