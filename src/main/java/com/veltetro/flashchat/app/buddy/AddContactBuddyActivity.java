/*
 * Shows a paged list of people the user can add or invite, fetched from an HTTP invite-list
 * endpoint, and sends buddy or invite requests through the RPC client. The adapter's scroll
 * listener calls loadRecommendList when the last row shows. Each reply becomes heading and user
 * rows, which are posted to the handler as message 3 and appended. A tap on a row's button calls
 * addContact or sendInviteSms, and RPC replies return as message 1. An SMS invite stores
 * pendingUser, and when the share result arrives, onResult sends the invite RPC for that user.
 */
package com.veltetro.flashchat.app.buddy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.ApiEndpoints;
import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.app.AppPreferences;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.share.ShareResult;
import com.veltetro.flashchat.app.share.ThirdShareDispatcher;
import com.veltetro.flashchat.app.share.buddy.BuddyWrapper;
import com.veltetro.flashchat.app.share.image.ShareLauncher;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.components.rpc.http.ApiCallback;
import com.veltetro.flashchat.components.rpc.http.model.HDUserInviteItem;
import com.veltetro.flashchat.components.rpc.http.model.HDUserInviteResp;
import com.veltetro.flashchat.proto.buddyrequest.AuvBuddyRequest;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.ui.view.dialog.ActionSheet;
import com.veltetro.flashchat.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddContactBuddyActivity extends FCBaseActivity implements ThirdShareDispatcher.ShareCallback {

	/**
	 * Page token sent as the type parameter. Each successful reply replaces it with the page value
	 * the server reports.
	 */
	private int page = 1;
	/**
	 * Set from the reply's is_last. Once true, loadRecommendList returns without a request, and
	 * message 3 removes the load-more listener.
	 */
	private boolean isLastPage = false;
	/**
	 * Activity-side copy that gathers every user row appended by message 3, alongside the
	 * adapter's own list.
	 */
	private ArrayList<FCUser> users = new ArrayList<>();
	@BindView(R.id.contacts_buddy_list)
	RecyclerView mRecommendView;
	private FcUserAdapter adapter;
	private ThirdShareDispatcher shareHelper;
	/**
	 * User whose SMS invite is in flight. onResult sends the invite RPC for it, and
	 * onActivityResult clears it.
	 */
	private FCUser pendingUser;

	/**
	 * Bound to the looper of the thread that builds the activity, so RPC and HTTP callbacks post
	 * here instead of touching views. In message 1, arg1 is the server code (0 is success, -1
	 * means no reply was unpacked), and a non-null obj replaces the default toast text. Message 3
	 * carries a page of rows, or null after a server error.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					if (msg.arg1 == 0) {
						Toast.makeText(AddContactBuddyActivity.this,
								msg.obj != null ? msg.obj.toString() : getString(R.string.operate_sucess), Toast.LENGTH_SHORT).show();
						// Redraws so the row whose relation the callback just updated shows its
						// new state.
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(AddContactBuddyActivity.this,
								msg.obj != null ? msg.obj.toString() : getString(R.string.operate_failure), Toast.LENGTH_SHORT).show();
					}
					break;
				case 3:
					ArrayList<FCUser> users1 = (ArrayList<FCUser>) msg.obj;
					if (users1 != null) {
						users.addAll(users1);
					}
					// Only this page is appended; this also resets the adapter's loading flag when
					// the page was empty, so scrolling can ask again.
					adapter.addItems(users1);
					if (isLastPage && adapter != null) {
						adapter.setLoadMoreListener(null);
					}
					break;
			}
		}

		;
	};

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_add_contact_buddy);

		// Resets the stored unread buddy-request count to zero when the screen opens.
		AppPreferences.setBuddyReqUnreadCount(0);
		getTitleHelper().setTitle(getString(R.string.add_contacts));

		getTitleHelper().setLeftButton(R.drawable.app_title_back_third, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddContactBuddyActivity.this.finish();
				overridePendingTransition(0, R.anim.slide_out_right);
			}
		});
		getTitleHelper().getDivider().setVisibility(View.VISIBLE);
		initRecyclerView();
		// Loads the first page. Later pages are requested by the adapter's scroll listener.
		loadData();
		// Must exist before onResume and onActivityResult, which both call into it.
		shareHelper = new ThirdShareDispatcher(this);
		shareHelper.setCallback(this);
		this.initDrawer(R.id.drawer_layout, R.id.dragView);
	}




	@Override
	protected void onResume() {
		super.onResume();
		shareHelper.flushPendingResult();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		shareHelper.onActivityResult(requestCode, resultCode, data);
		// pendingUser is cleared only after the helper has handled the result, so a callback made
		// during that call still finds it.
		pendingUser = null;
	}

	@Override
	public void onResult(ShareResult result) {
		dismissLoading();
		Logger.log("onThirdShareResult:" + pendingUser + "," + result.getResult());
		// A pending user means the share was an SMS invite. addContact then takes its invite path,
		// because sendInviteSms is reached only for innerflag 0, and it does so whatever the
		// result value is.
		if (pendingUser != null) {
			addContact(pendingUser);
		} else {
			ShareLauncher.handleShareResult(this, result);
		}
	}

	/**
	 * Acts only while resumed. The index chosen in the action sheet is passed to
	 * ShareLauncher.shareUser for this buddy, and a completed share redraws the list.
	 */
	public void onEventMainThread(final BuddyWrapper buddyWrapper) {
		if (resumed) {
			new ActionSheet(this).setListener(new ActionSheet.ActionSheetListener() {
				@Override
				public void onItemClick(ActionSheet view, int i) {
					ShareLauncher.shareUser(AddContactBuddyActivity.this, shareHelper, i, buddyWrapper.buddy,
							new ShareLauncher.ShareCallback() {
								@Override
								public void onShared() {
									refreshList();
								}
							});
				}
			}).show();
		}
	}

	/**
	 * Every exit, including the title back button, gets the slide-out animation here.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_right);
	}

	private void initRecyclerView() {
		mRecommendView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new FcUserAdapter(this, mRecommendView);
		mRecommendView.setAdapter(adapter);
		// Cleared again by message 3 once the last page has arrived, which stops further
		// scroll-triggered requests.
		adapter.setLoadMoreListener(new ItemCallback() {
			@Override
			public void execute() {
				loadRecommendList();
			}
		});
	}

	private void loadData() {
		loadRecommendList();
	}

	/** Redraws the rows, so a shared-to user shows the new button state. */
	private void refreshList() {
		adapter.notifyDataSetChanged();
	}

	class FcUserAdapter extends RecyclerView.Adapter {
		private int pageSize = 5;
		private ArrayList<FCUser> items = new ArrayList<FCUser>();
		LayoutInflater inflater;
		Context context;

		private int totalItemCount;
		private int lastVisiblePosition;
		private boolean loading;
		private ItemCallback loadMoreListener;
		private BuddyProfileCard profileCard;

		public FcUserAdapter(Context context, RecyclerView mRecommendView) {
			inflater = LayoutInflater.from(context);
			this.context = context;
			attachScrollListener(mRecommendView);
		}

		/**
		 * Attaches only when the layout manager is linear, so the manager must be set before the
		 * adapter is built, as initRecyclerView does.
		 */
		private void attachScrollListener(RecyclerView mRecommendView) {
			if (mRecommendView != null && mRecommendView.getLayoutManager() instanceof LinearLayoutManager) {
				final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecommendView.getLayoutManager();
				mRecommendView.addOnScrollListener(new RecyclerView.OnScrollListener() {
					@Override
					public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
						super.onScrolled(recyclerView, dx, dy);
						totalItemCount = layoutManager.getItemCount();
						lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
						Logger.log("test", "totalItemCount =" + totalItemCount + "-----lastVisibleItemPosition =" + lastVisiblePosition);
						// ask for the next page once the last row becomes visible
						if (!loading && totalItemCount - 1 == lastVisiblePosition && loadMoreListener != null) {
							loadMoreListener.execute();
							// Set after the call, so later scroll events send no request until
							// addItems resets it. With 12 rows, the request fires when position 11
							// becomes visible.
							loading = true;
						}
					}
				});
			}

		}

		public void addItems(ArrayList<FCUser> items) {
			loading = false;
			// A null or empty page leaves the rows untouched and skips the redraw.
			if (items != null && !items.isEmpty()) {
				this.items.addAll(items);
				notifyDataSetChanged();
			}
		}

		public void setLoadMoreListener(ItemCallback listener) {
			this.loadMoreListener = listener;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createItemHolder(parent, viewType);
		}

		public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
			BaseViewHolder holder = null;
			// View type 1 inflates a user row, and any other value inflates a section-heading row.
			if (viewType == 1) {
				View v = inflater.inflate(R.layout.my_buddy_item, parent, false);
				holder = new FcUserViewHolder(v);
			} else {
				View v = inflater.inflate(R.layout.list_label_line_text_line_white, parent, false);
				holder = new LabelViewHolder(v);
			}
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindViewHolder((BaseViewHolder) holder, position);
		}

		public void bindViewHolder(BaseViewHolder holder, int position) {
			holder.bindData(position);
		}

		// 2 = section label row, 1 = user row
		@Override
		public int getItemViewType(int position) {
			// Headings and users share one list, so a position indexes either kind, and the flag
			// on the row picks the layout.
			return items.get(position).isDisplayLable() ? 2 : 1;
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		/**
		 * One card is reused across taps by swapping its buddy. Nothing is shown once the activity
		 * is finishing.
		 */
		private void showProfileCard(FCUser user) {
			if (!isFinishing()) {
				BuddyModel buddy = new BuddyModel(user);
				if (profileCard == null) {
					profileCard = new BuddyProfileCard(AddContactBuddyActivity.this, buddy);
				} else {
					profileCard.setBuddy(buddy);
				}
				profileCard.show();
			}
		}

		/**
		 * Called from onDestroy so an open card closes with the activity.
		 */
		public void hideProfileCard() {
			if (profileCard != null) {
				profileCard.dismissAll();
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
				FCUser displayLable = items.get(position);
				text.setText(displayLable.displayLable);

			}
		}

		class FcUserViewHolder extends BaseViewHolder implements View.OnClickListener {
			@BindView(R.id.user_name)
			TextView countryName;
			@BindView(R.id.user_icon)
			FCHeadImageView userIcon;
			@BindView(R.id.add)
			View addBtn;
			@BindView(R.id.add_btn_icon)
			View addBtnIcon;
			@BindView(R.id.add_btn_text)
			TextView addBtnText;
			@BindView(R.id.online_desc)
			TextView onlineDesc;

			FCUser currentUser;

			public FcUserViewHolder(View v) {
				super(v);
				// The button listener is set once per holder. bindData only swaps currentUser, so
				// a click acts on whichever user the row shows at that moment.
				addBtn.setVisibility(View.VISIBLE);
				addBtn.setOnClickListener(this);
			}

			@Override
			public void bindData(int position) {
				currentUser = items.get(position);
				// Invite-only contacts (innerflag 0) skip this call. Other rows pass this holder
				// to setOnClickListener, and onClick sends those clicks to the profile card.
				if (currentUser.inviteItem == null || currentUser.inviteItem.innerflag != 0){
					setOnClickListener(this);
				}


				countryName.setText(currentUser.getUname());
				if (TextUtils.isEmpty(currentUser.getUhead())) {
					userIcon.setImageResource(R.drawable.app_default_avatar);
				} else {
					ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), currentUser.getUhead(), userIcon);
				}

				onlineDesc.setVisibility(View.VISIBLE);
				// There are three states. A buddy shows the added label in grey with no icon or
				// background. An innerflag 0 contact hides the avatar and subtitle and offers
				// invite. Anything else shows the icon, the add label and the blue button. Holders
				// are recycled, so each branch sets the visibility and styling it depends on.
				if (currentUser.isBuddyOfMe()) {
					onlineDesc.setText(currentUser.inviteItem != null && currentUser.inviteItem.subTitle != null ? currentUser.inviteItem.subTitle : "");
					userIcon.setVisibility(View.VISIBLE);
					addBtnText.setText(R.string.added);
					addBtnIcon.setVisibility(View.GONE);
					addBtn.setBackground(null);
					addBtnText.setTextColor(getResources().getColor(R.color.b3));
				} else {

					if (currentUser.inviteItem != null && currentUser.inviteItem.innerflag == 0) {
						userIcon.setVisibility(View.GONE);
						addBtnText.setText(R.string.invite);
						addBtnIcon.setVisibility(View.GONE);
						addBtn.setBackgroundResource(R.drawable.buddy_request_pass_bg);
						onlineDesc.setVisibility(View.GONE);
					} else {
						addBtnIcon.setVisibility(View.VISIBLE);

						if (currentUser.inviteItem != null) {
							onlineDesc.setText(currentUser.inviteItem.subTitle != null ? currentUser.inviteItem.subTitle : "");
						} else {
							onlineDesc.setText("");
						}

						addBtnText.setText(R.string.add);
						ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), currentUser.getUhead(), userIcon);
						userIcon.setVisibility(View.VISIBLE);
						addBtn.setBackgroundResource(R.drawable.blue_btn_bg);
					}
					addBtnText.setTextColor(getResources().getColor(R.color.white));
				}
			}

			@Override
			public void onClick(View view) {
				// The add button acts only for non-buddies. innerflag 0 starts the SMS invite, and
				// any other user goes through addContact, which sends them a buddy request.
				if (view.getId() == R.id.add) {

					if (!currentUser.isBuddyOfMe()) {
						if (currentUser.inviteItem != null && currentUser.inviteItem.innerflag == 0) {
							sendInviteSms(currentUser);
						} else {
							addContact(currentUser);
						}
					}
				} else if (currentUser.inviteItem == null || currentUser.inviteItem.innerflag != 0) {
					showProfileCard(currentUser);
				}

			}


		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (adapter != null) {
			adapter.hideProfileCard();
		}
	}

	/**
	 * Chooses the request by innerflag. A value of 0 sends an invite with the contact's name and
	 * phone, and anything else sends a buddy request by uid. On a zero reply code, addRelation(2)
	 * is applied before message 1 is posted, so the handler's redraw shows the changed row.
	 */
	private void addContact(final FCUser user) {

		if (user.inviteItem != null && user.inviteItem.innerflag == 0) {
			RpcClient.inviteContactBuddy(user.getUname(), user.getPhone(),
					SyncManager.getBuddyVersion(), SyncManager.getChatboxVersion(),
					new TcpConnectionManager.ResponseCallback() {
						@Override
						public void onResponse(AuvMessage.Message response, int status) {
							Message msg = handler.obtainMessage(1);
							// Status 1 means a reply arrived to unpack. Any other status reports
							// -1 with no text, so the default failure toast shows.
							if (status == 1) {
								AuvCommon.CommonRsp commonRsp = ProtoConverter.unpackCommonRsp(response);
								msg.arg1 = commonRsp.getCode();
								msg.obj = commonRsp.getMsg();
								if (commonRsp.getCode() == 0) {
									user.addRelation(2);
								}
							} else {
								msg.arg1 = -1;
							}
							handler.sendMessage(msg);
						}
					});
			// Tracked when the invite is sent, before any reply.
			AnalyticsTracker.trackEventBoolLabel(this, true, "新的好友");
		} else {
			sendBuddyRequest(user);
		}

	}


	/**
	 * Handles replies as the invite path does, and also logs an analytics event with the uid and
	 * whether the code was 0.
	 */
	private void sendBuddyRequest(final FCUser user) {
		RpcClient.sendBuddyRequest(user.getUid(), SyncManager.getBuddyVersion(), SyncManager.getChatboxVersion(),
				AuvBuddyRequest.SendBuddyRequestReq.SourceType.FROM_RECOMMEND, user.getRecommdType(),
				new TcpConnectionManager.ResponseCallback() {

					@Override
					public void onResponse(AuvMessage.Message response, int status) {
						Message msg = handler.obtainMessage(1);
						if (status == 1) {
							AuvCommon.CommonRsp commonRsp = ProtoConverter.unpackCommonRsp(response);
							msg.arg1 = commonRsp.getCode();
							msg.obj = commonRsp.getMsg();
							if (commonRsp.getCode() == 0) {
								user.addRelation(2);
							}
							AnalyticsTracker.trackEventFlag(AddContactBuddyActivity.this, "好友推荐", user.getUid() + "",
									commonRsp.getCode() == 0);
						} else {
							msg.arg1 = -1;
							AnalyticsTracker.trackEventFlag(AddContactBuddyActivity.this, "好友推荐", user.getUid() + "", false);
						}

						handler.sendMessage(msg);
					}
				});
	}

	private void loadRecommendList() {

		// After the last page, no request is made.
		if (!isLastPage) {
			final long startTime = System.currentTimeMillis();
			String url = ApiEndpoints.getInviteListUrl();
			Map params = new HashMap();
			params.put("type", page);

			new ApiCallback(HDUserInviteResp.class, this, url, getString(R.string.app_net_loading), params) {
				@Override
				public void onSuccess(Object obj) {
					// Success goes to the typed overload below, which checks the body's code
					// before building rows.
					onServerError((HDUserInviteResp) obj);
				}

				public void onServerError(HDUserInviteResp obj) {
					Logger.log("dation=" + (System.currentTimeMillis() - startTime));
					// Example: a reply with 2 recommended and 3 contact items yields 7 rows: a
					// heading, 2 users, a heading and 3 users. A list that is null or empty adds
					// neither its heading nor its rows.
					if (obj.getCode() == 0) {
						ArrayList<FCUser> users = new ArrayList<>();
						if (obj.recommendList != null && !obj.recommendList.isEmpty()) {

							users.add(FCUser.obtainDisplayLable(getString(R.string.recommnd_buddy_label)));
							appendInviteItems(obj.recommendList, users, true);
						}

						if (obj.contact != null && !obj.contact.isEmpty()) {

							users.add(FCUser.obtainDisplayLable(getString(R.string.contact_buddy_label)));
							appendInviteItems(obj.contact, users, false);
						}

						Message message = handler.obtainMessage(3);
						message.obj = users;
						handler.sendMessage(message);
						// The next request uses the page value returned by the server, not an
						// incremented count.
						page = obj.page;
						isLastPage = obj.is_last;
					}
				}

				@Override
				public void onServerError(Object error) {
					// A non-zero code still resets the adapter's loading flag, so scrolling can ask again.
					handler.sendMessage(handler.obtainMessage(3));
				}


			};

		}
	}

	/**
	 * Items from the recommended list are forced to innerflag 1, so they render and act as addable
	 * users. Contact items keep the server's innerflag, where 0 marks an invite-only entry.
	 */
	private void appendInviteItems(ArrayList<HDUserInviteItem> items, ArrayList<FCUser> userList, boolean isInnerFlag) {
		if (items != null && !items.isEmpty()) {
			for (HDUserInviteItem obj : items) {
				if (isInnerFlag) {
					obj.innerflag = 1;
				}
				userList.add(new FCUser(obj));
			}
		}
	}


	private void sendInviteSms(FCUser user) {

		Logger.log("sendInviteBuddySms");
		// Recorded before the share starts, so onResult can follow up with the invite RPC for this
		// user.
		pendingUser = user;
		ShareLauncher.inviteBuddy(AddContactBuddyActivity.this, shareHelper, user.getPhone(), null);
	}


}
