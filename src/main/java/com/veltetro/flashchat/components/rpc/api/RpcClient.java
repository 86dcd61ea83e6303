/*
 * Builds protobuf requests for a chat server and hands each one to the application's RPC manager.
 * Each request method fills a request builder and wraps it in an AuvMessage through ProtoConverter
 * with the matching message type. It then passes it through sendWithCallback into dispatchMessage,
 * which wraps it in an OutgoingMessage and posts an RpcPlaceholder event if the manager's send
 * returns false. Replies reach the caller's ResponseCallback, while heartbeat, sync, sync-confirm
 * and ack messages go out with a null callback. The only shared state is two static retry counters
 * used by the two authentication flows, which resend themselves from inside their own reply
 * callbacks.
 */
package com.veltetro.flashchat.components.rpc.api;

import android.text.TextUtils;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.app.AppPreferences;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.model.ClientInfo;
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.events.StatusEvent;
import com.veltetro.flashchat.components.rpc.http.CommonParameters;
import com.veltetro.flashchat.components.rpc.misc.RpcPlaceholder;
import com.veltetro.flashchat.proto.auth.AuvAuth;
import com.veltetro.flashchat.proto.buddy.AuvBuddy;
import com.veltetro.flashchat.proto.buddyrequest.AuvBuddyRequest;
import com.veltetro.flashchat.proto.chatbox.AuvChatbox;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.contact.AuvContact;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.object.AuvObject;
import com.veltetro.flashchat.proto.profile.AuvProfile;
import com.veltetro.flashchat.proto.snap.AuvSnap;
import com.veltetro.flashchat.proto.sync.AuvSync;
import com.zenbetra.base.net.tcp.OutgoingMessage;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;
import java.util.UUID;

/**
 * All members are static, so there is no instance state and callers use the class directly.
 */
public class RpcClient {
    /**
     * Counts consecutive failed replies to sendAuthRequest. It is shared by every auth chain in
     * the process and is cleared by resetAuthRetry after a reply with reason 1 or once the retry
     * limit is reached.
     */
    private static int authRetryCount = 0;
    /**
     * Same role as authRetryCount but for the guide auth chain, so failures in one flow never use
     * up the other flow's retries.
     */
    private static int guideAuthRetryCount = 0;

    /**
     * Used for messages whose reply is not needed here; it passes a null callback.
     */
    private static void send(AuvMessage.Message message){
        sendWithCallback(message, null);
    }

    /**
     * Always dispatches with needCallbackRightNow set to false. Call dispatchMessage directly to
     * pass true.
     */
    public static void sendWithCallback(AuvMessage.Message message, TcpConnectionManager.ResponseCallback cb) {
        dispatchMessage(message, cb, false);
    }

    /**
     * The callback and the flag go to the RPC manager unchanged, and this method never invokes the
     * callback itself.
     */
    public static void dispatchMessage(AuvMessage.Message message, TcpConnectionManager.ResponseCallback cb,
                                       boolean needCallbackRightNow) {
        OutgoingMessage outgoing = new OutgoingMessage();
        outgoing.message = message;
        // When the manager's send returns false, the message is not retried here. An
        // RpcPlaceholder is posted on the event bus instead, and this method does not call cb.
        if(!FCApplication.getRpcManager().send(outgoing, cb, needCallbackRightNow)){
            FCApplication.getEventBus().post(new RpcPlaceholder());
        }
    }

    public static void sendHeartbeat() {
        // A heartbeat carries only its message type, with no payload object.
        send(AuvMessage.Message.newBuilder().setMessageType(AuvMessage.Message.Type.HEARTBEAT).build());
    }

    public static void sendAuth() {
        Logger.log("sendAuth");
        // Chooses the flow from the logged-in state at call time. A logged-in user sends an auth
        // request built on the saved session; otherwise a guide auth request with a fresh UUID is
        // sent.
        if (FCApplication.getInstance().isUserLoggedIn()) {
            sendAuthRequest();
        } else {
            sendGuideAuthRequest();
        }
    }

    /**
     * Reads the session, the client info and the clock on every call, so each retry carries a new
     * timestamp and a newly built signature.
     */
    public static void sendAuthRequest() {
        ClientInfo clientInfo = ClientInfo.getClientInfo();
        String session = AppPreferences.getSession();
        String version = clientInfo.getVersion();
        String device_id = clientInfo.getDevice_id();
        String model = clientInfo.getModel();
        String os = clientInfo.getOs();
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The signature uses the same session and timestamp that are placed in the request, with
        // protocol version 2 to match setPVer(2) below. Changing one value without the other makes
        // them disagree.
        String sig = CommonParameters.buildSignature(session, clientInfo, timestamp, 2);
        Logger.log("sendAuth sig=" + sig);
        AuvAuth.AuthReq authReq = AuvAuth.AuthReq.newBuilder().setSession(session).setVersion(version)
                .setDeviceId(device_id).setModel(model).setOs(os).setTimestamp(timestamp).setSig(sig)
                .setPVer(2).build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.AUTHREQ, authReq),
                        new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message resp, int reason) {
                // Reason 1 is treated as a delivered reply, and every other reason as a failure to
                // be retried. A delivered reply with a nonzero code is not retried; it is only
                // logged.
                if (reason == 1) {
                    try {
                        // unpack throws InvalidProtocolBufferException if the payload is not an
                        // AuthRsp. The catch only prints the trace, and the counter is still reset
                        // below.
                        AuvAuth.AuthRsp rsp = resp.getMessageObject().unpack(AuvAuth.AuthRsp.class);
                        Logger.log("sendAuth:rsp:" + rsp);
                        if (rsp.getCode() == 0) {  // success
                            FCApplication.getEventBus().post(new StatusEvent(2));
                            Logger.log("update:" + rsp.getNeedUpdate());
                            // A needUpdate value greater than zero is stored as is. Zero or a
                            // negative value clears the stored level and saves an empty URL and
                            // intro.
                            if (rsp.getNeedUpdate() > 0) {
                                AppPreferences.setAppUpdateNeeded(rsp.getNeedUpdate());
                                // The old description must be read before saveAppUpdateInfo
                                // overwrites it. Example: stored intro "A" and new intro "B" set
                                // the dialog-shown flag to false. A new intro equal to "A", or no
                                // stored intro yet, leaves the flag unchanged.
                                String desc = AppPreferences.getAppUpdateDesc();
                                if (!TextUtils.isEmpty(desc) && !desc.equals(rsp.getUpdateIntro())) {
                                    AppPreferences.setAppUpdateDlgShowed(false);
                                }
                                AppPreferences.saveAppUpdateInfo(rsp.getAppUrl(), rsp.getUpdateIntro());
                            } else {
                                AppPreferences.setAppUpdateNeeded(0);
                                AppPreferences.saveAppUpdateInfo("", "");
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                    // Reached for every reason-1 reply, whether it succeeded, carried an error
                    // code or failed to parse, so the next failure chain starts counting from
                    // zero.
                    resetAuthRetry();
                } else {
                    // The post-increment compares the old value. Failures with a count of 0 to 4
                    // resend, so one request plus at most five resends go out. On the sixth
                    // failure the count goes from 5 to 6 and is then reset to 0 with no resend.
                    if (authRetryCount++ < 5) {
                        // The resend starts from inside the reply callback and builds an entirely
                        // new request, with a new timestamp and signature.
                        sendAuthRequest();
                    } else {
                        resetAuthRetry();
                    }
                }
            }
        });
    }

    public static void resetAuthRetry() {
        authRetryCount = 0;
    }

    public static void sendGuideAuthRequest() {
        Logger.log("sendGuideAuth");
        // A new random UUID is generated on every call, including each retry, and it is both
        // signed and sent.
        String uuid = UUID.randomUUID().toString();
        ClientInfo clientInfo = ClientInfo.getClientInfo();
        String version = clientInfo.getVersion();
        String device_id = clientInfo.getDevice_id();
        String model = clientInfo.getModel();
        String os = clientInfo.getOs();
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Uses the buildSignature overload with an extra true argument, while the login flow calls
        // it without that argument.
        String sig = CommonParameters.buildSignature(uuid, clientInfo, timestamp, 2, true);
        Logger.log("sendAuth sig=" + sig);
        AuvAuth.GuideAuthReq guideAuthReq = AuvAuth.GuideAuthReq.newBuilder().setUuid(uuid).setVersion(version)
                .setDeviceId(device_id).setModel(model).setOs(os).setTimestamp(timestamp).setSig(sig)
                .setPVer(2).build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.GUIDEAUTHREQ, guideAuthReq),
            new TcpConnectionManager.ResponseCallback() {
                @Override
                public void onResponse(AuvMessage.Message resp, int reason) {
                    if (reason == 1) {
                        // Guide auth replies are read as a CommonRsp through ProtoConverter rather
                        // than unpacked here, so no parse exception is caught in this callback.
                        AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(resp);
                        Logger.log("sendAuth:rsp:" + rsp.getCode() + ",msg:" + rsp.getMsg());
                        if (rsp.getCode() == 0) {
                            // Success posts StatusEvent(1), while the login flow posts
                            // StatusEvent(2) on success.
                            FCApplication.getEventBus().post(new StatusEvent(1));
                        }
                        resetGuideAuthRetry();
                    } else {
                        // Same limit as the login flow: one request plus up to five resends,
                        // counted in the separate guideAuthRetryCount.
                        if (guideAuthRetryCount++ < 5) {
                            sendGuideAuthRequest();
                        } else {
                            resetGuideAuthRetry();
                        }
                    }
                }
            });
    }

    public static void resetGuideAuthRetry() {
        guideAuthRetryCount = 0;
    }

    /**
     * Sent with no callback, so this class never sees a reply to it. The type and key go into the
     * request exactly as given.
     */
    public static void sendSync(AuvSync.SyncType type, long lastKey) {
        AuvSync.Sync sync = AuvSync.Sync.newBuilder().setType(type).setLastKey(lastKey).build();
        Logger.log("sendSync:" + type + ",last_key=" + lastKey);
        send(ProtoConverter.buildMessage(AuvMessage.Message.Type.SYNC, sync));
    }

    /**
     * The last-key arguments pass through unchanged from the caller. Nothing here reads
     * SyncManager, unlike createSnap and updateChatboxReadStatus.
     */
    public static void starBuddy(long buddy_id, int operation, long lastBuddyKey,
                                 TcpConnectionManager.ResponseCallback cb) {
        AuvBuddy.StarBuddyReq req = AuvBuddy.StarBuddyReq.newBuilder().setBuddyId(buddy_id)
                                .setLastBuddyKey(lastBuddyKey)
                                .setOperation(operation).build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.STARBUDDYREQ, req), cb);
    }

    public static void getBuddyInfo(long buddy_id, TcpConnectionManager.ResponseCallback cb) {
        AuvBuddy.GetBuddyInfoReq req = AuvBuddy.GetBuddyInfoReq.newBuilder().setBuddyId(buddy_id).build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.GETBUDDYINFOREQ, req), cb);
    }

    public static void blockBuddy(long buddy_id, int operation, long lastBuddyKey,
                                 TcpConnectionManager.ResponseCallback cb) {
        AuvBuddy.BlockBuddyReq req = AuvBuddy.BlockBuddyReq.newBuilder().setBuddyId(buddy_id)
                .setOperation(operation).setLastBuddyKey(lastBuddyKey).build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.BLOCKBUDDYREQ, req), cb);
    }

    /**
     * Only the buddy id and the caller's buddy key are sent; no chatbox key is included.
     */
    public static void deleteBuddy(long buddy_id, long lastBuddyKey, TcpConnectionManager.ResponseCallback cb) {
        AuvBuddy.DeleteBuddyReq req = AuvBuddy.DeleteBuddyReq.newBuilder().setBuddyId(buddy_id)
                                    .setLastBuddyKey(lastBuddyKey).build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.DELETEBUDDYREQ, req), cb);
    }

    /**
     * Protobuf string setters throw NullPointerException on null, so name and phone must both be
     * non-null.
     */
    public static void inviteContactBuddy(String name, String phone, long lastBuddyKey, long lastChatboxKey,
                                  TcpConnectionManager.ResponseCallback cb) {
        AuvBuddy.InviteContactBuddyReq req = AuvBuddy.InviteContactBuddyReq.newBuilder().setPhone(phone)
                                    .setName(name).setLastBuddyKey(lastBuddyKey).setLastChatboxKey(lastChatboxKey)
                                    .build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.INVITECONTACTBUDDYREQ, req), cb);
    }

    /**
     * remark must be non-null, because the protobuf setter throws NullPointerException on null.
     */
    public static void remarkBuddy(long buddy_id, String remark, long lastBuddyKey, TcpConnectionManager.ResponseCallback cb) {
        AuvBuddy.RemarkBuddyReq req = AuvBuddy.RemarkBuddyReq.newBuilder().setBuddyId(buddy_id)
                                .setRemarkName(remark).setLastBuddyKey(lastBuddyKey).build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.REMARKBUDDYREQ, req), cb);
    }

    /**
     * All three keys are required parameters and are copied into the request unchanged.
     */
    public static void confirmBuddyRequest(long buddy_request_id, long lastBuddyKey,
                                           long lastChatboxKey, long lastBuddyrequestKey,
                                    TcpConnectionManager.ResponseCallback cb) {
        AuvBuddyRequest.ConfirmBuddyRequestReq req = AuvBuddyRequest.ConfirmBuddyRequestReq
                .newBuilder().setBuddyrequestId(buddy_request_id)
                .setLastBuddyrequestKey(lastBuddyrequestKey).setLastChatboxKey(lastChatboxKey)
                .setLastBuddyKey(lastBuddyKey)
                .build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.CONFIRMBUDDYREQUESTREQ, req), cb);
    }

    public static void deleteBuddyRequest(long buddy_request_id, long lastBuddyrequestKey,
                                          TcpConnectionManager.ResponseCallback cb) {
        AuvBuddyRequest.DeleteBuddyRequestReq req = AuvBuddyRequest.DeleteBuddyRequestReq.newBuilder()
                                    .setBuddyrequestId(buddy_request_id).setLastBuddyrequestKey(lastBuddyrequestKey)
                                    .build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.DELETEBUDDYREQUESTREQ, req), cb);
    }

    /**
     * sourceType and recommendType are set as given; sendBuddyRequestFromChatbox builds the same
     * request type with a fixed source.
     */
    public static void sendBuddyRequest(long buddy_id, long lastBuddyKey, long lastChatboxKey,
                                        AuvBuddyRequest.SendBuddyRequestReq.SourceType sourceType,
                                        int recommendType, TcpConnectionManager.ResponseCallback cb) {
        AuvBuddyRequest.SendBuddyRequestReq req = AuvBuddyRequest.SendBuddyRequestReq.newBuilder()
                            .setBuddyId(buddy_id).setLastChatboxKey(lastChatboxKey).setLastBuddyKey(lastBuddyKey)
                            .setSourceType(sourceType).setRecommendType(recommendType)
                            .build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.SENDBUDDYREQUESTREQ, req), cb);
    }

    public static void sendBuddyRequestFromChatbox(long buddy_id, long lastBuddyKey, long lastChatboxKey,
                                                   long fromChatboxId, TcpConnectionManager.ResponseCallback cb) {
        // The source type is fixed to FROM_CHATBOX and recommendType is never set, so it stays at
        // its default; fromChatboxId is set instead.
        AuvBuddyRequest.SendBuddyRequestReq req = AuvBuddyRequest.SendBuddyRequestReq.newBuilder().setBuddyId(buddy_id)
                .setLastChatboxKey(lastChatboxKey).setLastBuddyKey(lastBuddyKey)
                .setFromChatboxId(fromChatboxId).setSourceType(AuvBuddyRequest.SendBuddyRequestReq.SourceType.FROM_CHATBOX).build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.SENDBUDDYREQUESTREQ, req), cb);
    }

    public static void deleteSnap(long snap_id, long lastSnapKey, long lastChatboxKey,
                                  TcpConnectionManager.ResponseCallback cb) {
        AuvSnap.DeleteSnapReq req = AuvSnap.DeleteSnapReq.newBuilder().setSnapId(snap_id)
                        .setLastSnapKey(lastSnapKey).setLastChatboxKey(lastChatboxKey).build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.DELETESNAPREQ, req), cb);
    }

    /**
     * snap_id, chatboxId and count are copied as given, and count is not range-checked here.
     */
    public static void getMoreSnaps(long snap_id, long chatboxId, int count, TcpConnectionManager.ResponseCallback cb) {
        AuvSnap.GetMoreSnapsFromReq req = AuvSnap.GetMoreSnapsFromReq.newBuilder().setSnapId(snap_id)
                        .setChatboxId(chatboxId).setCount(count).build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.GETMORESNAPSFROMREQ, req), cb);
    }

    public static void uploadContacts(List<AuvContact.Contact> contactList, TcpConnectionManager.ResponseCallback cb) {
        // addAllContacts copies the list into the request; protobuf's addAll throws
        // NullPointerException on a null element.
        AuvContact.UploadContactReq req = AuvContact.UploadContactReq.newBuilder().addAllContacts(contactList).build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.UPLOADCONTACTREQ, req), cb);
    }

    /**
     * Both lists go into a single request, and their sizes are not checked against each other.
     */
    public static void batchAddRecommendBuddy(List<Long> uidList, List<AuvContact.Contact> contactList,
                                              long lastBuddyKey, TcpConnectionManager.ResponseCallback cb) {
        AuvBuddy.BatchAddRecommendBuddyReq req = AuvBuddy.BatchAddRecommendBuddyReq.newBuilder()
                                    .setLastBuddyKey(lastBuddyKey)
                                    .addAllBuddyIds(uidList).addAllContact(contactList).build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.BATCHADDRECOMMENDBUDDYREQ, req), cb);
    }

    /**
     * Sent with no callback, like sendSync, and carries the sync type together with the key the
     * caller reports.
     */
    public static void sendSyncKeyConfirm(AuvSync.SyncType type, long lastKey) {
        AuvSync.SyncKeyConfirmNotify notify = AuvSync.SyncKeyConfirmNotify.newBuilder().setType(type)
                                    .setLastKey(lastKey).build();
        Logger.log("sendSync:" + type + ",last_key=" + lastKey);
        send(ProtoConverter.buildMessage(AuvMessage.Message.Type.SYNCKEYCONFIRMNOTIFY, notify));
    }

    /**
     * member_ids is copied in with addAllMemberIds, so a null element in the list throws before
     * anything is sent.
     */
    public static void addChatboxMember(long chatbox_id, List<Long> member_ids, long lastChatboxKey,
                                        TcpConnectionManager.ResponseCallback cb) {
        AuvChatbox.AddChatboxMemberReq req = AuvChatbox.AddChatboxMemberReq.newBuilder().setChatboxId(chatbox_id)
                                    .addAllMemberIds(member_ids).setLastChatboxKey(lastChatboxKey).build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.ADDCHATBOXMEMBERREQ, req), cb);
    }

    public static void createChatbox(List<Long> member_ids, long lastChatboxKey,
                                     TcpConnectionManager.ResponseCallback cb) {
        AuvChatbox.CreateChatboxReq req = AuvChatbox.CreateChatboxReq.newBuilder()
                                    .addAllMemberIds(member_ids).setLastChatboxKey(lastChatboxKey)
                                    .build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.CREATECHATBOXREQ, req), cb);
    }

    public static void exitChatbox(long chatbox_id, long lastChatboxKey, TcpConnectionManager.ResponseCallback cb) {
        AuvChatbox.ExitChatboxReq req = AuvChatbox.ExitChatboxReq.newBuilder().setChatboxId(chatbox_id)
                                    .setLastChatboxKey(lastChatboxKey).build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.EXITCHATBOXREQ, req), cb);
    }

    /**
     * verify_code must be non-null for the protobuf setter. Both the snap key and the chatbox key
     * come from the caller.
     */
    public static void joinChatbox(long chatbox_id, String verify_code, long lastSnapKey,
                                   long lastChatboxKey, TcpConnectionManager.ResponseCallback cb) {
        AuvChatbox.JoinChatboxReq req = AuvChatbox.JoinChatboxReq.newBuilder().setChatboxId(chatbox_id)
                                .setVerifyCode(verify_code).setLastChatboxKey(lastChatboxKey)
                                .setLastSnapKey(lastSnapKey).build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.JOINCHATBOXREQ, req), cb);
    }

    public static void muteChatbox(long chatbox_id, int operation, long lastChatboxKey,
                                   TcpConnectionManager.ResponseCallback cb) {
        AuvChatbox.MuteChatboxReq req = AuvChatbox.MuteChatboxReq.newBuilder().setChatboxId(chatbox_id)
                                    .setOperation(operation).setLastChatboxKey(lastChatboxKey)
                                    .build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.MUTECHATBOXREQ, req), cb);
    }

    public static void removeChatboxMember(long chatbox_id, List<Long> member_ids,
                                           long lastChatboxKey,
                                           TcpConnectionManager.ResponseCallback cb) {
        AuvChatbox.RemoveChatboxMemberReq req = AuvChatbox.RemoveChatboxMemberReq.newBuilder()
                                    .setChatboxId(chatbox_id).addAllMemberIds(member_ids)
                                    .setLastChatboxKey(lastChatboxKey).build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.REMOVECHATBOXMEMBERREQ, req), cb);
    }

    public static void removeChatbox(long chatbox_id, long lastChatboxKey,
                                     TcpConnectionManager.ResponseCallback cb) {
        AuvChatbox.RemoveChatboxReq req = AuvChatbox.RemoveChatboxReq.newBuilder().setChatboxId(chatbox_id)
                                    .setLastChatboxKey(lastChatboxKey)
                                    .build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.REMOVECHATBOXREQ, req), cb);
    }

    /**
     * reason must be non-null, since the protobuf string setter rejects null.
     */
    public static void reportChatbox(long chatbox_id, AuvChatbox.ReportChatboxReq.Type type, String reason,
                                     TcpConnectionManager.ResponseCallback cb) {
        AuvChatbox.ReportChatboxReq req = AuvChatbox.ReportChatboxReq.newBuilder().setChatboxId(chatbox_id)
                            .setReason(reason).setType(type).build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.REPORTCHATBOXREQ, req), cb);
    }

    /**
     * cover_id and cover_url go into the request's image id and image URL fields.
     */
    public static void setChatboxCover(long chatbox_id, long cover_id, String cover_url, long lastChatboxKey,
                                       TcpConnectionManager.ResponseCallback cb) {
        AuvChatbox.SetChatboxCoverReq req = AuvChatbox.SetChatboxCoverReq.newBuilder().setChatboxId(chatbox_id)
                                        .setImageId(cover_id).setImageUrl(cover_url)
                                        .setLastChatboxKey(lastChatboxKey).build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.SETCHATBOXCOVERREQ, req), cb);
    }

    public static void setChatboxName(long chatbox_id, String name, long lastChatboxKey,
                                      TcpConnectionManager.ResponseCallback cb) {
        AuvChatbox.SetChatboxNameReq req = AuvChatbox.SetChatboxNameReq.newBuilder().setChatboxId(chatbox_id)
                                    .setName(name).setLastChatboxKey(lastChatboxKey)
                                    .build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.SETCHATBOXNAMEREQ, req), cb);
    }

    public static void starChatbox(long chatbox_id, int operation, long lastChatboxKey,
                                   TcpConnectionManager.ResponseCallback cb) {
        // The request class and message type are spelled StarChabox as they stand in the generated
        // protobuf code.
        AuvChatbox.StarChaboxReq req = AuvChatbox.StarChaboxReq.newBuilder().setChatboxId(chatbox_id)
                                    .setOperation(operation).setLastChatboxKey(lastChatboxKey).build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.STARCHABOXREQ, req), cb);
    }

    /**
     * Only non-null arguments are set, so a null argument leaves that field out of the request
     * rather than setting it to anything.
     */
    public static void updateProfileInfo(String name, long head_id, String head_url, String birthday,
                                         TcpConnectionManager.ResponseCallback cb) {
        AuvProfile.UpdateProfileInfoReq.Builder builder = AuvProfile.UpdateProfileInfoReq.newBuilder();
        if (name != null) {
            builder.setName(name);
        }
        // The head fields are set together: both only when head_id is nonzero and head_url is
        // non-null. Example: head_id 0 with a URL sends no head fields, and head_id 42 with a null
        // URL also sends none.
        if (head_id != 0 && head_url != null) {
            builder.setHeadId(head_id).setHeadUrl(head_url);
        }
        if (birthday != null) {
            builder.setBirthday(birthday);
        }
        AuvProfile.UpdateProfileInfoReq req = builder.build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.UPDATEPROFILEINFOREQ, req), cb);
    }

    public static void updateProfileTags(String tagStr, TcpConnectionManager.ResponseCallback cb) {
        // The tag string goes into the tagsJSON field without being parsed or checked here.
        AuvProfile.UpdateProfileTagsReq req = AuvProfile.UpdateProfileTagsReq.newBuilder()
                                    .setTagsJSON(tagStr).build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.UPDATEPROFILETAGSREQ, req), cb);
    }

    public static void updateProfileNotifySetting(boolean messageNotify, TcpConnectionManager.ResponseCallback cb) {
        AuvProfile.UpdateProfileNotifySettingReq req = AuvProfile.UpdateProfileNotifySettingReq.newBuilder()
                                .setMessageNotify(messageNotify).build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.UPDATEPROFILENOTIFYSETTINGREQ, req), cb);
    }

    public static void updateProfilePrivacySetting(boolean onlinenotify,
                                                   TcpConnectionManager.ResponseCallback cb) {
        // The request carries both privacy values, so the value not being changed is copied from
        // the current user info. Whatever party privacy that object holds is sent again.
        AuvProfile.UpdateProfilePrivacySettingReq req = AuvProfile.UpdateProfilePrivacySettingReq.newBuilder()
                                .setPartyPrivacy(FCApplication.getUserInfo().getParty_privacy())
                                .setOnlineNotifyBuddy(onlinenotify)
                                .build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.UPDATEPROFILEPRIVACYSETTINGREQ, req), cb);
    }

    public static void updateProfilePrivacyOnline(int privacy,
                                                  TcpConnectionManager.ResponseCallback cb) {
        // Mirrors updateProfilePrivacySetting: here the online-notify value comes from the current
        // user info and the party privacy comes from the argument.
        AuvProfile.UpdateProfilePrivacySettingReq req = AuvProfile.UpdateProfilePrivacySettingReq.newBuilder()
                .setOnlineNotifyBuddy(FCApplication.getUserInfo().isOnline_notify_buddy())
                .setPartyPrivacy(privacy)
                .build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.UPDATEPROFILEPRIVACYSETTINGREQ, req), cb);
    }

    public static void sendCommonAck(int code, AuvMessage.Message.Type originalType, int seqno) {
        // The ack names the original message type. buildMessageWithSeqno reuses the given seqno
        // instead of the plain buildMessage, and no callback is attached.
        AuvCommon.CommonACK ack = AuvCommon.CommonACK.newBuilder().setCode(code)
                                    .setOriginalMsgType(originalType).build();
        send(ProtoConverter.buildMessageWithSeqno(AuvMessage.Message.Type.COMMONACK, ack, seqno));
    }


    /**
     * Both sync keys are read from SyncManager at call time instead of being taken from the
     * caller.
     */
    public static void createSnap(long chatboxId, int type, Object content, TcpConnectionManager.ResponseCallback cb) {
        AuvSnap.CreateSnapReq.Builder builder = AuvSnap.CreateSnapReq.newBuilder();
        builder.setChatboxId(chatboxId);
        builder.setLastSnapKey(SyncManager.getSnapVersion());   // 最新同步位置
        builder.setLastChatboxKey(SyncManager.getChatboxVersion());
        // 1: text, 2: image id, 3: party id
        switch (type) {
            case 1:
                builder.setSnapType(AuvObject.Snap.SnapType.TXT_SNAP);
                // String.valueOf turns a null content into the literal string "null" instead of
                // failing.
                builder.setTextContent(String.valueOf(content));
                break;
            case 2:
                builder.setSnapType(AuvObject.Snap.SnapType.IMG_SNAP);
                // content must be a boxed Long here. Any other type throws ClassCastException,
                // and null throws on unboxing.
                builder.setImgId((Long) content);
                break;
            case 3:
                builder.setSnapType(AuvObject.Snap.SnapType.PARTY_SNAP);
                // Same cast rule as the image case: content must be a non-null Long.
                builder.setPartyId((Long) content);
                break;
        }
        AuvSnap.CreateSnapReq req = builder.build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.CREATESNAPREQ, req), cb);
    }

    /**
     * Both keys are read from SyncManager when called, so the request carries the sync position at
     * that moment.
     */
    public static void updateChatboxReadStatus(long chatbox_id, TcpConnectionManager.ResponseCallback cb) {
        AuvChatbox.UpdateChatboxReadedStatusReq req = AuvChatbox.UpdateChatboxReadedStatusReq.newBuilder().setChatboxId(chatbox_id)
                                        .setLastSnapKey(SyncManager.getSnapVersion())
                                        .setLastChatboxKey(SyncManager.getChatboxVersion())
                                        .build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.UPDATECHATBOXREADEDSTATUSREQ, req), cb);
    }

    public static void updateProfileLocation(AuvObject.Location location, TcpConnectionManager.ResponseCallback cb) {
        // location must be non-null, because the protobuf message setter throws
        // NullPointerException otherwise.
        AuvProfile.UpdateProfileLocationReq req = AuvProfile.UpdateProfileLocationReq.newBuilder().setLocation(location).build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.UPDATEPROFILELOCATIONREQ, req), cb);
    }

    public static void updateBuddyOnlineNotify(long target_uid, boolean is_notify,
                                        TcpConnectionManager.ResponseCallback cb){
        // The target goes into targetUid; the two sibling methods below use targetId.
        AuvProfile.UpdateBuddyOnlineNotifyReq req = AuvProfile.UpdateBuddyOnlineNotifyReq
                        .newBuilder()
                        .setTargetUid(target_uid)
                        .setIsNotify(is_notify).build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.UPDATEBUDDYONLINENOTIFYREQ, req), cb);
    }

    /**
     * Same shape as updateBuddyOnlineNotify but with its own request and message type, and the
     * target id goes into targetId.
     */
    public static void updateMeOnlineNotify(long target_uid, boolean is_notify,
                                        TcpConnectionManager.ResponseCallback cb){
        AuvProfile.UpdateMeOnlineNotifyReq req = AuvProfile.UpdateMeOnlineNotifyReq
                    .newBuilder()
                    .setTargetId(target_uid)
                    .setIsNotify(is_notify).build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.UPDATEMEONLINENOTIFYREQ, req), cb);
    }

    /**
     * Sets a per-target invisibility flag, and the target id again goes into targetId.
     */
    public static void updateBuddyInvisible(long target_uid, boolean is_invisible,
                                            TcpConnectionManager.ResponseCallback cb){
        AuvProfile.UpdateBuddyInvisibleReq req = AuvProfile.UpdateBuddyInvisibleReq
                .newBuilder()
                .setTargetId(target_uid)
                .setIsInvisible(is_invisible)
                .build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.UPDATEBUDDYINVISIBLEREQ, req), cb);
    }


    public static void reportUser(long target_uid, AuvBuddy.ReportUserReq.ReportType type,
                                    String reason, long party_id,
                                    TcpConnectionManager.ResponseCallback cb){
        // party_id is set unconditionally, so it is sent even when it is zero; reason must be
        // non-null for the string setter.
        AuvBuddy.ReportUserReq req = AuvBuddy.ReportUserReq.newBuilder()
                                    .setTargetUid(target_uid).setType(type).setReason(reason)
                                    .setPartyId(party_id).build();
        sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.REPORTUSERREQ, req), cb);
    }
}
