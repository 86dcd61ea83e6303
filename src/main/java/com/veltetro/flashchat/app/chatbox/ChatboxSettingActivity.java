/*
 * Settings screen for one chatbox, loaded from the local database by the id passed in the
 * launching intent. Mute and star switches, report, exit and member actions each send an RPC whose
 * callback builds a Message and posts it to the shared handler, which shows a toast, refreshes the
 * switches and hides the loading indicator. Child screens for renaming, removing members and
 * adding members return through onActivityResult, which patches the name or reloads the chatbox
 * and members. Members are shown in a four-column grid whose adapter also holds add and remove
 * tiles after the real members.
 */
package com.veltetro.flashchat.app.chatbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.buddy.BuddyProfileCard;
import com.veltetro.flashchat.components.bus.event.ChatboxChangedEvent;
import com.veltetro.flashchat.components.bus.event.ChatboxExitedEvent;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.database.model.ChatBoxBuddyModel;
import com.veltetro.flashchat.components.database.model.ChatBoxModel;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.chatbox.AuvChatbox;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.ui.dialog.FcRCDlg;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.app.profile.tags.GridSpacingDecoration;
import com.veltetro.flashchat.ui.view.IosSwitchView;
import com.veltetro.flashchat.ui.view.dialog.ActionSheet;
import com.veltetro.flashchat.ui.view.dialog.ActionSheet.ActionSheetListener;
import com.veltetro.flashchat.util.ImageLoaderUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ChatboxSettingActivity extends FCBaseActivity implements IosSwitchView.IosSwitchListener {
	@BindView(R.id.mute_chatbox_switch) IosSwitchView chatboxMuteSwitch;
	@BindView(R.id.star_chatbox_switch) IosSwitchView chatboxStarSwitch;
	@BindView(R.id.chatbox_setting_scrollview) ScrollView mScrollView;
	@BindView(R.id.chatbox_cover_grid) RecyclerView mMemberGrid;
	@BindView(R.id.group_header) View groupHeader;
	@BindView(R.id.chatbox_name_text) TextView chatboxName;
	@BindView(R.id.exit_chatbox) TextView exitBtn;
	
	private Dao<ChatBoxModel, Long> chatboxDao;
	/**
	 * -1 means no chatbox id was supplied; onCreate finishes the activity in that case.
	 */
	private long chatboxId = -1;
	/**
	 * Filled by loadChatbox; every later method assumes it is non-null, which onCreate guarantees
	 * by finishing when loading fails.
	 */
	private ChatBoxModel chatbox;
	private MemberAdapter memberAdapter;
	private ActionSheet actionSheet;
	private FcRCDlg reportReasonDlg;
	private BuddyProfileCard profileCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are only set up after the chatbox loads, so an unknown id or a database error
		// closes the screen before any layout is inflated.
		chatboxId = getIntent().getLongExtra("chatbox_id", -1);
		chatboxDao = FCDataBaseHelper.getInstance().getChatBoxDao();
		if(chatboxId == -1 || !loadChatbox() ){
			finish();
			return;
		}
		setContentView(R.layout.activity_chatbox_setting);
		setupToolbar();
		// The adapter must exist before loadMembers hands it data, and updateViews needs both the
		// bound views and the loaded chatbox.
		setupMemberGrid();
		updateViews();
		loadMembers();
		setListeners();
		initDrawer(R.id.drawer_layout, R.id.dragView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(profileCard != null){
			profileCard.dismissAll();
		}
	}

	/**
	 * Re-reads the chatbox row so member changes made by a child screen are picked up, then
	 * notifies other subscribers through the event bus.
	 */
	private void reload(){
		loadChatbox();
		updateViews();
		loadMembers();
		FCApplication.getEventBus().post(new ChatboxChangedEvent());
	}

	private void updateViews(){
		if(chatbox.isOneToOne()){
			groupHeader.setVisibility(View.GONE);
			exitBtn.setText(R.string.exit_chatbox_single);
			chatboxName.setText("");
		}else{
			exitBtn.setText(R.string.exit_chatbox);
			groupHeader.setVisibility(View.VISIBLE);
			chatboxName.setText(chatbox.getName());
		}
		// The star switch is on for any positive weight, for example 1 or 5, and off only at 0.
		chatboxStarSwitch.setOpened(chatbox.weight > 0);
		chatboxMuteSwitch.setOpened(chatbox.isMuted());
	}

	private void setListeners(){
		chatboxMuteSwitch.setOnStateChangedListener(this);
		chatboxStarSwitch.setOnStateChangedListener(this);
	}

	private void toggleMute(boolean mute) {
		// The mute value is sent as 1 or 0 together with the current chatbox sync version; the
		// loading indicator starts right after sending and is dismissed when the handler gets
		// message 1.
		RpcClient.muteChatbox(chatboxId, mute?1:0, SyncManager.getChatboxVersion(), new TcpConnectionManager.ResponseCallback() {
			@Override
			public void onResponse(AuvMessage.Message respMsg, int errCode) {
				Message msg = handler.obtainMessage(1);
				// errCode 1 means a response arrived; any other value is reported to the handler
				// as arg1 = -1, which takes the failure toast branch.
				if(errCode == 1){
					AuvCommon.CommonRsp commonRsp = ProtoConverter.unpackCommonRsp(respMsg);
					msg.arg1 = commonRsp.getCode();
					msg.obj = commonRsp.getMsg();
					if(commonRsp.getCode() == 0){
						// The local flag is inverted rather than set from the argument, and
						// updateViews in the handler then shows the new state.
						chatbox.setMuted(!chatbox.isMuted());
					}
				}else{
					msg.arg1 = -1;
				}
				handler.sendMessage(msg);
			}
		});
		showLoading();
	}

	private void toggleStar(boolean star) {
		RpcClient.starChatbox(chatboxId, star?1:0, SyncManager.getChatboxVersion(), new TcpConnectionManager.ResponseCallback() {
			@Override
			public void onResponse(AuvMessage.Message respMsg, int errCode) {
				Message msg = handler.obtainMessage(1);
				if(errCode == 1){
					AuvCommon.CommonRsp commonRsp = ProtoConverter.unpackCommonRsp(respMsg);
					msg.arg1 = commonRsp.getCode();
					msg.obj = commonRsp.getMsg();
					if(commonRsp.getCode() == 0){
						// Toggles weight between 0 and 1 on success; a starred chatbox with weight
						// 3, for example, ends at 0 and shows as unstarred.
						if(chatbox.weight == 0){
							chatbox.weight = 1;
						}else{
							chatbox.weight = 0;
						}
					}
				}else{
					msg.arg1 = -1;
				}
				handler.sendMessage(msg);
			}
		});
		showLoading();
	}

	private boolean loadChatbox(){
		try {
			// Returns false both when no row has this id and when the query throws, so callers
			// treat both cases alike.
			chatbox = chatboxDao.queryForId(chatboxId);
			if(chatbox != null) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	private void setupToolbar(){
		getTitleHelper().setLeftButton(R.drawable.app_title_back_third, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getTitleHelper().setTitle(getString(R.string.chatbox_setting));
	}

	private void setupMemberGrid(){
		mMemberGrid.addItemDecoration(new GridSpacingDecoration(this));
		mMemberGrid.setHasFixedSize(false);
		// Four columns; the layout manager refuses vertical scrolling, so the grid itself never
		// scrolls.
		mMemberGrid.setLayoutManager(new GridLayoutManager(this, 4){
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		memberAdapter = new MemberAdapter();
		mMemberGrid.setAdapter(memberAdapter);
	}

	private void loadMembers(){
		// Builds the list the grid shows: for a one-to-one chat just the other person plus an add
		// tile, for a group all members with the owner first, an add tile, and a remove tile only
		// when the current user is the owner.
		ForeignCollection<ChatBoxBuddyModel> memberC = chatbox.getMembers();
		ArrayList<ChatBoxBuddyModel> datas = new ArrayList<ChatBoxBuddyModel>();
		if(memberC != null && !memberC.isEmpty()){
			if(chatbox.isOneToOne()){
				for(ChatBoxBuddyModel buddyModel : memberC){
					// Takes the first member who is not the current user and stops, so only one
					// real member is shown.
					if(buddyModel.buddyId != FCApplication.getCurrentUserId()){
						datas.add(buddyModel);
						break;
					}
				}
				try {
					// The loop above can break before the collection iterator is exhausted, and
					// this closes the iterator it left open.
					memberC.closeLastIterator();
				} catch (Exception e) {
					e.printStackTrace();
				}
				datas.add(ChatBoxBuddyModel.obtainContactGuide());
				getTitleHelper().setTitle(getString(R.string.chatbox_setting));
			}else{
				// The group title includes the member count, e.g. 5 members gives the format
				// string filled with 5.
				getTitleHelper().setTitle(getString(R.string.chatbox_setting_group, memberC.size()));
				for(ChatBoxBuddyModel buddyModel : memberC){
					datas.add(buddyModel);
				}
				// For members [A, Owner, B] this reorders to [Owner, A, B] before the tiles are
				// appended.
				moveSelfToFront(datas, chatbox.getOwner());
				datas.add(ChatBoxBuddyModel.obtainContactGuide());
				if(chatbox.getOwner().id == FCApplication.getCurrentUserId()){
					datas.add(ChatBoxBuddyModel.obtainStarBuddyGuide());
				}
 			}
		}
		memberAdapter.setBuddies(datas);
	}

	// moves the owner's entry to the front of the list
	private void moveSelfToFront(ArrayList<ChatBoxBuddyModel> datas, BuddyModel owner) {
		if(datas == null || datas.isEmpty() || owner == null){
			return;
		}
		ArrayList<ChatBoxBuddyModel> newDatas = new ArrayList<ChatBoxBuddyModel>();
		// Matches the first entry whose buddyId equals the owner id; if none matches, the order
		// stays as it was. The list is rebuilt in place so the caller's reference sees the new
		// order.
		int selfIdx = -1;
		for(int i = 0; i < datas.size(); ++i){
			ChatBoxBuddyModel bb = datas.get(i);
			if(bb.getBuddyId() == owner.getId()){
				selfIdx = i;
				break;
			}
		}
		if(selfIdx >= 0){
			newDatas.add(datas.remove(selfIdx));
		}
		newDatas.addAll(datas);
		datas.clear();
		datas.addAll(newDatas);
	}

	@OnClick(R.id.report_chatbox)
	void onReportClick(){
		actionSheet = new ActionSheet(
				getString(R.string.report),
				null,
				getString(R.string.cancel),
				new String[]{
						getString(R.string.report_saorao),
						getString(R.string.report_cheat),
						getString(R.string.report_sex),
						getString(R.string.report_iligal),
						getString(R.string.report_other)
				},
				null,
				this,
				ActionSheet.ActionSheetStyle.ActionSheet,
				new ActionSheetListener() {
					@Override
					public void onItemClick(ActionSheet sender, int which) {
						// Options 0 to 3 send a report straight away with empty content; option 4
						// asks for a free-text reason first.
						if (which == 0) {
							reportChatbox(AuvChatbox.ReportChatboxReq.Type.AD, "");
						} else if (which == 1) {
							reportChatbox(AuvChatbox.ReportChatboxReq.Type.CHEAT, "");
						} else if (which == 2) {
							reportChatbox(AuvChatbox.ReportChatboxReq.Type.PORN, "");
						} else if (which == 3) {
							reportChatbox(AuvChatbox.ReportChatboxReq.Type.ILLEGAL, "");
						} else if (which == 4) {
							showReportReasonDialog();
						}
					}
				}
		);
		actionSheet.show();
	}

	private void showReportReasonDialog() {
		// The dialog is built once and reused, so its submit listener is attached only on the
		// first call.
		if(reportReasonDlg == null){
			reportReasonDlg = new FcRCDlg(this);
			reportReasonDlg.setTitleText(getString(R.string.report_reason));
			reportReasonDlg.setInputVisible(true);
			reportReasonDlg.setOkButton(getString(R.string.submit), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String text = reportReasonDlg.getInputText();
					// Empty input leaves the dialog open and sends nothing.
					if(!TextUtils.isEmpty(text)){
						reportReasonDlg.dismiss();
						reportChatbox(AuvChatbox.ReportChatboxReq.Type.OTHER, text);
					}
				}
			});
		}
		reportReasonDlg.show();
	}

	private void reportChatbox(AuvChatbox.ReportChatboxReq.Type type, String content){
		RpcClient.reportChatbox(chatboxId, type, content, new TcpConnectionManager.ResponseCallback() {
			@Override
			public void onResponse(AuvMessage.Message respMsg, int errCode) {
				Message msg = handler.obtainMessage(1);
				if(errCode == 1){
					AuvCommon.CommonRsp commonRsp = ProtoConverter.unpackCommonRsp(respMsg);
					msg.arg1 = commonRsp.getCode();
					msg.obj = commonRsp.getMsg();
				}else{
					msg.arg1 = -1;
				}
				handler.sendMessage(msg);
			}
		});
		showLoading();
	}

	@OnClick(R.id.exit_chatbox)
	void exitChatbox(){
		// One-to-one chats are removed, group chats are left; both post ChatboxExitedEvent and
		// finish on any received response.
		if(chatbox.isOneToOne()){
			dismissChatbox();
		}else{
			quitChatbox();
		}
	}

	private void quitChatbox() {
		RpcClient.exitChatbox(chatboxId, SyncManager.getChatboxVersion(), new TcpConnectionManager.ResponseCallback() {
			@Override
			public void onResponse(AuvMessage.Message respMsg, int errCode) {
				Message msg = handler.obtainMessage(1);
				if(errCode == 1){
					AuvCommon.CommonRsp commonRsp = ProtoConverter.unpackCommonRsp(respMsg);
					msg.arg1 = commonRsp.getCode();
					msg.obj = commonRsp.getMsg();
					FCApplication.getEventBus().post(new ChatboxExitedEvent());
					// finish runs before the message is handled, so handleMessage returns at its
					// isFinishing check and no toast appears for this request.
					finish();
				}else{
					msg.arg1 = -1;
				}
				handler.sendMessage(msg);
			}
		});
		showLoading();
	}

	private void dismissChatbox(){
		RpcClient.removeChatbox(chatboxId, SyncManager.getChatboxVersion(), new TcpConnectionManager.ResponseCallback() {
			@Override
			public void onResponse(AuvMessage.Message respMsg, int errCode) {
				Message msg = handler.obtainMessage(1);
				if(errCode == 1){
					AuvCommon.CommonRsp commonRsp = ProtoConverter.unpackCommonRsp(respMsg);
					msg.arg1 = commonRsp.getCode();
					msg.obj = commonRsp.getMsg();
					FCApplication.getEventBus().post(new ChatboxExitedEvent());
					finish();
				}else{
					msg.arg1 = -1;
				}
				handler.sendMessage(msg);
			}
		});
		showLoading();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the rename screen: only a non-empty returned name updates the model
		// and the header text, without reloading.
		if(requestCode == 0 && resultCode == Activity.RESULT_OK && data != null){
			String chatboxName = data.getStringExtra("chatbox_name");
			if(!TextUtils.isEmpty(chatboxName)){
				this.chatbox.setName(chatboxName);
				this.chatboxName.setText(chatboxName);
			}
		}
		// Code 1 is the member removal screen; code 2 is member selection, which reloads only for
		// group chats.
		if(requestCode == 1 && resultCode == Activity.RESULT_OK){
			reload();
		}
		if(requestCode == 2 && resultCode == Activity.RESULT_OK){
			if(!chatbox.isOneToOne()){
				reload();
			}
		}
	}

	@OnClick(R.id.group_header)
	public void onChatboxNameClick(){
		Intent i = new Intent(this, ChatboxSetNameActivity.class);
		i.putExtra("chatbox_id", chatboxId);
		i.putExtra("chatbox_name", chatbox.getName());
		startActivityForResult(i, 0);
	}

	@OnClick(R.id.chatbox_qrcode)
	public void onChatboxQrcodeClick(){
		Intent i = new Intent(this, ChatboxQRcodeActivity.class);
		i.putExtra("chatbox_id", chatboxId);
		startActivity(i);
	}

	private void showBuddyProfile(ChatBoxBuddyModel cbBuddy){
		if(!isFinishing()){
			if(profileCard == null){
				// The card is reused across taps; its flag is true only when the current user owns
				// a group chat, and it gets the same handler as the RPC callbacks.
				profileCard = new BuddyProfileCard(this, cbBuddy, chatbox.getOwner().id == FCApplication.getCurrentUserId() &&! chatbox.isOneToOne());
				profileCard.setCallbackHandler(handler);
			}else{
				profileCard.setChatBoxBuddy(cbBuddy, chatbox.getOwner().id == FCApplication.getCurrentUserId() &&! chatbox.isOneToOne());
			}
			profileCard.show();
		}
	}

	private void openMemberDelete() {
		Intent intent = new Intent(this, MemberDeleteActivity.class);
		intent.putExtra("chatbox_id", chatboxId);
		startActivityForResult(intent, 1);
	}

	private void openSelectMember() {
		Intent intent = new Intent(this, SelectMemberActivity.class);
		intent.putExtra("chatbox_id", chatboxId);
		intent.putExtra("is_single", chatbox.isOneToOne());
		startActivityForResult(intent, 2);
	}

	class MemberAdapter extends RecyclerView.Adapter{
		/**
		 * Owned by the adapter: setBuddies copies into it, while getBuddies exposes this same list
		 * so the handler can remove an entry directly.
		 */
		private List<ChatBoxBuddyModel> buddies = new ArrayList<>();

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createMemberViewHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindMemberViewHolder((MemberViewHolder)holder, position);
		}

		public MemberViewHolder createMemberViewHolder(ViewGroup parent, int viewType){
			View vh = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatbox_memer_item, parent, false);
			return new MemberViewHolder(vh);
		}

		public void bindMemberViewHolder(MemberViewHolder holder, int position){
			holder.bindData(position);
		}

		@Override
		public int getItemCount() {
			return buddies.size();
		}

		public List<ChatBoxBuddyModel> getBuddies() {
			return buddies;
		}

		/**
		 * A null argument leaves the grid empty rather than failing.
		 */
		public void setBuddies(List<ChatBoxBuddyModel> buddies) {
			this.buddies.clear();
			if(buddies != null){
				this.buddies.addAll(buddies);
			}
			notifyDataSetChanged();
		}

		class MemberViewHolder extends BaseViewHolder implements View.OnClickListener{
			@BindView(R.id.user_icon) FCHeadImageView mImg;
			@BindView(R.id.star_icon) View starIcon;
			@BindView(R.id.user_name) TextView userName;
			private ChatBoxBuddyModel buddy;

			public MemberViewHolder(View itemView) {
				super(itemView);
			}

			@Override
			public void onClick(View v) {
				// Tiles are checked in order add, remove, then real member; an entry matching none
				// of the three does nothing when tapped.
				if(buddy.isDisplayContactGuide()){
					openSelectMember();
				}else if(buddy.isDisplayStarBuddyGuide()){
					openMemberDelete();
				}else if(buddy.isNotDisplay()){
					showBuddyProfile(buddy);
				}
			}

			@Override
			public void bindData(int position) {
				// The holder is recycled across positions, so the entry is read afresh each bind
				// and every branch sets the star and name visibility explicitly.
				buddy = buddies.get(position);
				if(buddy.isDisplayContactGuide()){
					ImageLoaderUtils.loadResourceImage(FCApplication.getPictureService(), R.drawable.members_add, mImg);
					userName.setVisibility(View.INVISIBLE);
					starIcon.setVisibility(View.GONE);
				}else if(buddy.isDisplayStarBuddyGuide()){
					ImageLoaderUtils.loadResourceImage(FCApplication.getPictureService(), R.drawable.members_remove, mImg);
					userName.setVisibility(View.INVISIBLE);
					starIcon.setVisibility(View.GONE);
				}else if(buddy.isNotDisplay()){
					ImageLoaderUtils.loadImage(FCApplication.getPictureService(), buddy.head_url, mImg);
					// The star marker depends on the member's relation flags, not on the chatbox
					// star setting.
					if(BuddyModel.isStarFlag(buddy.relation)){
						starIcon.setVisibility(View.VISIBLE);
					}else{
						starIcon.setVisibility(View.GONE);
					}
					userName.setVisibility(View.VISIBLE);
					userName.setText(buddy.getUserName());
				}
				setOnClickListener(this);
			}
		}
	}

	@Override
	public void toggleToOn(IosSwitchView iosSwitchView) {
		Logger.log("devuser at sign >","toggleToOn" + iosSwitchView);
		// Switch callbacks are routed by view id, so both switches share this listener.
		switch(iosSwitchView.getId()){
			case R.id.star_chatbox_switch:
				toggleStar(true);
				break;
			case R.id.mute_chatbox_switch:
				toggleMute(true);
				break;
			default:
				break;
		}
	}

	@Override
	public void toggleToOff(IosSwitchView iosSwitchView) {
		Logger.log("devuser at sign >","toggleToOff" + iosSwitchView);
		switch(iosSwitchView.getId()){
			case R.id.star_chatbox_switch:
				toggleStar(false);
				break;
			case R.id.mute_chatbox_switch:
				toggleMute(false);
				break;
			default:
				break;
		}
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after finish has been called are dropped.
			if(isFinishing()){
				return;
			}
			switch(msg.what){
				case 1: // request finished; arg1 == 0 means success
					// arg1 is the server result code, 0 for success, or -1 when no response
					// arrived; a server message text, if present, replaces the default toast text.
					if(msg.arg1 == 0){
						updateViews();
						Toast.makeText(getApplication(), msg.obj != null ? msg.obj.toString() : getString(R.string.operate_sucess), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getApplication(), msg.obj != null ? msg.obj.toString() : getString(R.string.operate_failure), Toast.LENGTH_SHORT).show();
					}
					dismissLoading();
					break;
				case 2: // show loading
				case 1002:
					showLoading();
					break;
				case 3: // hide loading
				case 1003:
					dismissLoading();
					break;
				case 1001: // remove a buddy
					// Removal goes through the list's equals, so an entry is removed only if it
					// matches one held by the adapter.
					ChatBoxBuddyModel removeBuddy = (ChatBoxBuddyModel)msg.obj;
					if(removeBuddy != null){
						memberAdapter.getBuddies().remove(removeBuddy);
						memberAdapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
			}
		}
	};
}
