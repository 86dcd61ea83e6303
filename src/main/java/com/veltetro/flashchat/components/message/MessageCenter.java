/*
 * Listens on the application event bus and turns connection, auth, SIP and push events into
 * actions or in-app banner notifications. Each onEventMainThread method handles one event type.
 * Banners are built as TitleConfig objects and passed through postMessage to a Handler, which
 * pushes them onto pendingMessages and triggers showNextMessage. showNextMessage takes one entry,
 * posts it as a NotifySendEvent when the app is in the foreground, and reschedules itself three
 * seconds later. The constructor registers the instance with the bus, so its handlers receive
 * events as soon as it is built.
 */
package com.veltetro.flashchat.components.message;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.veltetro.commontools.Logger;
import com.veltetro.commontools.notification.NotificationHelper;
import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.app.AppPreferences;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.MainActivity;
import com.veltetro.flashchat.app.base.TitleConfig;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.database.model.BuddyRequestModel;
import com.veltetro.flashchat.components.database.model.ChatBoxModel;
import com.veltetro.flashchat.components.database.model.SnapModel;
import com.veltetro.flashchat.components.events.AccountChangeEvent;
import com.veltetro.flashchat.components.events.BuddyRequestListEvent;
import com.veltetro.flashchat.components.events.CommonNotificationEvent;
import com.veltetro.flashchat.components.events.NotifySendEvent;
import com.veltetro.flashchat.components.events.SnapListEvent;
import com.veltetro.flashchat.components.events.StatusEvent;
import com.veltetro.flashchat.components.events.TcpResponseEvent;
import com.veltetro.flashchat.components.rpc.api.ConnectionStateHolder;
import com.veltetro.flashchat.components.rpc.api.PartyMessageHandler;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.notify.AuvNotify;
import com.veltetro.flashchat.proto.nut.AuvNut;
import com.veltetro.flashchat.proto.party.AuvParty;
import com.veltetro.flashchat.proto.partyCoreOPS.AuvPartyCoreOPS;
import com.veltetro.flashchat.proto.sip.AuvSip;
import com.veltetro.flashchat.util.AppUtils;
import com.veltetro.sip.log.LogDelegate;
import com.veltetro.a.sip.SipUtil;

import java.util.LinkedList;

public class MessageCenter {

    /**
     * Used as a stack: push adds at the head and poll takes from the head, so the newest banner
     * shows first. For example, if A and then B are posted before the handler runs, B shows at
     * once and A shows three seconds later.
     */
    private LinkedList<TitleConfig> pendingMessages = new LinkedList<TitleConfig>();

    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that constructs MessageCenter, and that thread must have one. Every access to
     * pendingMessages happens on that looper.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 0: enqueue a notification and show it right away
                case 0:
                    TitleConfig config = (TitleConfig) msg.obj;
                    if (config != null) {
                        MessageCenter.this.pendingMessages.push(config);
                        // Dropping any queued or delayed show first keeps at most one what-1
                        // message pending. A new banner therefore shows at once and cuts short any
                        // three-second wait in progress.
                        removeMessages(1);
                        sendEmptyMessage(1);
                    }
                    break;
                // 1: show the next queued notification
                case 1:
                    MessageCenter.this.showNextMessage();
                    break;
            }
        }
    };

    private NotificationHelper contextHelper;


    /**
     * Each constructed instance registers itself separately with the bus and then receives every
     * event type handled below.
     */
    public MessageCenter() {
        this.contextHelper = new NotificationHelper(FCApplication.getInstance());
        FCApplication.getEventBus().register(this);
    }

    /**
     * The RPC connection is dropped before logout, and the home screen opens afterwards. The toast
     * appears only for non-empty text, so an event left with its default null text shows nothing.
     */
    public void onEventMainThread(AccountChangeEvent event) {
        FCApplication.getRpcManager().disconnect();
        FCApplication.logout(event.startLogin);
        Navigator.openHome(FCApplication.getAppContext());
        if(!TextUtils.isEmpty(event.text)) {
            AppUtils.showToast(event.text);
        }
    }

    /**
     * 当网络连通时发送auth请求
     */
    public void onEventMainThread(ConnectionStateHolder stateHolder) {
        Logger.log("FCMessageCenter:" + stateHolder.getState());
        // A first connect and a reconnect both re-authenticate, either closed state resets the
        // party state to -1, and any other state is only logged.
        switch (stateHolder.getState()) {

            case CONNECTED:// 连接成功
            case RECONN_SUCC:// 重连成功
                RpcClient.sendAuth();
                break;
            case CLOSED_NORMAL:// 连接关闭
                FCApplication.getInstance().setPartyState(-1);
                break;
            case CLOSED_ERROR:// 连接关闭
                FCApplication.getInstance().setPartyState(-1);
                break;
        }
    }

    /**
     * 请求auth响应后初始化数据
     */
    public void onEventMainThread(StatusEvent authResponseEvent) {
        // Only status 2 starts the full sync, but every status is stored as the party state below
        // and the party "ready" is sent for it.
        if (authResponseEvent.status == 2) {
            SyncManager.requestAllSync();
        }

        FCApplication.getInstance().setPartyState(authResponseEvent.status);
        FCApplication.getInstance().sendPartyReplay();
    }

    public void onEventMainThread(AuvSip.PartySIPReq partySIPReq) {
        LogDelegate sipAgent = FCApplication.getSipUserAgent();
        // Without a SIP agent the request is ignored; otherwise its signalling is fed to the
        // agent's transport as if received from the URI built from the party id.
        if(sipAgent != null) {
            String sipUri = SipUtil.buildUri(partySIPReq.getPartyId() ,"sip.example");
            sipAgent.getTransport().receive(sipUri, partySIPReq.getSignalling());
        }
    }

    public void onEventMainThread(AuvSip.PartySIPRsp partySIPRsp) {
        LogDelegate sipAgent = FCApplication.getSipUserAgent();
        // As with the request handler, nothing happens when no SIP agent exists.
        if(sipAgent != null) {
            String sipUri = SipUtil.buildUri(partySIPRsp.getPartyId() ,"sip.example");
            // A non-zero code hangs up the call with this party's URI and does not pass the
            // signalling on.
            if(partySIPRsp.getCode() == 0) {
                sipAgent.getTransport().receive(sipUri, partySIPRsp.getSignalling());
            } else {
                sipAgent.hangUp(sipUri);
            }
        }
    }

    public void onEventMainThread(final AuvNut.NutAwardNotify award) {
        Logger.log("party ui NutAwardNotify:");
        // Mode 5 banner: the award's title and subtitle fill subtitle and hint, and its increase
        // value is stored in iconRes.
        TitleConfig config = new TitleConfig();
        config.mode = 5;
        config.subtitle = award.getTitle();
        config.hint = award.getSubTitle();
        config.iconRes = award.getIncrease();
        postMessage(config);
    }

    /**
     * 好友消息
     */
    public void onEventMainThread(BuddyRequestListEvent buddyRequestListEvent) {
        // The first event while the stage-1 flag is set only clears the flag, so that batch shows
        // no banners. Later events show one banner per incoming request.
        if (AppPreferences.isFirstSyncStage1()) {
            AppPreferences.setFirstSyncStage1(false);
        } else {
            if (buddyRequestListEvent != null && buddyRequestListEvent.friendRequests != null && !buddyRequestListEvent.friendRequests.isEmpty()) {
                for (BuddyRequestModel m : buddyRequestListEvent.friendRequests) {
                    // 必须是非buddy
                    if (!m.getBuddy().isBuddyOfMe()) {
                        showBuddyRequest(m);
                    }
                }
            }
        }
    }

    /**
     * SNAP消息
     */
    public void onEventMainThread(SnapListEvent snapListEvent) {
        // The first event while the stage-2 flag is set only clears the flag. After that, no
        // banners appear while the user's message-notify flag is off.
        if (AppPreferences.isFirstSyncStage2()) {
            AppPreferences.setFirstSyncStage2(false);
        } else {
            if (!FCApplication.getUserInfo().isMsgnotifyflag()) {
                return;
            }

            if (snapListEvent != null && snapListEvent.snaps != null && !snapListEvent.snaps.isEmpty()) {
                for (SnapModel m : snapListEvent.snaps) {
                    // A banner is posted for each snap with unread content, except when its
                    // chatbox is not found locally or is muted.
                    if (m.hasUnread()) {
                        ChatBoxModel chatBox = FCDataBaseHelper.getInstance().findChatBoxByUid(m.getChatboxId());
                        if (chatBox == null) {
                            continue;
                        }
                        if (chatBox.isMuted()) {
                            continue;
                        } else {
                            TitleConfig config = new TitleConfig();
                            config.mode = 0;
                            config.addFlags(2);
                            // Copied into a final local so that the click listener opens this
                            // chatbox when tapped later.
                            final long chatboxId = chatBox.getId();
                            // One-to-one boxes show the sender's name and the peer's avatar,
                            // falling back to the owner's avatar when no peer buddy is found.
                            // Group boxes show the box name, all head URLs and a "sender:text"
                            // hint.
                            if (chatBox.isOneToOne()) {
                                config.subtitle = FCApplication.getInstance().getString(R.string.snap_notify_msg, m.getOwnerName());
                                if(chatBox.findPeerBuddy()!= null) {
                                    config.title = chatBox.findPeerBuddy().head_url;
                                } else {
                                    config.title = chatBox.getOwner().head_url;
                                }
                                config.hint = m.getNotifyText();
                            } else {
                                config.subtitle = chatBox.getDisplayName();
                                config.tags = chatBox.getHeadUrls();
                                config.hint = m.getOwnerName() + ":" + m.getNotifyText();
                            }
                            config.rightClickListener = new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Navigator.openChatbox(FCApplication.getAppContext(), chatboxId);
                                }
                            };
                            postMessage(config);
                        }
                    }
                }
            }
        }
    }

    public void onEventMainThread(final AuvParty.PartyInvitePSH psh) {
        Logger.log("party ui PartyErrorPSH:");
        final long partyId = psh.getPartyId();
        final String partyKey = psh.getPartyKey();
        TitleConfig config = new TitleConfig();
        config.mode = 1;
        // Tapping opens MainActivity with the party id, key and source 3 as extras.
        // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on the application
        // context, not on an activity.
        config.leftClickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("invited_party_id", partyId);
                intent.putExtra("invited_party_key", partyKey);
                intent.putExtra("invited_party_source", 3);
                intent.setClass(FCApplication.getAppContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FCApplication.getAppContext().startActivity(intent);
            }
        };
        // If the inviter is not a local buddy, title and subtitle keep TitleConfig's defaults and
        // only the hint is filled in.
        BuddyModel buddy = FCDataBaseHelper.getInstance().findBuddyByUid(psh.getFromUid());
        if(buddy != null) {
            config.title = buddy.head_url;
            config.subtitle = FCApplication.getInstance().getString(R.string.invite_party_notify, buddy.getUserName());
        }
        config.hint = FCApplication.getInstance().getString(R.string.online_msg_gouda_notify);
        postMessage(config);
    }

    public void onEventMainThread(final AuvNotify.BuddyOnlineNotify notify) {
        // The application is told about every notify first. Banners follow only when the online
        // flag is 1.
        FCApplication.getInstance().onBuddyOnlineNotify(notify);
        if(notify.getOnlineFlag() == 1) {
            Logger.log("party ui BuddyOnlineNotify:");
            if (notify.getBuddyIdsCount() >= 0) {
                // One banner per id, shown only for ids that resolve to a local record that is the
                // user's buddy. Tapping it sends a party invite with -1 as the second argument.
                for (final long buddyId : notify.getBuddyIdsList()) {
                    TitleConfig config = new TitleConfig();
                    config.mode = 2;
                    config.leftClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PartyMessageHandler.sendPartyInvite(buddyId, -1L, new TcpConnectionManager.ResponseCallback() {
                                @Override
                                public void onResponse(AuvMessage.Message request, int what) {
                                    Logger.log("sendPartyInviteReq:onTcpResponse");
                                    // Only a response with what equal to 1 is unpacked, and its
                                    // message and code are just logged.
                                    if (what == 1) {
                                        AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(request);
                                        if (rsp != null) {
                                            Logger.log("rsp:" + rsp.getMsg() + "," + rsp.getCode());
                                        }
                                    }
                                }
                            });
                        }
                    };
                    BuddyModel buddy = FCDataBaseHelper.getInstance().findBuddyByUid(buddyId);
                    if(buddy != null && buddy.isBuddyOfMe()) {
                        config.title = buddy.head_url;
                        config.subtitle = FCApplication.getInstance().getString(R.string.online_msg_notify, buddy.getUserName());
                        config.hint = FCApplication.getInstance().getString(R.string.online_msg_gouda_notify);
                        // Routed through the bus rather than postMessage directly; this class's
                        // own CommonNotificationEvent handler then queues it.
                        FCApplication.getEventBus().post(new CommonNotificationEvent(config));
                    }
                }
            }
        }
    }

    public void onEventMainThread(final AuvPartyCoreOPS.PartyToastNotify notify) {
        Logger.log("party ui PartyToastNotify:");
        // Mode 0 banner: the notify's title becomes the subtitle and its subtitle becomes the
        // hint.
        TitleConfig config = new TitleConfig();
        config.mode = 0;
        config.subtitle = notify.getTitle();
        config.hint = notify.getSubTitle();
        postMessage(config);
    }

    public void onEventMainThread(TcpResponseEvent event) {
        Logger.log("Fcmessage center:TcpResponseEvent");
        // Responses without a callback are dropped; otherwise the callback runs on the thread
        // delivering this event.
        if(event != null && event.callback != null) {
            event.callback.onResponse(event.message, event.code);
        }
    }

    public void onEventMainThread(CommonNotificationEvent commonNotificationEvent) {
        Logger.log("commonNotificationSend");
        // Lets other components queue a banner; a null event or config is ignored.
        if(commonNotificationEvent != null && commonNotificationEvent.notification != null) {
            postMessage(commonNotificationEvent.notification);
        }
    }



    /**
     * Takes the head of the deque. When the deque is empty, it cancels pending shows and stops. In
     * the background the polled config is discarded and no follow-up is scheduled, so the
     * remaining entries wait until the next post. In the foreground it posts the banner and shows
     * the next one three seconds later; for example, three queued entries display at 0, 3 and 6
     * seconds if nothing new arrives.
     */
    private void showNextMessage() {
        TitleConfig config = pendingMessages.poll();
        if (config == null) {
            handler.removeMessages(1);
        } else {
            if (FCApplication.getInstance().isForeground()) {
                FCApplication.getEventBus().post(new NotifySendEvent(config));
                handler.sendEmptyMessageDelayed(1, 3 * 1000L);
            }
        }
    }

    /**
     * Hands the config to the handler instead of pushing it directly, so the deque is changed only
     * on the handler's looper whichever thread calls this.
     */
    private void postMessage(TitleConfig config) {
        Message msg = handler.obtainMessage(0);
        msg.obj = config;
        handler.sendMessage(msg);
    }

    /**
     * Mode 4 banner with the sender's name and avatar when the request has a buddy, and the
     * request message as the hint. Tapping confirms the request with the buddy, chatbox and
     * request sync versions read at tap time, then records an analytics event.
     */
    private void showBuddyRequest(final BuddyRequestModel m) {
        TitleConfig config = new TitleConfig();
        if (m.getBuddy() != null) {
            config.subtitle = m.getBuddy().getUserName();
            config.title = m.getBuddy().head_url;
        }
        final long requestId = m.id;
        config.hint = m.msg;
        config.mode = 4;
        config.leftClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RpcClient.confirmBuddyRequest(requestId, SyncManager.getBuddyVersion(), SyncManager.getChatboxVersion(), SyncManager.getBuddyRequestVersion(), null);
                AnalyticsTracker.trackEventKeyValue(FCApplication.getInstance(), "接受", "通知");
            }
        };
        postMessage(config);
    }

}
