/*
 * Runs one chat room screen: it loads a chat box record and its snaps from the local database and
 * shows the snaps oldest first, in a list that grows by one page on each pull-to-refresh. From
 * here the user can send text, image and party snaps, delete snaps, open a member's profile card
 * and send a friend request. Every server call goes through RpcClient with a callback that turns
 * the reply into a Message and posts it to a main-looper handler, which saves new snaps through
 * SyncManager or shows toasts. Images take a longer path: the picker result is size-checked,
 * scaled and uploaded, and only then does the upload receiver send the snap. Bus events reload the
 * list or the header when the data changes.
 */
package com.veltetro.flashchat.app.chatbox;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alexbbb.uploadservice.UploadServiceBroadcastReceiver;
import com.veltetro.commontools.CommonUtils;
import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.MediaHelper;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.base.model.FCParty;
import com.veltetro.flashchat.app.buddy.BuddyProfileCard;
import com.veltetro.flashchat.app.utils.ImageSaver;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.database.model.ChatBoxBuddyModel;
import com.veltetro.flashchat.components.database.model.ChatBoxModel;
import com.veltetro.flashchat.components.database.model.SnapModel;
import com.veltetro.flashchat.components.bus.event.ChatboxChangedEvent;
import com.veltetro.flashchat.components.events.SnapListEvent;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.components.rpc.http.model.HDUploadImgResp;
import com.veltetro.flashchat.proto.buddyrequest.AuvBuddyRequest;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.snap.AuvSnap;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.util.AppUtils;
import com.veltetro.flashchat.util.BitmapUtils;
import com.veltetro.flashchat.util.ImageLoaderUtils;
import com.veltetro.flashchat.util.JsonUtils;
import com.google.protobuf.InvalidProtocolBufferException;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.emoji.Emojicon;
import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.EmojiconsSendFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 群聊窗口
 */
public class ChatBoxRoomActivity extends FCBaseActivity implements ViewPager.OnPageChangeListener,
    SwipeRefreshLayout.OnRefreshListener, ChatContentAdapter.ResendListener, ChatBoxItemListener,
    EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsSendFragment.OnEmojiconSendClickedListener {

    /**
     * Views injected by ButterKnife from the layout set in onCreate; they are first used in
     * initViews.
     */
    @BindView(R.id.chatbox_room_content_recyclerview) RecyclerView mChatContentRecyclerView;
    @BindView(R.id.chatbox_room_content_refresh) SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.chatbox_room_title) TextView mTitleView;
    @BindView(R.id.chatbox_room_buddy_request_layout) RelativeLayout mBuddyRequestLayout;
    @BindView(R.id.chatbox_room_buddy_request_name) TextView mBuddyName;
    @BindView(R.id.chatbox_room_buddy_request_headview) FCHeadImageView mBuddyHeadView;
    @BindView(R.id.chatbox_room_from) TextView mChatFromTitleView;
    @BindView(R.id.chatbox_room_bottom_edittext) EmojiconEditText mTextContentEdit;
    @BindView(R.id.chatbox_room_bottom_emoji) ImageView mEmojiView;
    @BindView(R.id.chatbox_room_emoji_group) View mEmojiGroup;

    /**
     * Holds the storage permission check between the image button and onRequestPermissionsResult.
     */
    private com.werb.permissionschecker.PermissionChecker permissionChecker;
    /**
     * Remembers which action asked for permission, so the permission result knows to open the
     * image selector afterwards.
     */
    private int pendingRequestCode;
    private ChatContentAdapter contentAdapter;
    /**
     * Read from the "chatbox_id" extra and -1 when that is absent; every query, send and read mark
     * uses it.
     */
    private long  chatBoxId;
    /**
     * Cleared in onDestroy; handlers that need it query it again when it is null.
     */
    private ChatBoxModel chatBox;
    /**
     * Number of pages loaded, starting at 1; each refresh adds one, and the query limit grows with
     * it.
     */
    private int page = 1;
    /**
     * Set in initData and cleared in onDestroy; RPC callbacks copy it to a local and drop their
     * result when it is null, so replies arriving after destroy are ignored.
     */
    private ActivityHandler handler;
    /**
     * The same list is handed to the adapter, so positions from the item callbacks index straight
     * into it.
     */
    private List<SnapModel> snaps;
    private LinearLayoutManager layoutManager;
    /**
     * Created on the first profile tap and reused afterwards with the new buddy.
     */
    private BuddyProfileCard buddyCard;
    /**
     * Created the first time the emoji panel opens; until then the text watcher has no send button
     * to enable.
     */
    private EmojiconsSendFragment emojiFragment;

    /**
     * Finishes the image path: a completed upload whose response has code 0 becomes an image snap
     * carrying the server's image id.
     */
    private final UploadServiceBroadcastReceiver uploadReceiver = new UploadServiceBroadcastReceiver() {
        @Override
        public void onProgress(String uploadId, int progress) {

        }

        @Override
        public void onCompleted(String uploadId, int serverResponseCode,
            String serverResponseMessage) {
            // An empty upload id is ignored entirely, so neither a snap nor a toast follows.
            if (!TextUtils.isEmpty(uploadId)) {
                HDUploadImgResp resp= JsonUtils.parseObject(serverResponseMessage, HDUploadImgResp.class);
                if (resp.getCode() == 0) {
                    // The upload id is expected as "scaledPath,originalPath". The scaled copy only
                    // served the upload, so it is deleted once the server has it, while the
                    // original path is kept on the snap. With any other shape originPath stays
                    // empty and the snap is still sent.
                    String[] result = uploadId.split(",");
                    String originPath = "";
                    if (result != null && result.length == 2) {
                        String path = result[0];
                        originPath = result[1];
                        if (!TextUtils.isEmpty(path)) {
                            File tempFile = new File(path);
                            if (tempFile.exists()) {
                                tempFile.delete();
                            }
                        }
                    }
                    long imgId = resp.getImg().getId();
                    // Passes the image id as the payload and the original path as the extra
                    // argument that sendSnap stores as the snap's temp path.
                    sendSnap(SNAP_IMG, imgId, originPath);
                } else {
                    Toast.makeText(ChatBoxRoomActivity.this,
                        getResources().getString(R.string.upload_image_fail),
                        Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onError(String uploadId, Exception exception) {
            // Failures only toast; no snap is created, so there is nothing to resend.
            if (!TextUtils.isEmpty(uploadId)) {
                Toast.makeText(ChatBoxRoomActivity.this,
                    getResources().getString(R.string.upload_image_fail),
                    Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initData, because loadSnaps in initData fills the adapter and
        // scrolls through the layout manager created there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatbox_room_activity);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        initViews();
        initData();
        registerEventBus();
    }

    private void initViews() {
        layoutManager = new LinearLayoutManager(getApplicationContext());
        mChatContentRecyclerView.setLayoutManager(layoutManager);
        contentAdapter = new ChatContentAdapter(getApplicationContext());
        contentAdapter.setResendListener(this);
        mChatContentRecyclerView.setAdapter(contentAdapter);
        mChatContentRecyclerView.addOnScrollListener(new ScrollRestoreListener());
        contentAdapter.setItemListener(this);

        // The keyboard's send action applies the same checks as onEmojiconSendClicked. Returning
        // false in every case leaves the key's default handling to the editor.
        mTextContentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND){
                    // Text is trimmed before the checks, so input of only spaces counts as empty;
                    // a trimmed text of 501 characters is refused with a toast, while 500 goes
                    // through.
                    String content = mTextContentEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        AppUtils.showToast("请输入将要发送的文字内容");
                        return false;
                    }
                    if (content.length() > 500) {
                        AppUtils.showToast("文字内容过长，不能超过500字");
                        return false;
                    }
                    // The input is cleared and the emoji panel closed before the reply arrives;
                    // from then on the text lives only in the snap the callback builds.
                    mTextContentEdit.setText("");
                    sendSnap(SNAP_TEXT,content);
                    mEmojiGroup.setVisibility(View.GONE);
                    mEmojiView.setImageResource(R.drawable.chatroom_emoji_normal);
                    return false;
                }
                return false;
            }
        });

        mTextContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the panel's send button while the box holds any character, spaces
                // included, even though sending trims them.
                int length = mTextContentEdit.getText().length();
                if (emojiFragment != null) {
                    emojiFragment.setSendEnabled(length > 0);
                }
            }
        });
    }

    /**
     * args[0] is the payload sent to the server: the text, the uploaded image id or the party id,
     * depending on type. Image snaps also carry args[1], the local image path, which only goes
     * into the saved model. Whatever the outcome, the callback builds a local SnapModel and hands
     * it to the handler for saving.
     */
    private void sendSnap(final int type, final Object... args) {
        RpcClient.createSnap(chatBoxId, type, args[0], new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message message, int status) {
                final ActivityHandler activityHandler = handler;
                if (activityHandler == null) {
                    return;
                }
                Message msg = activityHandler.obtainMessage(MESSAGE_TCP_DONE);
                // The negative time-based id stays only when the create fails; a success replaces
                // it with the server's snap id.
                long localSnapId = -System.currentTimeMillis();
                Logger.debug("jdoe at sign chatroom box status " + status);
                SnapModel model = new SnapModel();
                // Status 1 means a reply arrived. The snap is marked sent (1) only when the
                // unpacked reply has code 0, and gets status 2 in every other case, including an
                // unreadable reply.
                if (status == 1) {
                    try {
                        AuvSnap.CreateSnapRsp rsp = message.getMessageObject().unpack(
                            AuvSnap.CreateSnapRsp.class);
                        if (rsp.getCode() == 0) {
                            model.setStatus(1);
                            localSnapId = rsp.getSnapId();
                        } else {
                            model.setStatus(2);
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                        model.setStatus(2);
                    }
                } else {
                    model.setStatus(2);
                }

                // A failed create reaches the handler too, saved with send status 2 under a
                // negative local id, so it shows as failed and can be resent.
                String uhead = FCApplication.getUserInfo().getUser().getUhead();
                model.setSnapId(localSnapId);
                model.setChatBoxId(chatBoxId);
                model.setSenderId(FCApplication.getCurrentUserId());
                switch (type) {
                    case SNAP_TEXT:
                        model.type = SNAP_TEXT;
                        model.setText(String.valueOf(args[0]));
                        break;
                    case SNAP_IMG:
                        model.type = SNAP_IMG;
                        Logger.debug("setTemp path log is " + String.valueOf(args[1]));
                        model.setTempPath(String.valueOf(args[1]));
                        // The payload was boxed as a Long when it was passed in, so it unboxes
                        // back to long here.
                        model.setImageId((long) args[0]);
                        break;
                    case SNAP_PARTY:
                        model.type = SNAP_PARTY;
                        model.setPartyId((long) args[0]);
                        break;
                    default:
                        break;
                }
                model.setHeadUrl(uhead);
                // The create time is the local time of the reply, and it decides where sortSnaps
                // places the snap.
                model.setCreateTime(System.currentTimeMillis());
                msg.obj = model;
                // Saving goes through the handler so that it runs on the main looper.
                activityHandler.sendMessage(msg);
            }
        });
    }

    private void initData() {
        permissionChecker = new com.werb.permissionschecker.PermissionChecker(this);
        handler = new ActivityHandler(this);
        mRefreshLayout.setOnRefreshListener(this);
        // Without a chat box id the screen closes, except when debug logging is on; then it stays
        // open with -1.
        chatBoxId = getIntent().getLongExtra("chatbox_id", -1L);
        Logger.info("mChatboxId="+chatBoxId);
        if (chatBoxId == -1 && !Logger.debugEnabled) {
            finish();
            return;
        }
        // Only a positive unread count from the caller triggers the server read mark; the count is
        // -1 when the extra is absent.
        int unread = getIntent()
            .getIntExtra("chatbox_unread", -1);
        if (unread > 0) {
            markChatBoxRead(chatBoxId);
        }
        // queryChatBox may itself finish the activity when no row exists; the header and list are
        // filled only when a record came back.
        chatBox = queryChatBox(chatBoxId);
        if (chatBox != null) {
            refreshHeader();
            loadSnaps();
        }
    }

    /**
     * An empty title leaves the title view unchanged.
     */
    private void refreshHeader() {
        String title = chatBox.getTitle();
        String fromTitle = chatBox.getFromTitle();
        if (!android.text.TextUtils.isEmpty(title)) {
            // Group boxes (box type 1) show the member count after the title; for example,
            // "Hikers" with 12 members reads "Hikers(12)".
            if (chatBox.getBoxType() == 1) {
                title = title +"(" + chatBox.getMemberCount() + ")";
            }
            mTitleView.setText(title);
        }

        if (!TextUtils.isEmpty(fromTitle)) {
            mChatFromTitleView.setVisibility(View.VISIBLE);
            mChatFromTitleView.setText(fromTitle);
        } else {
            mChatFromTitleView.setVisibility(View.GONE);
        }

        // In a single chat with a buddy who is not yet a friend, the friend request bar shows that
        // buddy's head and name; it is hidden once they are friends. Group chats leave the bar
        // untouched.
        if (chatBox.isSingleChat()) {
            ChatBoxBuddyModel buddy = chatBox.getChatBuddy();
            if (buddy != null) {
                if (!buddy.isFriend()) {
                    mBuddyRequestLayout.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.loadImageWithOption(FCApplication.getPictureService(),
                        buddy.getHeadUrl(), mBuddyHeadView, true);
                    mBuddyName.setText(buddy.getName());
                } else {
                    mBuddyRequestLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns null when no row exists or the query throws. A missing row also finishes the
     * activity unless debug logging is on; a SQL error does not.
     */
    private ChatBoxModel queryChatBox(long chatboxId) {
        Dao<ChatBoxModel, Long> dao = FCDataBaseHelper.getInstance().getChatBoxDao();
        ChatBoxModel model = null;
        try {
            model = dao.queryForId(chatboxId);
            if (model == null && !Logger.debugEnabled) {
                finish();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Loads the newest page*PAGE_COUNT snaps of this chat box, newest first, then sorts them
     * oldest first for display. Page 1 scrolls to the newest snap at the bottom, while later pages
     * keep the user's place.
     */
    private void loadSnaps() {
        // The size before the reload, used to find how many older snaps the new page added.
        int lastSnapCount = snaps == null ? 0 : snaps.size();
        Dao<SnapModel, Long> dao = FCDataBaseHelper.getInstance().getSnapDao();
        try {
            QueryBuilder<SnapModel, Long> queryBuilder = dao.queryBuilder();
            Where<SnapModel, Long> where = queryBuilder.where();
            where.eq("chatbox_id", chatBoxId);
            // With a page of 30, page 3 asks for at most 90 rows.
            queryBuilder.limit((long) (1 * page * PAGE_COUNT));
            queryBuilder.orderBy("create_time", false);
            queryBuilder.prepare();
            snaps = queryBuilder.query();
            // A short result past page 1 means the older records ran out; for example, page 2 with
            // a limit of 60 that returns 45 rows shows the toast.
            if (snaps != null && !snaps.isEmpty()
                && snaps.size() < page * PAGE_COUNT && page > 1) {
                AppUtils.showToast("没有更多记录了");
            }
            sortSnaps(snaps);
            contentAdapter.setSnaps(snaps);
            if (page > 1) {
                // Older snaps land at the top, so the difference is the new index of the snap that
                // was first before: 30 before and 60 now gives target 30.
                scrollToSnap(snaps.size() - lastSnapCount);
            } else {
                mChatContentRecyclerView.getLayoutManager()
                    .scrollToPosition(snaps.size() - 1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chatBox = null;
        // Pending messages are dropped and the handler is nulled, so callbacks that arrive later
        // find no handler and return.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void onRefresh() {
        // The query runs synchronously, so the spinner can stop right after it.
        page++;
        loadSnaps();
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResend(SnapModel snap) {
        // The failed snap is removed from the list and the database first, so the resent copy,
        // once saved, is not shown twice. Only text and image snaps are resent; party snaps are
        // dropped without a resend.
        snaps.remove(snap);
        // The adapter gets the same list again to redraw without the failed snap.
        contentAdapter.setSnaps(snaps);
        try {
            FCDataBaseHelper.getInstance().getSnapDao().delete(snap);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        switch (snap.type) {
            case SNAP_TEXT:
                sendSnap(snap.type, snap.getText());
                break;
            case SNAP_IMG:
                // An image resend reuses the already uploaded image id, so nothing is uploaded
                // again.
                sendSnap(snap.type, snap.getImageId(), snap.getTempPath());
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // An emoji equal to the one built from that fixed code point acts as a delete key; any
        // other emoji is inserted at the cursor.
        if (emojicon.getEmoji().equals(Emojicon.fromCodePoint(129742).getEmoji())) {
            EmojiconsFragment.backspace(mTextContentEdit);
        } else {
            EmojiconsFragment.input(mTextContentEdit, emojicon);
        }
    }

    @Override
    public void onEmojiconSendClicked(View v) {
        // The same checks as the keyboard send action: trimmed, not empty, at most 500 characters.
        String content = mTextContentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            AppUtils.showToast("请输入将要发送的文字内容");
            return;
        }
        if (content.length() > 500) {
            AppUtils.showToast("文字内容过长，不能超过500字");
            return;
        }
        mTextContentEdit.setText("");
        sendSnap(SNAP_TEXT, content);
        mEmojiGroup.setVisibility(View.GONE);
        mEmojiView.setImageResource(R.drawable.chatroom_emoji_normal);
    }

    @Override
    public void onItemClick(int position) {

    }

    /**
     * A long press asks the server to delete the snap; the local list and database are not changed
     * here, and the handler only toasts the result.
     */
    @Override
    public void onItemLongClick(int position) {
        SnapModel snap = snaps.get(position);
        if (snap != null) {
            deleteSnap(snap);
        }
    }

    /**
     * A tap on a snap opens the sender's profile card, looked up among the chat box's buddies by
     * sender id.
     */
    @Override
    public void onItemAction(int position) {
        SnapModel snap = snaps.get(position);
        if (snap != null) {
            long buddyId = snap.getSenderId();
            if (chatBox == null) {
                chatBox = queryChatBox(chatBoxId);
            }
            if (chatBox != null) {
                ForeignCollection<ChatBoxBuddyModel> buddies = chatBox.getBuddies();
                ChatBoxBuddyModel buddy = null;
                if (buddies != null && !buddies.isEmpty()) {
                    for (ChatBoxBuddyModel model : buddies) {
                        // The current user is skipped, so tapping one's own snap finds no buddy
                        // and opens no card.
                        if (model.buddyId == FCApplication.getCurrentUserId()) {
                            continue;
                        }
                        if (model.buddyId == buddyId) {
                            buddy = model;
                            break;
                        }
                    }
                    if (!isFinishing() && buddy != null) {
                        // The card's flag is true only when the current user owns the chat box and
                        // it is a group chat.
                        if (buddyCard == null) {
                            buddyCard = new BuddyProfileCard(ChatBoxRoomActivity.this,
                                buddy, (chatBox.getOwner().id
                                == FCApplication.getCurrentUserId()) && !chatBox
                                .isSingleChat());
                            // The card gets the activity's handler for its callbacks.
                            buddyCard.setCallbackHandler(handler);
                        } else {
                            buddyCard.setChatBoxBuddy(buddy, chatBox.getOwner().id
                                == FCApplication.getCurrentUserId() && !chatBox.isSingleChat());
                        }
                        buddyCard.show();
                    }
                }
            }
        }
    }

    /**
     * New snaps reset the list to page 1, so it shrinks back to the newest 30, and the box is
     * marked read because the user is looking at it.
     */
    public void onEventMainThread(SnapListEvent event) {
        page = 1;
        loadSnaps();
        markChatBoxRead(chatBoxId);
    }

    /**
     * Requeries the chat box and redraws only the header; the snap list stays as it is.
     */
    public void onEventMainThread(ChatboxChangedEvent event) {
        chatBox = queryChatBox(chatBoxId);
        if (chatBox != null) {
            refreshHeader();
        }
    }

    /**
     * Status 1 with code 0 only logs; a non-zero code shows the server's message, and any other
     * status shows a network error toast.
     */
    private void markChatBoxRead(long cid) {
        RpcClient.updateChatboxReadStatus(cid, new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message message, int status) {
                if (status == 1) {
                    AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(message);
                    if (rsp.getCode() == 0) {
                        Logger.debug("jdoe at sign donothing update unread success");
                    } else {
                        AppUtils.showFailure(rsp.getMsg());
                    }
                } else {
                    AppUtils.showToast(R.string.app_net_error);
                }
            }
        });
    }

    @OnClick(R.id.chatbox_room_exit)
    void onExitActivityEvent() {
        finish();
    }

    @OnClick(R.id.chatbox_room_setting)
    void onSettingEvent() {
        Navigator.openChatboxSettings(this, chatBoxId);
    }

    @OnClick(R.id.chatbox_room_bottom_emoji)
    void onEmojiEvent() {
        toggleEmojiPanel();
    }

    @OnClick(R.id.chatbox_room_buddy_request_add_btn)
    void onAddBuddyEvent() {
        // Targets the single-chat buddy shown in the friend request bar.
        if (chatBox != null) {
            ChatBoxBuddyModel buddy = chatBox.getChatBuddy();
            if (buddy != null) {
                long buddyId = buddy.getBuddyId();
                sendBuddyRequest(buddyId);
            }
        }
    }

    /**
     * The fragment is created once and reused; each time the panel opens, it replaces whatever the
     * container holds.
     */
    public void toggleEmojiPanel() {
        if (mEmojiGroup.getVisibility() == View.VISIBLE) {
            mEmojiGroup.setVisibility(View.GONE);
            mEmojiView.setImageResource(R.drawable.chatroom_emoji_normal);
        } else {
            mEmojiView.setImageResource(R.drawable.chatroom_emoji_keybord);
            mEmojiGroup.setVisibility(View.VISIBLE);
            if (emojiFragment == null) {
                emojiFragment = EmojiconsSendFragment.newInstance(false);
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.chatbox_room_emoji_group, emojiFragment)
                .commit();
        }
    }

    @OnClick(R.id.chatbox_room_bottom_image)
    void onImageClickEvent() {
        // Closes the emoji panel and records the pending action before asking for storage
        // permissions. When they are already granted, the photo wall opens directly.
        mEmojiGroup.setVisibility(View.GONE);
        mEmojiView.setImageResource(R.drawable.chatroom_emoji_normal);
        pendingRequestCode = REQUEST_JUMP_SELECT_IMG_CODE;
        if (permissionChecker.lacksPermissions(
            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            permissionChecker.requestPermissions();
        } else {
            MediaHelper.openPhotoWall(this, REQUEST_JUMP_SELECT_IMG_CODE);
        }
    }

    @OnClick(R.id.chatbox_room_party)
    void onPartyClickEvent() {
        FCParty party = FCApplication.getInstance().getCurrentParty();
        if (party == null) {
            AppUtils.showToast("所属Party不存在，请稍后重试");
        } else {
            sendSnap(SNAP_PARTY, party.id);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults) {
        // Only request code 0, taken as the checker's own, is handled: a full grant opens the
        // image selector for the pending action, and a refusal shows the checker's dialog.
        switch (requestCode) {
            case 0:
                if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
                    if (pendingRequestCode == REQUEST_JUMP_SELECT_IMG_CODE) {
                        MediaHelper.openImageSelector(
                            ChatBoxRoomActivity.this,
                            REQUEST_JUMP_SELECT_IMG_CODE);
                    }
                } else {
                    permissionChecker.showDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked file over 10 * 1024 * 1024 = 10,485,760 bytes is refused. Otherwise it is
        // decoded, scaled with 1080 as width and height limits, saved as a JPEG under
        // "chat_box_image", and uploaded along with the original path. The snap itself is sent
        // later, by uploadReceiver.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_JUMP_SELECT_IMG_CODE) {
                if (data != null) {
                    String resultPath = data.getStringExtra("select_result");
                    if (!TextUtils.isEmpty(resultPath)) {
                        File imgFile = new File(resultPath);
                        if (imgFile.length() > 10 * 1024 * 1024) {
                            AppUtils.showToast("图片过大，请勿超过10M");
                        } else {
                            Bitmap bitmap = BitmapUtils.decodeFile(resultPath);
                            float deviceWidth = 1080.0F;
                            float deviceHeight = 1080.0F;
                            Bitmap scaleBitmap = BitmapUtils.scaleBitmap(bitmap, deviceWidth,
                                deviceHeight);
                            uploadSnapImage(
                                ImageSaver.saveJpeg(getApplicationContext(), scaleBitmap,
                                    "chat_box_image"), resultPath);
                        }
                    }
                }
            }
        }
    }

    private final void uploadSnapImage(final String imgPath, final String originPath) {
        // Uploads under the key "snap_img", together with the original path.
        MediaHelper.uploadImageWithKey(FCApplication.getAppContext(), imgPath, originPath, "snap_img");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only between onResume and onPause, so upload results are
        // handled here only while the screen is resumed.
        uploadReceiver.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        uploadReceiver.unregister(this);
    }

    /**
     * A static class holding only a weak reference, so queued messages do not keep a finished
     * activity reachable. It is bound to the main looper, so handleMessage touches views on the UI
     * thread whatever thread posted the message.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<ChatBoxRoomActivity> activityRef;

        public ActivityHandler(ChatBoxRoomActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<ChatBoxRoomActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity has been collected are dropped.
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            ChatBoxRoomActivity activity = activityRef.get();
            switch (msg.what) {
                case MESSAGE_TCP_DONE:
                    SnapModel model = (SnapModel) msg.obj;
                    Logger.debug(
                        "jdoe at sign chatroom box handker MESSAGE_TCP_DONE" + model);
                    // The new or failed snap reaches the database through SyncManager; the list is
                    // not reloaded here.
                    SyncManager.saveSnap(model);
                    break;
                case DELETE_DONE:
                    // obj is a boxed int set by deleteSnap: 0 means success, 1 means failure.
                    if ((int) msg.obj == 0) {
                        AppUtils.showToast("删除成功");
                    } else {
                        AppUtils.showToast("删除失败");
                    }
                    break;
                case BUDDY_JOIN:
                    // arg1 is the response code from sendBuddyRequest, or -1 when no reply came.
                    // Success hides the bar and failure shows it again; the toast prefers the
                    // server's message over the default text.
                    if (msg.arg1==0) {
                        activity.mBuddyRequestLayout.setVisibility(View.GONE);
                        Toast.makeText(activity, msg.obj != null ? msg.obj
                            .toString() : activity.getString(R.string.operate_sucess),
                            Toast.LENGTH_SHORT).show();
                    } else {
                        activity.mBuddyRequestLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(activity, msg.obj != null ? msg.obj
                            .toString() : activity.getString(R.string.operate_failure),
                            Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void deleteSnap(final SnapModel snap) {
        // Sends the snap id with the current snap and chat box versions from SyncManager, and
        // reduces the reply to 0 or 1 for the handler.
        RpcClient.deleteSnap(snap.getSnapId(), SyncManager.getSnapVersion(),
            SyncManager.getChatboxVersion(), new TcpConnectionManager.ResponseCallback() {
                @Override
                public void onResponse(AuvMessage.Message message, int status) {
                    final ActivityHandler activityHandler = handler;
                    if (activityHandler == null) {
                        return;
                    }
                    Message msg = activityHandler.obtainMessage(DELETE_DONE);
                    if (status == 1) {
                        AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(message);
                        if (rsp.getCode() == 0) {
                            msg.obj = 0;
                        } else {
                            msg.obj = 1;
                        }
                    } else {
                        msg.obj = 1;
                    }
                    activityHandler.sendMessage(msg);
                }
            });
    }

    /**
     * Handler message codes; they must stay distinct because handleMessage switches on them.
     */
    private static final int DELETE_DONE = 2;
    private static final int MESSAGE_TCP_DONE = 1;
    private static final int BUDDY_JOIN = 3;
    /**
     * Snaps per page; page n loads up to n * 30.
     */
    private static final int PAGE_COUNT = 30;
    private static final int DEFAULT_PAGE_SIZE = 50;

    /**
     * Snap types, stored in the model and sent to the server; they also decide what onResend
     * resends.
     */
    private static final int SNAP_TEXT = 1;
    private static final int SNAP_IMG = 2;
    private static final int SNAP_PARTY = 3;

    /**
     * Request code shared by the picker launch and the pending permission check.
     */
    private static final int REQUEST_JUMP_SELECT_IMG_CODE = 313;

    /**
     * Sorts by create time ascending, so that times 300, 100, 200 become 100, 200, 300;
     * Collections.sort is stable, so equal times keep their query order.
     */
    private void sortSnaps(List<SnapModel> snaps) {
        if (snaps != null) {
            Collections.sort(snaps, new Comparator<SnapModel>() {
                @Override
                public int compare(SnapModel lhs, SnapModel rhs) {
                    return compareByCreateTime(lhs, rhs);
                }

                public int compareByCreateTime(SnapModel lhs, SnapModel rhs) {
                    // Compares explicitly instead of subtracting, since a long difference cast to
                    // int could overflow and flip the sign.
                    return lhs.getCreateTime() == rhs.getCreateTime() ? 0
                        : lhs.getCreateTime() > rhs.getCreateTime() ? 1 : -1;
                }
            });
        }
    }

    /**
     * Shared by scrollToSnap and ScrollRestoreListener: the target position, and whether its
     * alignment still has to happen after the next scroll.
     */
    int scrollTarget = 0;
    boolean scrollPending = false;

    /**
     * Brings the snap at target to the top edge. At or above the first visible row,
     * scrollToPosition suffices; a visible row is scrolled up by its top offset; a row below the
     * screen is first scrolled into view and aligned later.
     */
    private void scrollToSnap(int target) {
        scrollTarget = target;
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (target <= first) {
            mChatContentRecyclerView.scrollToPosition(target);
        } else if (target <= last) {
            // The child index is relative to the first visible row; with first 10 and target 13,
            // the fourth child is used.
            View v = mChatContentRecyclerView.getChildAt(target - first);
            int delta = v.getTop();
            mChatContentRecyclerView.scrollBy(0, delta);
        } else {
            mChatContentRecyclerView.scrollToPosition(target);
            // scrollToPosition only brings the row on screen, possibly at the bottom, so the flag
            // lets the listener align it after layout.
            scrollPending = true;
        }
    }

    /**
     * Completes the third case of scrollToSnap once the jump has been laid out.
     */
    class ScrollRestoreListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (scrollPending) {
                // The flag is cleared before scrollBy, because that call fires onScrolled again.
                scrollPending = false;
                int first = layoutManager.findFirstVisibleItemPosition();
                int offset = scrollTarget - first;
                // The range check guards getChildAt when the target is not among the laid-out
                // children.
                if (offset >= 0
                    && offset < mChatContentRecyclerView.getChildCount()) {
                    View v = mChatContentRecyclerView.getChildAt(
                        offset);
                    int delta = v.getTop();
                    mChatContentRecyclerView.scrollBy(0, delta);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret;
        // On touch down, the keyboard is hidden when the touch falls outside the focused edit
        // text, then normal dispatch runs. Other events go to the window and then to onTouchEvent,
        // the same order the default Activity dispatch uses.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (CommonUtils.isTouchOutsideEditText(v, ev)) {
                Logger.debug("jdoe at sign is Edittextview rect>>>>>>>>>");
                CommonUtils.hideKeyboard(getApplicationContext(), v);
            }
            ret = super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                ret = true;
            } else {
                ret = onTouchEvent(ev);
            }
        }
        return ret;
    }

    private void sendBuddyRequest(final long buddy) {
        // Sends the request tagged as coming from a recommendation, with the buddy and chat box
        // versions. The reply goes to the handler as BUDDY_JOIN, and each outcome is recorded in
        // analytics with the buddy id and a success flag.
        RpcClient.sendBuddyRequest(buddy, SyncManager.getBuddyVersion(),
            SyncManager.getChatboxVersion(),
            AuvBuddyRequest.SendBuddyRequestReq.SourceType.FROM_RECOMMEND, 0, new TcpConnectionManager.ResponseCallback() {
                @Override
                public void onResponse(AuvMessage.Message message, int status) {
                    final ActivityHandler activityHandler = handler;
                    if (activityHandler == null) {
                        return;
                    }
                    Message msg = activityHandler.obtainMessage(BUDDY_JOIN);
                    if (status == 1) {
                        AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(message);
                        msg.arg1 = rsp.getCode();
                        msg.obj = rsp.getMsg();
                        AnalyticsTracker.trackEventFlag(ChatBoxRoomActivity.this, "好友推荐", buddy
                            + "", rsp.getCode() == 0);
                    } else {
                        // -1 makes the handler treat it as a failure, so the bar shows again with
                        // the default failure text.
                        msg.arg1 = -1;
                        AnalyticsTracker.trackEventFlag(ChatBoxRoomActivity.this, "好友推荐", buddy
                            + "", false);
                    }
                    activityHandler.sendMessage(msg);
                }
            });
    }
}
