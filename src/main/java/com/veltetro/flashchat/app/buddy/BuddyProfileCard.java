/*
 * Renders a user's profile card as a dialog and turns the actions offered on it into RPC calls.
 * refreshBuddyInfo and refreshSettingPanel give the buttons integer tags based on how the viewer
 * relates to the user: self, buddy, stranger, pending request, party or chat box. onClick
 * dispatches on those tags. Destructive actions run in two steps: the first tap opens a confirm
 * card through showConfirmEdit, which copies the tag onto its OK button, and the second tap, with
 * isConfirmEditMode set, sends the request. RPC callbacks post results to messageHandler for
 * toasts and dismissal, while callbackHandler, when set, receives chat-box and kick events.
 */
package com.veltetro.flashchat.app.buddy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.commontools.CommonUtils;
import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.ApiEndpoints;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.party.emoji.EmojiAdapter;
import com.veltetro.flashchat.app.party.emoji.EmojiManager;
import com.veltetro.flashchat.app.party.gift.GiftAdapter;
import com.veltetro.flashchat.app.party.gift.GiftManager;
import com.veltetro.flashchat.app.profile.IniteListH5Activity;
import com.veltetro.flashchat.app.profile.diamond.UserDiamondGoodsListAdapter;
import com.veltetro.flashchat.app.profile.event.UserEvent;
import com.veltetro.flashchat.app.share.buddy.BuddyWrapper;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.database.model.BuddyRequestModel;
import com.veltetro.flashchat.components.database.model.ChatBoxBuddyModel;
import com.veltetro.flashchat.components.database.model.ChatBoxModel;
import com.veltetro.flashchat.components.rpc.api.PartyMessageHandler;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.components.rpc.http.ApiCallback;
import com.veltetro.flashchat.components.rpc.http.model.HDEmojiResource;
import com.veltetro.flashchat.components.rpc.http.model.HDGiftResource;
import com.veltetro.flashchat.components.rpc.http.model.HDGoodsDiamondListResp;
import com.veltetro.flashchat.proto.buddy.AuvBuddy;
import com.veltetro.flashchat.proto.buddyrequest.AuvBuddyRequest;
import com.veltetro.flashchat.proto.chatbox.AuvChatbox;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.object.AuvObject;
import com.veltetro.flashchat.ui.dialog.FcRCDlg;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.ui.view.IconTextBtn;
import com.veltetro.flashchat.ui.view.dialog.ActionSheet;
import com.veltetro.flashchat.ui.view.dialog.ActionSheet.ActionSheetListener;
import com.veltetro.flashchat.util.AppUtils;
import com.veltetro.flashchat.util.ImageLoaderUtils;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

/**
 * An AlertDialog whose layout is set in onCreate; one instance can be reused for different users
 * through the set methods, which re-render the bound views without inflating them again.
 */
public class BuddyProfileCard extends AlertDialog implements View.OnClickListener{

    /**
     * Bound by ButterKnife in setContentView, so these fields stay null until onCreate has run;
     * any method that touches a view needs the dialog created first.
     */
    @BindView(R.id.head_lay) View headLay;
    @BindView(R.id.user_icon) FCHeadImageView buddyHead;
    @BindView(R.id.setting) View settingIcon;
    @BindView(R.id.buddy_name) TextView buddyName;
    @BindView(R.id.user_age) TextView genderAndAge;
    @BindView(R.id.user_xingzuo) TextView mXingZuo;
    @BindView(R.id.blocked_flag) View blockedFlag;
    @BindView(R.id.kuaishan_code) TextView kCode;
    @BindView(R.id.buddy_in_common) TextView buddyInCommon;


    /**
     * Second face of the card; while it is visible, showSettingPanel hides mainCard and headLay.
     */
    @BindView(R.id.setting_card) View settingCard;
    @BindView(R.id.buddy_name_setting) TextView buddyNameSetting;
    @BindView(R.id.kuaishan_code_setting) TextView kCodeSetting;

    /**
     * Up to three tag chips, filled in list order by updateTagLabels, which hides those without a
     * tag.
     */
    @BindView(R.id.label1) TextView mLabel1;
    @BindView(R.id.label2) TextView mLabel2;
    @BindView(R.id.label3) TextView mLabel3;

    /**
     * For a user other than the viewer, either twoBtnLay with the left and right buttons or
     * singleBtn is visible; the integer tag on each button selects its action in onClick.
     */
    @BindView(R.id.bottom_two_btn_lay) View twoBtnLay;
    @BindView(R.id.single_btn) IconTextBtn singleBtn;
    @BindView(R.id.left_btn) IconTextBtn mLeftBtn;
    @BindView(R.id.right_btn) IconTextBtn mRightBtn;

    /**
     * Gift area, made visible only in party mode for a user other than the viewer; setupGiftList
     * fills mDaoJuList.
     */
    @BindView(R.id.daoju_lay) View mDaoJuLay;
    @BindView(R.id.daoju_label) TextView mDaojuLabel;

    @BindView(R.id.daoju_list) RecyclerView mDaoJuList;
    @BindView(R.id.emoji_lay) View mEmojiLay;
    @BindView(R.id.emoji_list) RecyclerView mEmojiList;
    @BindView(R.id.report_user) View reportUser;
    @BindView(R.id.style_lay) View styleLay;

    @BindView(R.id.main_card) View mainCard;

    /**
     * Setting panel buttons; refreshSettingPanel shows two, three or four of them, each with an
     * action tag.
     */
    @BindView(R.id.setting_btn1) TextView settingBtn1;
    @BindView(R.id.setting_btn2) TextView settingBtn2;
    @BindView(R.id.setting_btn3) TextView settingBtn3;
    @BindView(R.id.setting_btn4) TextView settingBtn4;

    /**
     * Confirmation card used by the two-step actions; mConfirmEditBtnOk receives the tag of the
     * action to run on confirm.
     */
    @BindView(R.id.confirm_edit_card) View confirmEditCard;
    @BindView(R.id.confirm_edit_title) TextView mConfirmEditTitle;
    @BindView(R.id.confirm_edit_desc) TextView mConfirmEditDesc;
    @BindView(R.id.confirm_edit_input) EditText mConfirmEditInput;
    @BindView(R.id.edit_divider) View mConfirmEditDivider;
    @BindView(R.id.confirm_btn) View mConfirmEditBtnOk;

    /**
     * Recharge board opened by showDiamondCard when a gift fails with code 1101 or when the
     * balance count is tapped.
     */
    @BindView(R.id.diamond_board) View mDiamondCard;
    @BindView(R.id.diamond_balance) TextView mDiamondBalance;
    @BindView(R.id.diamond_count) TextView mDiamondBalance2;
    @BindView(R.id.diamond_goods_list) RecyclerView mDiaondList;

    /**
     * Kept as a field so dismissAll can close the report sheet after this card has already been
     * dismissed.
     */
    private ActionSheet actionSheet;
    /**
     * Created lazily on the first free-text report and reused afterwards.
     */
    private FcRCDlg rcDialog;
    /**
     * Mirrors the visibility last set by showSettingPanel.
     */
    private boolean isSettingShown = false;
    /**
     * True from showConfirmEdit until dismiss. While it is set, the block, rename, delete and kick
     * handlers send their RPC instead of opening the confirm card.
     */
    private boolean isConfirmEditMode = false;
    private BuddyModel buddy;
    /**
     * isPartyMode tests exactly for -1, so any other id, including 0, turns on party buttons and
     * gift sending.
     */
    private long partyId =  -1;//this is buddy in party, if partId exist
    /**
     * Sent with plain add-buddy requests; the chat-box and party constructors and setSourceType
     * replace this default.
     */
    AuvBuddyRequest.SendBuddyRequestReq.SourceType sourceType =  AuvBuddyRequest.SendBuddyRequestReq.SourceType.FROM_UNKNOWN;
    private boolean fromParty = false;//this card is shown from party, maybe involve kickout button
    /**
     * Non-null only when the card was opened for a pending request; it turns the stranger button
     * into accept and adds the ignore entry to the settings.
     */
    private BuddyRequestModel buddyRequest;
    private boolean fromChatBoxFlag;
    /**
     * Non-null in chat-box context; onAddBuddyClick then uses the chat-box request RPC with this
     * entry's chat box id.
     */
    private ChatBoxBuddyModel chatBoxBuddy;
    private Activity context;
    /**
     * Optional receiver for events 1001, 1002 and 1003 from sendCallbackMessage; while it is null,
     * those events are dropped.
     */
    private Handler callbackHandler;
    /**
     * Created on the first showDiamondCard and reused afterwards; loadDiamondGoods writes results
     * into it.
     */
    private UserDiamondGoodsListAdapter diamondGoodsAdapter;
    private GiftAdapter giftAdapter;
    private EmojiAdapter emojiAdapter;

    /**
     * Base constructor that every other constructor chains to; nothing is rendered until onCreate
     * inflates the layout.
     */
    public BuddyProfileCard(Activity context, BuddyModel buddy)
    {
        super(context,R.style.AppDialogTheme);
        this.buddy = buddy;
        this.context = context;
    }
    /**
     * Takes the user from the request and keeps the request, so isBuddyRequest reports true.
     */
    public BuddyProfileCard(Activity context, BuddyRequestModel buddyRequest)
    {
        this(context, buddyRequest.getBuddy());
        this.buddyRequest = buddyRequest;
    }
    /**
     * Wraps the chat-box entry in a BuddyModel for display and marks add-buddy requests from this
     * card as coming from the chat box.
     */
    public BuddyProfileCard(Activity context, ChatBoxBuddyModel chatboxBuddy, boolean fromChatBox)
    {
        this(context, new BuddyModel(chatboxBuddy));
        this.chatBoxBuddy = chatboxBuddy;
        this.fromChatBoxFlag = fromChatBox;
        sourceType = AuvBuddyRequest.SendBuddyRequestReq.SourceType.FROM_CHATBOX;
    }

    /**
     * A partyId other than -1 puts the card in party mode; fromParty together with the user's sex
     * then decides whether a kick-out button appears.
     */
    public BuddyProfileCard(Activity context, BuddyModel buddy, boolean fromParty, long partyId)
    {
        this(context, buddy);
        this.partyId = partyId;
        this.fromParty = fromParty;
        this.sourceType = AuvBuddyRequest.SendBuddyRequestReq.SourceType.FROM_PARTY;
    }

    /**
     * Order matters: setContentView binds the views, setClickListeners needs them bound, and
     * refreshBuddyInfo then renders the user stored by the constructor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buddy_profile_card);

        setClickListeners();
        refreshBuddyInfo();
    }

    private void setClickListeners() {
        settingBtn1.setOnClickListener(this);
        settingBtn2.setOnClickListener(this);
        settingBtn3.setOnClickListener(this);
        settingBtn4.setOnClickListener(this);
        singleBtn.setOnClickListener(this);
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);

        mConfirmEditBtnOk.setOnClickListener(this);
    }

    @Override public void setContentView(int id)
    {
        super.setContentView(id);
        ButterKnife.bind(this);
    }

    /**
     * Also bound to taps on main_card. It acts only while the card is showing, so repeated calls
     * do nothing. Clearing the confirm card and its flag makes the next show start in normal mode;
     * the setting panel is left as it was.
     */
    @Override
    @OnClick(R.id.main_card)public void dismiss()
    {
        Logger.log("");
        if(isShowing())
        {
            super.dismiss();
            confirmEditCard.setVisibility(View.GONE);
            isConfirmEditMode = false;
        }
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener)
    {
        super.setOnDismissListener(listener);
    }

    /**
     * Ignored while the card is already visible, so a second show does not start another server
     * refresh; otherwise it fetches fresh user data, which re-renders the card when it arrives.
     */
    @Override
    public void show()
    {
        if(!isShowing())
        {
            super.show();

            refreshBuddyFromServer();
        }
    }
    /**
     * Reuses the dialog for another user: it returns to the main face, hides the recharge board
     * and re-renders. The views must already be bound, so call it only after the dialog has been
     * created. The request, chat-box and party fields keep their values unless the caller sets
     * them first.
     */
    public void setBuddy(BuddyModel buddy)
    {
        this.buddy = buddy;
        showSettingPanel(false);
        mDiamondCard.setVisibility(View.GONE);
        refreshBuddyInfo();
        AnalyticsTracker.trackEventKeyValueB(context, ""+this.buddy.id, "");
    }

    /**
     * Stores the request before calling setBuddy, so the re-render already sees isBuddyRequest as
     * true.
     */
    public void setBuddyRequest(BuddyRequestModel buddyRequest)
    {
        this.buddyRequest = buddyRequest;
        setBuddy(buddyRequest.getBuddy());
    }
    /**
     * Sets the chat-box fields before setBuddy, so both the render and later add-buddy clicks take
     * the chat-box path; sourceType is not changed here.
     */
    public void setChatBoxBuddy(ChatBoxBuddyModel chatboxBuddy, boolean fromChatBox)
    {
        this.chatBoxBuddy = chatboxBuddy;
        this.fromChatBoxFlag = fromChatBox;
        setBuddy(new BuddyModel(chatboxBuddy));
    }

    /**
     * Assigned before setBuddy because refreshBuddyInfo reads isPartyMode and fromParty while it
     * builds the buttons.
     */
    public void setPartyBuddy(BuddyModel buddy, boolean fromParty, long partyId)
    {
        this.fromParty = fromParty;
        this.partyId = partyId;
        setBuddy(buddy);

    }

    public boolean isBuddyRequest(){return buddyRequest != null;};
    public boolean isChatBoxBuddy(){return chatBoxBuddy!= null;}
    /**
     * Party mode depends only on partyId; fromParty alone does not enable it.
     */
    public boolean isPartyMode() { return  partyId != -1;}

    /**
     * Redraws only the star marks on the two name views; the message handler uses it after a star
     * toggle instead of a full re-render.
     */
    private void updateStarIcon(){
        if(buddy.isMyStar()){
            buddyName.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.buddy_star_icon,0);
            buddyNameSetting.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.buddy_star_icon, 0);
        }else {
            buddyName.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            buddyNameSetting.setCompoundDrawablesWithIntrinsicBounds(0,0,0, 0);
        }
    }

    /**
     * Shows the first three tags and ignores any beyond them. For example, two tags fill mLabel1
     * and mLabel2 and hide mLabel3; an empty list hides all three.
     */
    protected void updateTagLabels() {
        List<BuddyEntry> tags = buddy.getTagItemInfos();
        if (tags.size() == 0) {
            mLabel1.setVisibility(View.GONE);
            mLabel2.setVisibility(View.GONE);
            mLabel3.setVisibility(View.GONE);
        } else if (tags.size() == 1) {
            showTagLabel(mLabel1, tags.get(0).text, tags.get(0).type);
            mLabel2.setVisibility(View.GONE);
            mLabel3.setVisibility(View.GONE);
        } else if (tags.size() == 2) {
            showTagLabel(mLabel1, tags.get(0).text, tags.get(0).type);
            showTagLabel(mLabel2, tags.get(1).text, tags.get(1).type);
            mLabel3.setVisibility(View.GONE);
        } else if (tags.size() >= 3) {
            showTagLabel(mLabel1, tags.get(0).text, tags.get(0).type);
            showTagLabel(mLabel2, tags.get(1).text, tags.get(1).type);
            showTagLabel(mLabel3, tags.get(2).text, tags.get(2).type);
        }
    }

    /**
     * The tag type is passed directly as a color value, not as a resource id.
     */
    private void showTagLabel(TextView label, String text, int type) {
        label.setVisibility(View.VISIBLE);
        label.setText(text);
        label.setBackgroundColor(type);
    }

    /**
     * Rebuilds the visible card from buddy; a null buddy leaves the views untouched. Each pass
     * first resets the shared pieces (common-buddy text, gift and emoji areas, report link). It
     * then picks one of three layouts: self, existing buddy or stranger. Last, it refreshes the
     * setting panel and the gift and emoji lists.
     */
    private void refreshBuddyInfo() {
        if (buddy != null) {

                // Hidden by default; only the party-mode branches below show this second balance
                // view.
                mDiamondBalance2.setVisibility(View.GONE);


            // Reset on every render; only the stranger branch outside a party can show it again.
            buddyInCommon.setVisibility(View.GONE);
            // Loads the avatar resized to 200 by 200.
            ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), buddy.head_url, buddyHead, 200, 200);
            buddyName.setText(buddy.getUserName());
            buddyName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            blockedFlag.setVisibility(buddy.isBuddyBlocked() ? View.VISIBLE : View.GONE);

            kCode.setText(context.getString(R.string.kuaishan_code, buddy.kcode));

          // Without a birthday the age view becomes INVISIBLE and keeps its space, whereas the
          // zodiac view below uses GONE.
          if (TextUtils.isEmpty(buddy.birthday)) {
                genderAndAge.setVisibility(View.INVISIBLE);
            } else {
                genderAndAge.setVisibility(View.VISIBLE);
                genderAndAge.setText(buddy.getAge());
            }

            String xingzuo = CommonUtils.getZodiacFromBirthday(buddy.birthday);
            if (TextUtils.isEmpty(xingzuo)) {
                mXingZuo.setVisibility(View.GONE);
            } else {
                mXingZuo.setVisibility(View.VISIBLE);
                mXingZuo.setText(xingzuo);
            }

            // Only sex value 1 gets the male icon and color; every other value, including 0, gets
            // the female style.
            if (buddy.sex == 1) {
                genderAndAge.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_male, 0);
                genderAndAge.setBackgroundResource(R.color.user_male_bg);
            } else {
                genderAndAge.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_female, 0);
                genderAndAge.setBackgroundResource(R.color.user_female_bg);
            }

            updateTagLabels();

            // Gift and emoji areas start hidden, and each branch below turns on what applies, so
            // areas left visible by a previous user do not persist.
            mDaoJuLay.setVisibility(View.GONE);
            mEmojiLay.setVisibility(View.GONE);

            // Visible by default and hidden only on the viewer's own card.
            reportUser.setVisibility(View.VISIBLE);

            //////////////////self emoji/////////////////
            if (buddy.getId() == FCApplication.getCurrentUserId()) {
                // Own card: emoji area on, no action buttons, no setting entry and no report link.
                mEmojiLay.setVisibility(View.VISIBLE);
                twoBtnLay.setVisibility(View.GONE);
                singleBtn.setVisibility(View.GONE);
                settingIcon.setVisibility(View.GONE);
                reportUser.setVisibility(View.GONE);
            }
            //////////////////buddy of me/////////////////
            else if (buddy.isBuddyOfMe()) {
                // Buddy branch; tag 8 is send message, 9 is kick out and 10 is party invite.
                settingIcon.setVisibility(View.VISIBLE);
                // In a party the card also shows gifts and the balance read from the stored user
                // info.
                if (isPartyMode()) {

                    mDaoJuLay.setVisibility(View.VISIBLE);
                    updateDiamondBalance(FCApplication.getUserInfo().getUser().getDiamond());
                    mDiamondBalance2.setVisibility(View.VISIBLE);

                    // Hidden first, so the single-button case below leaves it off.
                    twoBtnLay.setVisibility(View.GONE);
                    // The two-button layout with kick-out is used when the card was opened from a
                    // party or when sex is 0. For example, a buddy with sex 1 in party mode and
                    // with fromParty false gets only the send-message button.
                    if (fromParty || buddy.sex == 0) {
                        twoBtnLay.setVisibility(View.VISIBLE);
                        singleBtn.setVisibility(View.GONE);
                        mLeftBtn.setText(context.getString(R.string.send_message));
                        mLeftBtn.setBackgroundResource(R.drawable.purge_btn_bg);
                        mLeftBtn.setIconDrawable(R.drawable.btn_send_msg);
                        mLeftBtn.setTag(8);
                        mRightBtn.setText(context.getString(R.string.kick_out));
                        mRightBtn.setBackgroundResource(R.drawable.red_btn_bg);
                        mRightBtn.setIconDrawable(R.drawable.btn_kick_out);
                        mRightBtn.setTag(9);
                    } else {
                        singleBtn.setVisibility(View.VISIBLE);
                        singleBtn.setText(context.getString(R.string.send_message));
                        singleBtn.setBackgroundResource(R.drawable.purge_btn_bg);
                        singleBtn.setIconDrawable(R.drawable.btn_send_msg);
                        singleBtn.setTag(8);
                    }

                } else {
                    // Outside a party a buddy gets invite (tag 10) on the left and send message
                    // (tag 8) on the right.
                    twoBtnLay.setVisibility(View.VISIBLE);
                    singleBtn.setVisibility(View.GONE);
                    mLeftBtn.setText(context.getString(R.string.party_invite));
                    mLeftBtn.setBackgroundResource(R.drawable.blue_btn_bg);
                    mLeftBtn.setIconDrawable(R.drawable.party_icon_gouda);
                    mLeftBtn.setTag(10);
                    mRightBtn.setText(context.getString(R.string.send_message));
                    mRightBtn.setBackgroundResource(R.drawable.purge_btn_bg);
                    mRightBtn.setIconDrawable(R.drawable.btn_send_msg);
                    mRightBtn.setTag(8);
                }
                // The star mark is added here because the base render above cleared the name
                // drawables.
                if (buddy.isMyStar()) {
                    buddyName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.buddy_star_icon, 0);
                }
            }
            //////////////////stranger/////////////////
            else {
                //////////////////stranger in party/////////////////
                if (isPartyMode()) {
                    // Stranger in a party: same gift and balance setup as for a buddy, but add
                    // buddy (tag 5) takes the place of send message.
                    mDaoJuLay.setVisibility(View.VISIBLE);
                    updateDiamondBalance(FCApplication.getUserInfo().getUser().getDiamond());
                    mDiamondBalance2.setVisibility(View.VISIBLE);

                  if (fromParty || buddy.sex == 0) {
                        twoBtnLay.setVisibility(View.VISIBLE);
                        singleBtn.setVisibility(View.GONE);
                        mLeftBtn.setText(context.getString(R.string.add_buddy));
                        mLeftBtn.setBackgroundResource(R.drawable.blue_btn_bg);
                        mLeftBtn.setIconDrawable(R.drawable.btn_add_user);
                        mLeftBtn.setTag(5);
                        mRightBtn.setText(context.getString(R.string.kick_out));
                        mRightBtn.setBackgroundResource(R.drawable.red_btn_bg);
                        mRightBtn.setIconDrawable(R.drawable.btn_kick_out);
                        mRightBtn.setTag(9);
                    } else {
                        twoBtnLay.setVisibility(View.GONE);
                        singleBtn.setVisibility(View.VISIBLE);
                        singleBtn.setText(context.getString(R.string.add_buddy));
                        singleBtn.setBackgroundResource(R.drawable.blue_btn_bg);
                        singleBtn.setIconDrawable(R.drawable.btn_add_user);
                        singleBtn.setTag(5);
                    }

                } else {
                    // Outside a party a stranger gets exactly one button.
                    twoBtnLay.setVisibility(View.GONE);
                    singleBtn.setVisibility(View.VISIBLE);
                    // A pending request turns the button into accept (tag 6); otherwise it is add
                    // buddy (tag 5).
                    if (isBuddyRequest()) {
                        singleBtn.setText(context.getString(R.string.pass_req));
                        singleBtn.setBackgroundResource(R.drawable.buddy_request_pass_bg);
                        singleBtn.setIconDrawable(R.drawable.pass_buddy_req_icon);
                        singleBtn.setTag(6);
                    } else {
                        singleBtn.setText(context.getString(R.string.add_buddy));
                        singleBtn.setBackgroundResource(R.drawable.blue_btn_bg);
                        singleBtn.setIconDrawable(R.drawable.btn_add_user);
                        singleBtn.setTag(5);
                    }
                    // Shown only for strangers outside a party, and only when the text is
                    // non-empty.
                    if (!TextUtils.isEmpty(buddy.additionalInfor))
                    {
                        buddyInCommon.setVisibility(View.VISIBLE);
                        buddyInCommon.setText(buddy.additionalInfor);
                    }
                }
            }
            // Runs after the branches so the setting panel, gift list and emoji list match the
            // user just rendered.
            refreshSettingPanel();
            setupGiftList();
            setupEmojiList();
        }
    }

    /**
     * Rebuilds the setting panel for the current relation. All four buttons are hidden first, then
     * filled from the top with tags: 1 rename, 2 star toggle, 3 delete, 4 ignore request, 0 block
     * or unblock. A buddy gets four buttons, a pending request three and anyone else two.
     */
    private void refreshSettingPanel() {
        buddyNameSetting.setText(buddy.getUserName());
        kCodeSetting.setText(context.getString(R.string.kuaishan_code, buddy.kcode));
        buddyNameSetting.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        settingBtn1.setVisibility(View.GONE);
        settingBtn2.setVisibility(View.GONE);
        settingBtn3.setVisibility(View.GONE);
        settingBtn4.setVisibility(View.GONE);

        if (buddy.isBuddyOfMe()) {
            setSettingButton(settingBtn1, R.string.edit_display_name, 1);
            if (buddy.isMyStar()) {
                setSettingButton(settingBtn2, R.string.cancel_star, 2);
                buddyNameSetting.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.buddy_star_icon, 0);
            } else {
                setSettingButton(settingBtn2, R.string.set_star_buddy, 2);
            }
            setSettingButton(settingBtn3, R.string.del_buddy, 3);
            // Tag 0 serves both block and unblock; onBlockClick reads the current blocked state to
            // decide which.
            if (buddy.isBuddyBlocked()) {
                setSettingButton(settingBtn4, R.string.cancel_block, 0);
            } else {
                setSettingButton(settingBtn4, R.string.block, 0);
            }
        } else if (isBuddyRequest()) {
            // Pending request: rename, ignore request and block.
            setSettingButton(settingBtn1, R.string.edit_display_name, 1);
            setSettingButton(settingBtn2, R.string.ignore_buddy_req, 4);
            setSettingButton(settingBtn3, R.string.block, 0);
        } else {
            // Other strangers: rename and block only.
            setSettingButton(settingBtn1, R.string.edit_display_name, 1);
            setSettingButton(settingBtn2, R.string.block, 0);
        }
    }

    /**
     * The tag set here is the value onClick switches on when this button is pressed.
     */
    private void setSettingButton(TextView btn, int buttonNameResId, int buttonTag) {
        btn.setVisibility(View.VISIBLE);
        btn.setText(buttonNameResId);
        btn.setTag(buttonTag);
    }

    /**
     * The first call opens the confirm card with OK tagged 0; the second call, made by that OK
     * button, sends the request. It sends 1 to block a user who is not blocked and 0 to unblock a
     * blocked one.
     */
    private void onBlockClick() {
        if (isConfirmEditMode) {
            com.veltetro.flashchat.AnalyticsTracker.trackEventKeyValueB(context, ""+buddy.id, buddy.isBuddyBlocked() ? "" : "");
            RpcClient.blockBuddy(buddy.getId(), !buddy.isBuddyBlocked() ? 1 : 0, SyncManager.getBuddyVersion(), new TcpConnectionManager.ResponseCallback() {
                @Override
                public void onResponse(AuvMessage.Message message, int status) {
                    // The block, rename, star, delete, ignore, add, accept, remove, kick and
                    // invite callbacks share this pattern. Status 1 means a response arrived, and
                    // arg1 takes the server code. Any other status stores -1 and no text, so the
                    // handler falls back to its failure string. Results go to messageHandler
                    // instead of touching views from the callback.
                    Message msg = messageHandler.obtainMessage(1);
                    if(status == 1){
                        AuvCommon.CommonRsp commonRsp = ProtoConverter.unpackCommonRsp(message);
                        msg.arg1 = commonRsp.getCode();
                        msg.obj = commonRsp.getMsg();
                    }else {
                        msg.arg1 = -1;
                    }
                    messageHandler.sendMessage(msg);
                }
            });
        } else {
            // The unblock prompt has an empty description; the block prompt adds an explanation
            // naming the user.
            if (buddy.isBuddyBlocked())
                showConfirmEdit(context.getString(R.string.cancel_block_confirm, buddy.getUserName()), "", false, 0);
            else
                showConfirmEdit(context.getString(R.string.block_confirm, buddy.getUserName()), context.getString(R.string.block_confirm_desc, buddy.getUserName()), false, 0);
        }
    }

    /**
     * Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard serve the EditText inside this
     * AlertDialog. The first call opens the confirm card with the input prefilled with the current
     * display name; the call from OK checks the typed text.
     */
    private void onEditNameClick() {
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        if (isConfirmEditMode) {
            String newRemark = mConfirmEditInput.getText().toString();
            // Empty text does nothing and leaves the confirm card open; text equal to the current
            // display name closes the card without a request.
            if(!TextUtils.isEmpty(newRemark)) {
                if(newRemark.equals(buddy.display_name)){
                    dismiss();
                }else {
                    RpcClient.remarkBuddy(buddy.getId(), newRemark, SyncManager.getBuddyVersion(), new TcpConnectionManager.ResponseCallback() {
                        @Override
                        public void onResponse(AuvMessage.Message message, int status) {
                            Message msg =messageHandler.obtainMessage(1);
                            if(status == 1){
                                AuvCommon.CommonRsp commonRsp = ProtoConverter.unpackCommonRsp(message);
                                msg.arg1 = commonRsp.getCode();
                                msg.obj = commonRsp.getMsg();
                                mConfirmEditInput.setText("");
                            }else {
                                msg.arg1 = -1;
                            }
                            messageHandler.sendMessage(msg);
                        }
                    });
                }
            }
        } else {
            showConfirmEdit(context.getString(R.string.edit_display_name), buddy.display_name, true, 1);
            AnalyticsTracker.trackEventKeyValueB(context, ""+buddy.id, "");

        }
    }

    /**
     * Star toggling has no confirm step: it sends 0 to unstar a starred buddy and 1 to star one.
     * The result goes through message kind 1, so success dismisses the card.
     */
    private void onStarClick(){
        RpcClient.starBuddy(buddy.id, buddy.isMyStar() ? 0 : 1, SyncManager.getBuddyVersion(), new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message message, int status) {
                Message msg = messageHandler.obtainMessage(1);
                if(status == 1){
                    AuvCommon.CommonRsp commonRsp = ProtoConverter.unpackCommonRsp(message);
                    msg.arg1 = commonRsp.getCode();
                    msg.obj = commonRsp.getMsg();
                }else {
                    msg.arg1 = -1;
                }
                messageHandler.sendMessage(msg);
            }
        });
        AnalyticsTracker.trackEventKeyValueB(context, ""+buddy.id, "");
    }

    /**
     * Two steps, as with block: the first call shows the delete prompt with OK tagged 3, and the
     * second sends the request. When a response arrives, the card is dismissed whatever the server
     * code, before the handler shows its toast.
     */
    private void onDeleteClick(){
        if (isConfirmEditMode) {
            RpcClient.deleteBuddy(buddy.getId(), SyncManager.getBuddyVersion(), new TcpConnectionManager.ResponseCallback() {
                @Override
                public void onResponse(AuvMessage.Message message, int status) {
                    Message msg = messageHandler.obtainMessage(1);
                    if(status == 1){
                        AuvCommon.CommonRsp commonRsp = ProtoConverter.unpackCommonRsp(message);
                        msg.arg1 = commonRsp.getCode();
                        msg.obj = commonRsp.getMsg();
                        dismiss();
                    }else {
                        msg.arg1 = -1;
                    }
                    messageHandler.sendMessage(msg);
                }
            });
            AnalyticsTracker.trackEventKeyValueB(context, ""+buddy.id, "");
        } else {
            showConfirmEdit(context.getString(R.string.del_confirm, buddy.getUserName()), "", false, 3);
        }
    }

    /**
     * Ignoring a request runs at once, with no confirm card; it does nothing when the card holds
     * no request.
     */
    private void onIgnoreRequestClick() {
        if (isBuddyRequest()) {
            RpcClient.deleteBuddyRequest(buddyRequest.id, SyncManager.getBuddyRequestVersion(), new TcpConnectionManager.ResponseCallback() {
                @Override
                public void onResponse(AuvMessage.Message message, int status) {
                    Message msg = messageHandler.obtainMessage(1);
                    if(status == 1){
                        AuvCommon.CommonRsp commonRsp = ProtoConverter.unpackCommonRsp(message);
                        msg.arg1 = commonRsp.getCode();
                        msg.obj = commonRsp.getMsg();
                    }else {
                        msg.arg1 = -1;
                    }
                    messageHandler.sendMessage(msg);
                }
            });
            AnalyticsTracker.trackEventKeyValue(context, "", "");
        }
    }

    /**
     * The id is captured before the RPC, so the analytics call in the callback reports the user
     * who was asked even if setBuddy swaps the user meanwhile. The chat-box path sends the chat
     * box id; the plain path sends sourceType and the value of getRecommdType instead.
     */
    private void onAddBuddyClick() {
        final long buddyId = buddy.id;
        if (isChatBoxBuddy()) {
            RpcClient.sendBuddyRequestFromChatbox(buddyId, SyncManager.getBuddyVersion(), SyncManager.getChatboxVersion(), chatBoxBuddy.chatBox.getId(), new TcpConnectionManager.ResponseCallback() {
                @Override
                public void onResponse(AuvMessage.Message message, int status) {
                    Message msg = messageHandler.obtainMessage(1);
                    String type = context.getClass().getSimpleName().equals("") ? "" : "";
                    if(status == 1){
                        AuvCommon.CommonRsp commonRsp = ProtoConverter.unpackCommonRsp(message);
                        msg.arg1 = commonRsp.getCode();
                        msg.obj = commonRsp.getMsg();

                        // The analytics flag is true only for server code 0.
                        AnalyticsTracker.trackEventFlag(context, type,""+buddyId, (commonRsp.getCode() == 0 ? true : false));
                    }else {
                        msg.arg1 = -1;
                        AnalyticsTracker.trackEventFlag(context, type,""+buddyId, false);
                    }
                    messageHandler.sendMessage(msg);                }
            });
        } else {
            RpcClient.sendBuddyRequest(buddyId, SyncManager.getBuddyVersion(), SyncManager.getChatboxVersion(), sourceType, buddy.getRecommdType(), new TcpConnectionManager.ResponseCallback() {
                @Override
                public void onResponse(AuvMessage.Message message, int status) {
                    Message msg = messageHandler.obtainMessage(1);
                    String type = context.getClass().getSimpleName().equals("") ? "" : "";
                    if(status == 1){
                        AuvCommon.CommonRsp commonRsp = ProtoConverter.unpackCommonRsp(message);
                        msg.arg1 = commonRsp.getCode();
                        msg.obj = commonRsp.getMsg();
                        AnalyticsTracker.trackEventFlag(context, type,""+buddyId, (commonRsp.getCode() == 0 ? true : false));
                    }else {
                        msg.arg1 = -1;
                        AnalyticsTracker.trackEventFlag(context, type,""+buddyId, false);
                    }
                    messageHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Accepting passes the buddy, chat-box and request sync versions; it does nothing when the
     * card holds no request.
     */
    private void onPassRequestClick() {
        if (isBuddyRequest()) {
            RpcClient.confirmBuddyRequest(buddyRequest.id, SyncManager.getBuddyVersion(), SyncManager.getChatboxVersion(), SyncManager.getBuddyRequestVersion(), new TcpConnectionManager.ResponseCallback() {
                @Override
                public void onResponse(AuvMessage.Message message, int status) {
                    Message msg = messageHandler.obtainMessage(1);
                    if(status == 1){
                        AuvCommon.CommonRsp commonRsp = ProtoConverter.unpackCommonRsp(message);
                        msg.arg1 = commonRsp.getCode();
                        msg.obj = commonRsp.getMsg();
                    }else {
                        msg.arg1 = -1;
                    }
                    messageHandler.sendMessage(msg);
                }
            });
            AnalyticsTracker.trackEventKeyValue(context, "", "");
        }
    }

    /**
     * Removes the member held by chatBoxBuddy from its chat box. Events go to callbackHandler in
     * this order: 1002 right after the request is sent, then, on a response, 1001 carrying the
     * entry if the server code is 0, and 1003 after any response.
     */
    private void onAddToChatBoxClick() {
        if (isChatBoxBuddy()) {
            ArrayList<Long> memberIdList = new ArrayList<Long>();
            memberIdList.add(chatBoxBuddy.buddyId);
            RpcClient.removeChatboxMember(chatBoxBuddy.chatBox.getId(), memberIdList, SyncManager.getChatboxVersion(), new TcpConnectionManager.ResponseCallback() {
                @Override
                public void onResponse(AuvMessage.Message message, int status) {
                    Message msg = messageHandler.obtainMessage(1);
                    if(status == 1){
                        AuvCommon.CommonRsp commonRsp = ProtoConverter.unpackCommonRsp(message);
                        msg.arg1 = commonRsp.getCode();
                        msg.obj = commonRsp.getMsg();
                        if(commonRsp.getCode() == 0){
                            sendCallbackMessage(1001, chatBoxBuddy);
                        }
                    }else {
                        msg.arg1 = -1;
                    }
                    messageHandler.sendMessage(msg);
                    sendCallbackMessage(1003, null);
                }
            });
            sendCallbackMessage(1002, null);
        }
    }

    /**
     * If a chat box for this user is found locally, the card closes and that chat box opens.
     * Otherwise the server is asked to create one with this user as the only listed member.
     */
    private void onSendMessageClick(){
       ChatBoxModel chatBox = FCDataBaseHelper.getInstance().findChatBoxByBuddy(buddy);
       if(chatBox == null){
           ArrayList<Long> memberIdList = new ArrayList<>();
           memberIdList.add(buddy.id);
           RpcClient.createChatbox(memberIdList, SyncManager.getChatboxVersion(), new TcpConnectionManager.ResponseCallback() {
               @Override public void onResponse(AuvMessage.Message message, int status) {
                   // Uses message kind 3: success closes the card without a toast because the chat
                   // box opens instead, and failures toast the server text or the generic failure
                   // string.
                   Message msg = messageHandler.obtainMessage(3);
                   if(status == 1) {
                       AuvChatbox.CreateChatboxRsp rsp;
                       try {
                           rsp = message.getMessageObject().unpack(AuvChatbox.CreateChatboxRsp.class);
                           if(rsp.getCode() == 0){
                               AuvObject.Chatbox chatBox = rsp.getChatbox();
                               SyncManager.saveChatbox(chatBox);
                               openChatBox(chatBox.getId());
                               msg.arg1 = 0;
                               AnalyticsTracker.trackEventTimed(context, chatBox.getId()+"", chatBox.getMemberCount(), "", true);
                           }else {
                               msg.arg1 = -1;
                               msg.obj = rsp.getMsg();
                               AnalyticsTracker.trackEventTimed(context, "", 0, "", false);
                           }
                       }catch (InvalidProtocolBufferException e){
                           // A response that cannot be unpacked as CreateChatboxRsp is reported as
                           // a failure.
                           e.printStackTrace();
                           msg.arg1 = -1;
                           AnalyticsTracker.trackEventTimed(context, "", 0, "", false);
                       }

                   }else{
                       msg.arg1 = -1;
                       AnalyticsTracker.trackEventTimed(context, "", 0, "", false);
                   }
                   messageHandler.sendMessage(msg);
               }
           });
       }else {
           dismiss();
           openChatBox(chatBox.getId());
       }
    }

    /**
     * Acts only in party mode. The first call opens the kick prompt with OK tagged 9. The second
     * call sends the kick for this user and partyId, and callbackHandler gets 1003 after any
     * response.
     */
    private void onKickOutClick() {
        if (this.isPartyMode()) {
            if (isConfirmEditMode) {
                final List<Long> kickUserIds = new ArrayList<Long>();
                kickUserIds.add(buddy.id);
                PartyMessageHandler.sendPartyKick(buddy.id, partyId, new TcpConnectionManager.ResponseCallback() {
                    @Override
                    public void onResponse(AuvMessage.Message message, int status) {
                        Message msg =messageHandler.obtainMessage(1);
                        if(status == 1){
                            AuvCommon.CommonRsp commonRsp = ProtoConverter.unpackCommonRsp(message);
                            msg.arg1 = commonRsp.getCode();
                            msg.obj = commonRsp.getMsg();
                        }else {
                            msg.arg1 = -1;
                        }
                        messageHandler.sendMessage(msg);
                        sendCallbackMessage(1003, null);
                    }
                });
            } else {
                showConfirmEdit(context.getString(R.string.kickout_party_confirm, buddy.getUserName()), "", false, 9);
            }
        }
    }

    /**
     * Invites the user to the party the application reports as current, not to this card's
     * partyId, and sends without confirmation.
     */
    private void onInviteClick() {
        PartyMessageHandler.sendPartyInvite(buddy.id, FCApplication.getInstance().getCurrentPartyId(), new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message message, int status) {
                Message msg =messageHandler.obtainMessage(1);
                if(status == 1){
                    AuvCommon.CommonRsp commonRsp = ProtoConverter.unpackCommonRsp(message);
                    msg.arg1 = commonRsp.getCode();
                    msg.obj = commonRsp.getMsg();
                    if(commonRsp.getCode() == 0){
                    }
                }else {
                    msg.arg1 = -1;
                }
                messageHandler.sendMessage(msg);
            }
        });
    }

    private void openChatBox(long chatboxId) {
        Navigator.openChatbox(context, chatboxId);
    }

    /**
     * Posts the user, wrapped in a BuddyWrapper, on the application event bus, then closes the
     * card.
     */
    @OnClick(R.id.share_btn)void onShareClick(){
        FCApplication.getEventBus().post(new BuddyWrapper(buddy));
        AnalyticsTracker.trackEventKeyValueB(context, ""+buddy.id, "");
        dismiss();
    }

    @OnClick(R.id.setting) void onSettingClick(){
        showSettingPanel(true);

    }
    @OnClick(R.id.back_btn) void onBackClick(){
        showSettingPanel(false);
    }

    /**
     * Switches between the setting panel and the main face with its header; the recharge board and
     * the confirm card are not touched.
     */
    private void showSettingPanel(boolean open){
        isSettingShown = open;
        if (isSettingShown) {
            settingCard.setVisibility(View.VISIBLE);
            mainCard.setVisibility(View.GONE);
            headLay.setVisibility(View.GONE);
        } else {
            settingCard.setVisibility(View.GONE);
            mainCard.setVisibility(View.VISIBLE);
            headLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the card into confirm mode. The description is also copied into the input, which is how
     * the rename field gets prefilled with the current name. For prompts without input, the field
     * is then cleared and hidden, and a divider is shown instead. Tagging OK with okFunctionTag
     * makes onClick run the same action again, now with isConfirmEditMode true.
     */
    private void showConfirmEdit(String title, String desc, boolean hasInput, int okFunctionTag) {

        isConfirmEditMode = true;

        settingCard.setVisibility(View.GONE);
        confirmEditCard.setVisibility(View.VISIBLE);

        mConfirmEditTitle.setText(title);
        if (desc != null) {
            mConfirmEditDesc.setText(desc);
            mConfirmEditInput.setText(desc);
        } else {
            mConfirmEditDesc.setText("");
            mConfirmEditInput.setText("");
        }

        if (hasInput) {
            mConfirmEditInput.setVisibility(View.VISIBLE);
            mConfirmEditInput.requestFocus();
            mConfirmEditDivider.setVisibility(View.GONE);
        } else {
            mConfirmEditInput.setText("");
            mConfirmEditInput.setVisibility(View.GONE);
            mConfirmEditDivider.setVisibility(View.VISIBLE);
        }

        mConfirmEditBtnOk.setTag(okFunctionTag);
    }
    /**
     * Single entry point for every tagged button. A null or non-Integer tag is ignored, and so is
     * a number without a case. The tag values come from refreshBuddyInfo, refreshSettingPanel and
     * showConfirmEdit.
     */
    @Override public void onClick(View view) {
        Object tag = view.getTag();

        int flag = -1;
        if (tag != null && tag instanceof Integer) {
            flag = (int) tag;

            switch (flag) {
                case 0:
                    onBlockClick();
                    break;
                case 1:
                    onEditNameClick();
                    break;
                case 2:
                    onStarClick();
                    break;
                case 3:
                    onDeleteClick();
                    break;
                case 4:
                    onIgnoreRequestClick();
                    break;
                case 5:
                    onAddBuddyClick();
                    break;
                case 6:
                    onPassRequestClick();
                    break;
                case 7:
                    onAddToChatBoxClick();
                    break;
                case 8:
                    onSendMessageClick();
                    break;
                case 9:
                    onKickOutClick();
                    break;
                case 10:
                    onInviteClick();
                    break;
            }
        }
    }

    /**
     * Optional; set it to receive the chat-box removal and kick events. Messages are posted to
     * this handler's own looper.
     */
    public void setCallbackHandler(Handler handler){
        callbackHandler = handler;
    }

    /**
     * Event codes: 1001 means a member was removed (obj is the ChatBoxBuddyModel), 1002 means the
     * removal request was sent, and 1003 means a removal or kick response arrived.
     */
    private void sendCallbackMessage(int what, Object obj){
        if(callbackHandler != null){
            Message msg = callbackHandler.obtainMessage(what);
            msg.obj = obj;
            callbackHandler.sendMessage(msg);
        }
    }

    /**
     * Built with the no-argument Handler constructor in a field initializer, so it runs on the
     * looper of the thread that constructs the dialog. RPC callbacks post here so that toasts,
     * dismissal and view updates happen on that thread.
     */
    private Handler messageHandler = new Handler(){
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                // Kind 1, generic result. Code 0 closes the card and toasts the server text or the
                // success string. Any other code, including -1 for no response, toasts the server
                // text or the failure string and keeps the card open.
                case 1:
                    if(msg.arg1 == 0){
                        dismiss();
                        String noticStr = msg.obj != null ? msg.obj.toString() : context.getString(R.string.operate_sucess);
                        Toast.makeText(context, noticStr, Toast.LENGTH_SHORT).show();
                    }else {
                        String noticStr = msg.obj != null ? msg.obj.toString() : context.getString(R.string.operate_failure);
                        Toast.makeText(context, noticStr, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Kind 2 flips the local star state and redraws the star marks on success, but
                // only while the card is showing and has a user.
                case 2:
                    if(msg.arg1 == 0){
                        String noticStr = msg.obj != null ? msg.obj.toString() : context.getString(R.string.operate_sucess);
                        Toast.makeText(context, noticStr, Toast.LENGTH_SHORT).show();
                        if(isShowing() && buddy != null){
                            buddy.starManualy(!buddy.isMyStar());
                            updateStarIcon();
                        }

                    }else {
                        String noticStr = msg.obj != null ? msg.obj.toString() : context.getString(R.string.operate_failure);
                        Toast.makeText(context, noticStr, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Kind 3, chat box creation: success only closes the card.
                case 3:
                    if(msg.arg1 == 0){
                        dismiss();
                    }else {
                        String noticStr = msg.obj != null ? msg.obj.toString() : context.getString(R.string.operate_failure);
                        Toast.makeText(context, noticStr, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default: break;
            }
        }
    };



    /**
     * In party mode only, loads the gift catalog into a horizontal list with a new adapter on each
     * render; tapping a gift sends it to the current user.
     */
    private void setupGiftList() {
        if (isPartyMode()) {

            GiftManager.getInstance(context).load();

            mDaojuLabel.setText(context.getString(R.string.use_daoju, buddy.getUserName()));

            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mDaoJuList.setLayoutManager(manager);
            giftAdapter = new GiftAdapter(context);
            mDaoJuList.setAdapter(giftAdapter);
            giftAdapter.setGifts(GiftManager.getInstance(context).getGiftList());
            giftAdapter.setItemListener(new BaseViewHolder.OnItemActionListener() {
                @Override public void onItemAction(int action, Object data) {
                    // Items are cast to HDGiftResource, and null data is skipped.
                    HDGiftResource gift = (HDGiftResource) data;
                    if (gift != null) {
                        sendGift(gift);
                    }
                }
            });
        }
    }

    /**
     * On the viewer's own card only, loads the emoji set into a horizontal list; tapping an emoji
     * sends it through sendEmoji.
     */
    private void setupEmojiList() {
        //self emojis
        if (buddy.getId() == FCApplication.getCurrentUserId()) {

            EmojiManager.getInstance(context).load();

            EmojiManager.getInstance(context).getEmojiList();

            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mEmojiList.setLayoutManager(manager);
            emojiAdapter = new EmojiAdapter(context);
            mEmojiList.setAdapter(emojiAdapter);
            emojiAdapter.setEmojis(EmojiManager.getInstance(context).getEmojiList());
            emojiAdapter.setItemListener(new BaseViewHolder.OnItemActionListener() {
                @Override public void onItemAction(int action, Object data) {
                    HDEmojiResource emoji = (HDEmojiResource) data;
                    if (emoji != null) {
                        sendEmoji(emoji);
                    }
                }
            });
        }
    }

    /**
     * Sends one unit of the gift to this user in partyId. The callback returns early if buddy is
     * null by then. Server code 0 closes the card; other codes toast the server text, and code
     * 1101 also opens the recharge board.
     */
    private void sendGift(final HDGiftResource gift) {
        if (buddy != null ) {
            ArrayList<Long> userIds = new ArrayList<Long>();
            userIds.add(buddy.id);
            PartyMessageHandler.sendGift(userIds, gift.id, 1, partyId, new TcpConnectionManager.ResponseCallback() {
                @Override public void onResponse(AuvMessage.Message message, int status) {
                    if (buddy == null) {
                        return;
                    }
                    if (status == 1) {
                        AuvCommon.CommonRsp commonRsp = ProtoConverter.unpackCommonRsp(message);
                        if (commonRsp != null) {
                            if (commonRsp.getCode() == 0) {
                                dismiss();
                                AnalyticsTracker.trackEventComplex(context, "" + partyId, ""+buddy.id, gift.id, gift.name,  gift.cost, true);
                            } else {
                                AppUtils.showToast(commonRsp.getMsg() != null ? commonRsp.getMsg() : context.getString(R.string.operate_failure));

                                if (commonRsp.getCode() == 1101) {
                                    //diamond not enough
                                    showDiamondCard();
                                }

                                AnalyticsTracker.trackEventComplex(context, "" + partyId, ""+buddy.id, gift.id, gift.name, gift.cost, false);
                            }
                        } else {
                            AppUtils.showToast(R.string.operate_failure);
                            AnalyticsTracker.trackEventComplex(context, "" + partyId, ""+buddy.id, gift.id, gift.name, gift.cost, false);
                        }
                    } else {
                        AppUtils.showToast(R.string.operate_failure);
                        AnalyticsTracker.trackEventComplex(context, "" + partyId, ""+buddy.id, gift.id, gift.name, gift.cost, false);
                    }
                }
            });
        }
    }

    /**
     * Sends the emoji by id to partyId, with no user id attached. Code 0 closes the card, any
     * failure shows a toast, and analytics records either outcome.
     */
    private void sendEmoji(final HDEmojiResource emoji) {
        if (buddy != null ) {
            PartyMessageHandler.sendTrick(emoji.id, partyId, new TcpConnectionManager.ResponseCallback() {
                @Override public void onResponse(AuvMessage.Message message, int status) {
                    if (status == 1) {
                        AuvCommon.CommonRsp commonRsp = ProtoConverter.unpackCommonRsp(message);
                        if (commonRsp != null) {
                            if (commonRsp.getCode() == 0) {
                                dismiss();
                                AnalyticsTracker.trackEventTimed(context, "" + partyId, emoji.id, emoji.name, true);
                            } else {
                                AppUtils.showToast(commonRsp.getMsg() != null ? commonRsp.getMsg() : context.getString(R.string.operate_failure));
                                AnalyticsTracker.trackEventTimed(context, "" + partyId, emoji.id, emoji.name, false);
                            }
                        } else {
                            AppUtils.showToast(R.string.operate_failure);
                            AnalyticsTracker.trackEventTimed(context, "" + partyId, emoji.id, emoji.name, false);
                        }
                    } else {
                        AppUtils.showToast(R.string.operate_failure);
                        AnalyticsTracker.trackEventTimed(context, "" + partyId, emoji.id, emoji.name, false);
                    }
                }
            });
        }
    }

    /**
     * Replaces the main face with the recharge board, shows the stored balance and reloads the
     * goods list on every call; the adapter is created only once.
     */
    private void showDiamondCard() {
        mainCard.setVisibility(View.GONE);
        headLay.setVisibility(View.GONE);

        mDiamondCard.setVisibility(View.VISIBLE);
        updateDiamondBalance(FCApplication.getUserInfo().getUser().getDiamond());

        if (diamondGoodsAdapter == null) {
            mDiaondList.setLayoutManager(new LinearLayoutManager(context));
            diamondGoodsAdapter = new UserDiamondGoodsListAdapter(context);
            mDiaondList.setAdapter(diamondGoodsAdapter);
        }

        loadDiamondGoods();
    }

    /**
     * Restores the main face and header; the setting panel is not reopened.
     */
    @OnClick(R.id.diamond_close)
    void hideDiamondCard() {
        mainCard.setVisibility(View.VISIBLE);
        headLay.setVisibility(View.VISIBLE);
        mDiamondCard.setVisibility(View.GONE);
    }

    /**
     * Builds an ApiCallback for the goods list url with a loading text; results arrive in the
     * overrides below.
     */
    private void loadDiamondGoods() {
        String url = ApiEndpoints.getDiamondListUrl();
        new ApiCallback<HDGoodsDiamondListResp>(HDGoodsDiamondListResp.class, context, url, context.getString(R.string.diamond_goods_list_loading), null) {

            @Override public void onSuccess(HDGoodsDiamondListResp hdDiamondListResp) {
                // Results that arrive after the card has closed are dropped. diamondGoodsAdapter
                // is set here because showDiamondCard creates it before calling loadDiamondGoods.
                if (isShowing()) {
                    diamondGoodsAdapter.setGoods(hdDiamondListResp.getDiamondList());
                }
            }

            // A server error shows the server message, or the generic failure string when that
            // message is empty.
            @Override public void onServerError(HDGoodsDiamondListResp result) {
                if (!TextUtils.isEmpty(result.getMsg())) {
                    AppUtils.showToast(result.getMsg());
                } else {
                    AppUtils.showToast(R.string.operate_failure);
                }
            }
        };
    }

    /**
     * Event-bus style handler for UserEvent; it updates both balance views from the event's user.
     */
    public void onEventMainThread(UserEvent event) {
        this.updateDiamondBalance(event.user.getDiamond());
    }


    /**
     * The null checks allow calls before the views are bound. The balance is formatted into the
     * string resource and rendered as HTML.
     */
    private void updateDiamondBalance(long balance) {
        if (mDiamondBalance != null) {
            mDiamondBalance.setText(Html.fromHtml(context.getString(R.string.my_diamond_balance, balance)));
        }
        if (mDiamondBalance2 != null) {
            mDiamondBalance2.setText(Html.fromHtml(context.getString(R.string.my_diamond_balance2, balance)));
        }
    }

    /**
     * Replaces the source sent with later add-buddy requests on the plain path; chat-box requests
     * do not use it.
     */
    public void setSourceType(AuvBuddyRequest.SendBuddyRequestReq.SourceType type){
        sourceType = type;
    }

    /**
     * Tapping the balance count opens the recharge board directly.
     */
    @OnClick(R.id.user_diamond_count)
    void onDiamendCountClick() {
        showDiamondCard();
    }

    /**
     * Opens IniteListH5Activity from the gift area tip; the card stays open.
     */
    @OnClick(R.id.daoju_tip)
    void gotoInvitePage(){
        Intent intent = new Intent(context, IniteListH5Activity.class);
        context.startActivity(intent);
    }

    /**
     * Closes the card first, then opens an action sheet with five reasons. Indexes 0 to 3 map in
     * order to AD, CHEAT, PORN and ILLEGAL, sent with no text; index 4 asks for a free-text
     * reason. Other indexes do nothing.
     */
    @OnClick(R.id.report_user) void reportUser() {
        this.dismiss();

        actionSheet = new ActionSheet(context.getString(R.string.report),
                null, context.getString(R.string.cancel),
                new String[] {
                        context.getString(R.string.report_saorao),
                        context.getString(R.string.report_cheat),
                        context.getString(R.string.report_sex),
                        context.getString(R.string.report_iligal),
                        context.getString(R.string.report_other),
                },
                null, this.context, ActionSheet.ActionSheetStyle.ActionSheet, new ActionSheetListener() {
            @Override public void onItemClick(ActionSheet tag, int which) {
                if(which == 0){
                    reportUserWithType(AuvBuddy.ReportUserReq.ReportType.AD, "");
                }else if(which == 1){
                    reportUserWithType(AuvBuddy.ReportUserReq.ReportType.CHEAT, "");
                }else if(which == 2){
                    reportUserWithType(AuvBuddy.ReportUserReq.ReportType.PORN, "");
                }else if(which == 3){
                    reportUserWithType(AuvBuddy.ReportUserReq.ReportType.ILLEGAL, "");
                }else if(which == 4){
                    showReportReasonDialog();
                }
            }
        });
        actionSheet.show();
    }

    /**
     * Builds the reason dialog once and reuses it. Submitting empty text keeps the dialog open;
     * otherwise it closes and sends an OTHER report with the typed text.
     */
    private void showReportReasonDialog() {
        if (rcDialog == null) {
            rcDialog = new FcRCDlg(context);
            rcDialog.setTitleText(context.getString(R.string.report_reason));
            rcDialog.setInputVisible(true);
            rcDialog.setOkButton(context.getString(R.string.submit), new View.OnClickListener() {
                @Override public void onClick(View v) {
                    String desc = rcDialog.getInputText();
                    if (!TextUtils.isEmpty(desc)) {
                        rcDialog.dismiss();
                        //report user
                        reportUserWithType(AuvBuddy.ReportUserReq.ReportType.OTHER, desc);
                    }
                }
            });
        }

        rcDialog.show();
    }

    /**
     * partyId is sent unchanged, so a report made outside a party carries -1.
     * AppUtils.showRpcResult shows the outcome instead of messageHandler.
     */
    private void reportUserWithType(AuvBuddy.ReportUserReq.ReportType type, String desc) {
        if(buddy != null){
            RpcClient.reportUser(buddy.getId(), type, desc, partyId, new TcpConnectionManager.ResponseCallback() {
                @Override public void onResponse(AuvMessage.Message message, int status) {
                    AppUtils.showRpcResult(message, status, context);
                }
            });
        }
    }

    /**
     * Closes this card together with the report sheet and the reason dialog; reportUser has
     * already dismissed the card by the time its sheet appears.
     */
    public void dismissAll() {
        this.dismiss();

        if (actionSheet != null && actionSheet.isShowing()) {
            actionSheet.dismiss();
        }

        if (rcDialog != null) {
            rcDialog.dismiss();
        }
    }

    /**
     * Fetches the user from the server after show. The callback applies data only while the card
     * is showing and still has a user; it merges the reply into the same BuddyModel and
     * re-renders. Errors while unpacking or merging are printed and ignored, so the earlier
     * rendering stays.
     */
    private void refreshBuddyFromServer(){
        if(buddy != null){
            RpcClient.getBuddyInfo(buddy.id, new TcpConnectionManager.ResponseCallback() {
                @Override
                public void onResponse(AuvMessage.Message message, int status) {
                    if(isShowing() && buddy != null){
                        if(status == 1){
                            try {
                                AuvBuddy.GetBuddyInfoRsp rsp = message.getMessageObject().unpack(AuvBuddy.GetBuddyInfoRsp.class);
                                buddy.mergeCloudBuddyInfor(rsp);
                                refreshBuddyInfo();
                            }catch (Throwable t){
                                t.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }


}
