/*
 * Lets the user pick buddies for the chatbox whose id arrives in the "chatbox_id" extra. The
 * selection is either added to that chatbox or, when "is_single" is set, combined with the current
 * members to create a new chatbox. onCreate builds the title bar, the candidate list and a
 * horizontal strip of selected heads. It then starts a background task that reads every buddy and
 * the chatbox's member ids, removes ineligible buddies and sorts the rest. The list adapter
 * reports selection toggles to the shared handler as message 100, and both RPC callbacks report as
 * MSG_INVITE_CALLBACK, so selectedBuddies and the title button change on the main thread. Each
 * edit of the search box re-filters allBuddies into the list.
 */
package com.veltetro.flashchat.app.chatbox;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.veltetro.commontools.PinyinInitials;
import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.buddy.BuddyHeadAdapter;
import com.veltetro.flashchat.app.buddy.BuddySelectorAdapter;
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
import com.veltetro.flashchat.proto.object.AuvObject;
import com.google.protobuf.InvalidProtocolBufferException;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class SelectMemberActivity extends FCBaseActivity implements TextWatcher {
	
	@BindView(R.id.select_buddy_list) RecyclerView mSelectBuddyList;
	@BindView(R.id.selected_buddy_list) RecyclerView mSelectedHeadList;
	@BindView(R.id.edit_search) EditText editSearch;
	@BindView(R.id.share_lay) View shareLay;
	@BindView(R.id.divider) View divider;
	
	/**
	 * A value of -1 means the extra was missing, and onCreate finishes at once.
	 */
	private long chatboxId;
	private BuddySelectorAdapter buddyAdapter;
	private BuddyHeadAdapter headAdapter;
	/**
	 * Filled once by the load task with the filtered, sorted buddies, and used as the source for
	 * every search.
	 */
	private List<BuddyModel> allBuddies = new ArrayList<BuddyModel>();
	/**
	 * Kept in the order of selection, so the head strip and the invite request follow that order.
	 */
	private List<BuddyModel> selectedBuddies = new ArrayList<BuddyModel>();
	/**
	 * Ids of the chatbox's current members. They are excluded from the candidates and, in single
	 * mode, added to the new chatbox's member list.
	 */
	private List<Long> memberIds = new ArrayList<Long>();
	private boolean isSingle = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		chatboxId = getIntent().getLongExtra("chatbox_id", -1);
		isSingle = getIntent().getBooleanExtra("is_single",false);
		// Returns before any view or list is set up, so nothing below runs without a chatbox id.
		if (chatboxId == -1) {
			finish();
			return;
		}

		setContentView(R.layout.ac_select_chatbox_member);
		getTitleHelper().setTitle(getString(R.string.sel_members));
        getTitleHelper().setTitleColor(getResources().getColor(R.color.b3));
		getTitleHelper().setLeftText(getString(R.string.cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Only the listener matters here; updateOkButton overwrites this text with the count just
		// below.
		getTitleHelper().setRightTextAndListener(getString(R.string.invite_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inviteMembers();
			}
		});
		getTitleHelper().getDivider().setVisibility(View.VISIBLE);
		shareLay.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		setupLists();
		startLoading();
		updateOkButton();
		editSearch.addTextChangedListener(this);
		
		initDrawer(R.id.drawer_layout, R.id.view_root);
	}
	
	/**
	 * Does nothing when no one is selected. Otherwise it sends the selected ids and shows loading
	 * until the callback's message is handled.
	 */
	private void inviteMembers() {
		List<BuddyModel> selectedBuddies = this.selectedBuddies;
		if (!selectedBuddies.isEmpty()) {
			ArrayList<Long> members = new ArrayList<Long>();
			for (BuddyModel buddy : selectedBuddies) {
				members.add(buddy.id);
			}
			if (isSingle) {
				// The new chatbox gets the picked buddies followed by the existing members.
				members.addAll(memberIds);
				RpcClient.createChatbox(members, SyncManager.getChatboxVersion(), new TcpConnectionManager.ResponseCallback() {
	                
	                @Override
	                public void onResponse(AuvMessage.Message response, int errorCode) {
	                    Message hMsg = handler.obtainMessage(MSG_INVITE_CALLBACK);
	                    // An errorCode of 1 counts as a received reply; any other value is a
	                    // failure with no server text.
	                    if (errorCode == 1) {
	                        try {
	                            AuvChatbox.CreateChatboxRsp rsp = response.getMessageObject().unpack(AuvChatbox.CreateChatboxRsp.class);
	                            // Here arg1 keeps its default of 0. finish() has already been
	                            // called, so handleMessage sees isFinishing() and drops the
	                            // message.
	                            if (rsp.getCode() == 0) {
	                                AuvObject.Chatbox chatbox = rsp.getChatbox();
	                                SyncManager.saveChatbox(chatbox);
	                                Navigator.openChatbox(SelectMemberActivity.this, chatbox.getId());
	                                finish();
									AnalyticsTracker.trackEventTimed(SelectMemberActivity.this, "" + chatbox.getId(), chatbox.getMemberCount(), "", true);
	                            } else {
	                                // An arg1 of -1 marks failure, and obj carries the server's
	                                // text for the toast.
	                                hMsg.arg1 = -1;
	                                hMsg.obj = rsp.getMsg();
									AnalyticsTracker.trackEventTimed(SelectMemberActivity.this, "", 0, "", false);
	                            }
	                        } catch (InvalidProtocolBufferException e) {
	                            e.printStackTrace();
	                            hMsg.arg1 = -1;
								AnalyticsTracker.trackEventTimed(SelectMemberActivity.this, "", 0, "", false);
	                        }
	                    } else {
	                        hMsg.arg1 = -1;
							AnalyticsTracker.trackEventTimed(SelectMemberActivity.this, "", 0, "", false);
	                    }
	                    handler.sendMessage(hMsg);
	                }
	            });

			}
			else {
				RpcClient.addChatboxMember(chatboxId, members, SyncManager.getChatboxVersion(), new TcpConnectionManager.ResponseCallback() {
					@Override
					public void onResponse(AuvMessage.Message response, int errorCode) {
						Message hMsg = handler.obtainMessage(MSG_INVITE_CALLBACK);
						if (errorCode == 1) {
							AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(response);
							// The server's code goes straight into arg1, so a server code of 0 is
							// shown as success and finishes the activity.
							hMsg.arg1 = rsp.getCode();
							hMsg.obj = rsp.getMsg();
						}
						else {
							hMsg.arg1 = -1;
						}
						handler.sendMessage(hMsg);
					}
				});
			}
			showLoading();
		}
	}
	
	/**
	 * Scrolls the strip to its last head so the newest pick is visible. The search icon and hint
	 * change only when at least one buddy is selected.
	 */
	private void refreshSelectedHeads() {
		headAdapter.setBuddies(selectedBuddies);
		if (selectedBuddies.size() > 0) {
			editSearch.setCompoundDrawables(null, null, null, null);
			editSearch.setHint(R.string.search);
			mSelectedHeadList.scrollToPosition(selectedBuddies.size()-1);
		}
	}
	
	/**
	 * For example, 3 selected shows invite_ok formatted with "3" in the primary colour, and 0
	 * shows the ok text in colour b4.
	 */
	private void updateOkButton() {
		int size = selectedBuddies.size();
		if (size <= 0) {
			getTitleHelper().setRightText(getString(R.string.ok));
            getTitleHelper().setRightTextColor(getResources().getColor(R.color.b4));
		}
		else {
			getTitleHelper().setRightText(getString(R.string.invite_ok, size+""));
			getTitleHelper().setRightTextColor(getResources().getColor(R.color.app_primary_color));
		}
	}
	
	private void setupLists() {
		mSelectBuddyList.setLayoutManager(new LinearLayoutManager(this));
		buddyAdapter = new BuddySelectorAdapter(this);
		mSelectBuddyList.setAdapter(buddyAdapter);
		// The adapter reports each toggle to this handler as message 100.
		buddyAdapter.setHandler(handler);
		
		LinearLayoutManager headLayout = new LinearLayoutManager(this);
		headLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
		mSelectedHeadList.setLayoutManager(headLayout);
		headAdapter = new BuddyHeadAdapter(this);
		mSelectedHeadList.setAdapter(headAdapter);	
		// Tapping a head in the strip removes that buddy from the selection.
		headAdapter.setItemListener(new BaseViewHolder.OnItemActionListener() {
			@Override
			public void onItemAction(int what, Object obj) {
				if (obj != null && obj instanceof BuddyModel) {
					deselectBuddy((BuddyModel) obj);
				}
			}
		});
	}
	
	/**
	 * Clears the flag first so the candidate row redraws unchecked, then refreshes both lists and
	 * the button.
	 */
	private void deselectBuddy(BuddyModel buddy) {
		buddy.isSelected = false;
		selectedBuddies.remove(buddy);
		headAdapter.setBuddies(selectedBuddies);
		buddyAdapter.notifyDataSetChanged();
		updateOkButton();
	}
	
	private final static int MSG_INVITE_CALLBACK = 1;
	/**
	 * Messages are dropped once the activity is finishing, so no toast, result or view update
	 * happens after finish().
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
                switch (msg.what) {
                    // a buddy was selected or deselected in the list
                    case 100: {
                        // The adapter has already flipped isSelected, so the flag tells whether
                        // this message adds or removes the buddy. Adding does not check for an
                        // existing entry.
                        BuddyModel buddy = (BuddyModel) msg.obj;
                        if (buddy != null) {
                            if (buddy.isSelected) {
                                selectedBuddies.add(buddy);
                            } else {
                                selectedBuddies.remove(buddy);
                            }
                        }
                        updateOkButton();
                        refreshSelectedHeads();
                        break;
                    }
                    case MSG_INVITE_CALLBACK:

                        // An arg1 of 0 is success: the server text or a default is shown,
                        // RESULT_OK is set and the screen closes. Any other value only shows a
                        // toast.
                        if (msg.arg1 == 0) {
                            Toast.makeText(SelectMemberActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.operate_sucess), Toast.LENGTH_SHORT).show();
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(SelectMemberActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.operate_failure), Toast.LENGTH_SHORT).show();
                        }
                        dismissLoading();
                        break;
                    default:
                        break;
                }
			}
		}
	};
	
	private void startLoading() {
		startLoadTask();
	}
	
	private LoadMembersTask loadTask;
	/**
	 * A non-null loadTask blocks a second load; it is cleared when the task finishes or is
	 * cancelled.
	 */
	private void startLoadTask() {
		if (loadTask == null) {
			loadTask = new LoadMembersTask();
			loadTask.execute();
		}
	}
	
	private class LoadMembersTask extends AsyncTask<Void, Void, Void> {

		private List<BuddyModel> loadedBuddies;

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Runs off the main thread; no view is touched until onPostExecute.
				loadedBuddies = FCDataBaseHelper.getInstance().getBuddyDao().queryForAll();
				// Member ids must be loaded before filtering, because filtering excludes them.
				loadMemberIds();
				filterAndSortBuddies(loadedBuddies);
				allBuddies.addAll(loadedBuddies);
			}
			catch (SQLException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			onLoaded(result);
		}

		protected void onLoaded(Void result) {
			loadTask = null;
			buddyAdapter.updateBuddies(loadedBuddies);
		}

		@Override
		protected void onCancelled() {
			// After a cancel, onPostExecute is not called, so the reference is cleared here
			// instead.
			loadTask = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadTask != null) {
			// Cancelling keeps onPostExecute from touching the adapter after the activity is gone.
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	
	/**
	 * Reads only the "members" column of the first chatbox row whose uid equals chatboxId. With no
	 * such row, memberIds stays empty.
	 */
	private void loadMemberIds() {
		memberIds.clear();
		QueryBuilder<ChatBoxModel, Long> qb = FCDataBaseHelper.getInstance().getChatBoxDao().queryBuilder();
		qb.selectColumns("members");
		try {
			qb.where().eq("uid", chatboxId);
			ChatBoxModel chatBoxModel = qb.queryForFirst();
			if (chatBoxModel != null) {
				Iterable<ChatBoxBuddyModel> chatboxBuddies = chatBoxModel.getMembers();
				for (ChatBoxBuddyModel cbbm : chatboxBuddies) {
					memberIds.add(cbbm.buddyId);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The parameter hides the allBuddies field; it is the freshly loaded list, pruned in place
	 * through the iterator. A buddy is kept only when it is a buddy of the user, not blocked, not
	 * the user, and not already a member. Each kept buddy's firstLetter is the first character of
	 * its pinyin initials, so initials "zs" give "z". The sort puts starred buddies first, then
	 * orders by firstLetter with a case-sensitive compareTo. Collections.sort is stable, so
	 * buddies with the same star state and letter keep their query order.
	 */
	private void filterAndSortBuddies(List<BuddyModel> allBuddies) {
		if (allBuddies != null) {
			List<Long> memberIds = this.memberIds;
			Iterator<BuddyModel> ti = allBuddies.iterator();
			while (ti.hasNext()) {
				BuddyModel buddy = ti.next();
				if (!buddy.isBuddyOfMe() || buddy.isBuddyBlocked() 
						|| buddy.isSelf() || memberIds.contains(buddy.id)) {
					ti.remove();
				}
				else {
                    String py = PinyinInitials.getInstance().toPinyinInitials(buddy.getUserName());
                    if (py.length() > 1) {
                        buddy.firstLetter = py.substring(0, 1);
                    } else {
                        buddy.firstLetter = py;
                    }
				}
			}
			Collections.sort(allBuddies, new Comparator<BuddyModel>() {
				@Override
				public int compare(BuddyModel lhs, BuddyModel rhs) {
                    if (lhs == rhs) return 0;
                    // A null on either side compares as equal, so nulls stay where the stable sort
                    // leaves them.
                    if (lhs == null) {
                        return 0;
                    }
                    if (rhs == null) {
                        return 0;
                    }
                    boolean lStar = lhs.isMyStar();
                    boolean rStar = rhs.isMyStar();
                    if (lStar == rStar) {
                        return lhs.firstLetter.compareTo(rhs.firstLetter);
                    } else {
                        return lStar ? -1 : 1;
                    }
				}
			});
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Filters after every change, including deletions back to an empty box.
		applySearchFilter();
	}
	
	/**
	 * Does nothing until the load has filled allBuddies. The key is trimmed and lower-cased. A
	 * buddy matches if its lower-cased name contains the key, or if its kcode or phone equals the
	 * key exactly. For example, key "ab" matches the name "Abby". An empty key restores the full
	 * list.
	 */
	private void applySearchFilter() {
		List<BuddyModel> buddies = allBuddies;
		if (!buddies.isEmpty()) {
			String key = editSearch.getText().toString().trim().toLowerCase();
            List<BuddyModel> buddyList = new ArrayList<BuddyModel>();
            if (TextUtils.isEmpty(key)) {
                buddyList.addAll(buddies);
            } else {
                for (BuddyModel buddy : buddies) {
                    if (buddy.getUserName().toLowerCase().contains(key)
                            || buddy.kcode.equals(key)
                            || buddy.phone.equals(key)) {
                        buddyList.add(buddy);
                    }
                }
            }
            buddyAdapter.updateBuddies(buddyList);
		}
	}
	
}
