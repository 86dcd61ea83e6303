/*
 * Turns SIP call events into app events. Each callback hands its work to a Handler on the main
 * looper, so the following all happen on the main thread, in the order the events arrive: parsing
 * the party id from the URI, answering or hanging up through the SIP user agent, and posting
 * notice objects to the app's event bus. A call counts as usable only when the URI yields a
 * non-zero party id and the extra data carries both channelKey and sessionId.
 */
package com.veltetro.flashchat.components.sip;

import android.os.Handler;
import android.os.Looper;

import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.notice.NoticeCount;
import com.veltetro.flashchat.app.notice.NoticeItem;
import com.veltetro.flashchat.app.notice.NoticeMessage;
import com.veltetro.flashchat.app.notice.NoticeRef;
import com.veltetro.sip.log.LogDelegate;
import com.veltetro.a.sip.SipUtil;

import java.util.Map;

public class SipCallbackHandler implements LogDelegate.LogCallback {

    private String sipUri;
    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread, whichever thread
     * delivers the callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public SipCallbackHandler(String sipUri) {
        this.sipUri = sipUri;
    }

    @Override
    public void onCallAnswered(String uri, Map<String, String> mapData) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                long partyId = SipUtil.parseUserId(uri);
                String channelKey = null;
                String sessionId = null;
                if (mapData != null) {

                    channelKey = mapData.get("channelKey");
                    sessionId = mapData.get("sessionId");
                }

                // If any part is missing, the answered call is reported as a failure with code -2.
                // onCallFailed posts again, so that failure event arrives on a later pass of the
                // main loop, not right away.
                if(partyId == 0 || channelKey == null || sessionId == null) {
                    SipCallbackHandler.this.onCallFailed(uri, -2);
                } else {
                    NoticeMessage msg = new NoticeMessage();
                    msg.partyId = partyId;
                    msg.channelKey = channelKey;
                    msg.sessionId = sessionId;
                    FCApplication.getEventBus().post(msg);
                }

            }
        });
    }

    @Override
    public void onCallConfirmed(String uri, Map<String, String> mapData) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onIncomingCall(String uri, Map<String, String> mapData) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // When no user is logged in, every incoming call is hung up without its data being
                // checked.
                if (FCApplication.getInstance().isLoggedIn()) {
                    long partyId = SipUtil.parseUserId(uri);
                    String channelKey = null;
                    String sessionId = null;

                    if (mapData != null) {

                        channelKey = mapData.get("channelKey");
                        sessionId = mapData.get("sessionId");
                    }

                    // If the user is logged in but the data is incomplete, the call is neither
                    // answered nor hung up here.
                    if (partyId != 0 && channelKey != null && sessionId != null) {
                        // The call is answered before the NoticeItem is posted, so subscribers
                        // receive it for an already answered call.
                        FCApplication.getSipUserAgent().answer(uri, null);
                        NoticeItem ni = new NoticeItem();
                        ni.partyId = partyId;
                        ni.channelKey = channelKey;
                        ni.sessionId = sessionId;
                        FCApplication.getEventBus().post(ni);
                    }
                } else {
                    FCApplication.getSipUserAgent().hangUp(uri);
                }

            }
        });
    }

    /**
     * partyId is the id parsed from the URI and is 0 if parsing failed. code is carried unchanged,
     * e.g. -2 from onCallAnswered.
     */
    @Override
    public void onCallFailed(String uri, int code) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                long partyId = SipUtil.parseUserId(uri);
                NoticeCount noticeCount = new NoticeCount();
                noticeCount.partyId = partyId;
                noticeCount.code = code;
                FCApplication.getEventBus().post(noticeCount);
            }
        });
    }

    @Override
    public void onCallProgress(String uri, int code) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onHungUp(String uri) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // Posts only the parsed party id, which is 0 when the URI cannot be parsed.
                long partyId = SipUtil.parseUserId(uri);
                NoticeRef ref = new NoticeRef();
                ref.partyId = partyId;
                FCApplication.getEventBus().post(ref);
            }
        });
    }

}
