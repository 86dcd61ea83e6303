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

/**
 * Every callback is reposted to the main looper before it reads app state or posts to the event
 * bus, so subscribers run on the main thread.
 */
public class SipCallbackHandler implements LogDelegate.LogCallback {

    private String sipUri;
    private Handler handler = new Handler(Looper.getMainLooper());

    public SipCallbackHandler(String sipUri) {
        this.sipUri = sipUri;
    }

    @Override
    public void onMappedMessage(String uri, Map<String, String> mapData) {
        // Needs the id parsed from the URI plus both channelKey and sessionId. If any is missing,
        // or the id parses to 0, it reports code -2 instead of posting a NoticeMessage.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                long timestamp = SipUtil.parseUserId(uri);
                String url = null;
                String label = null;
                if (mapData != null) {

                    url = mapData.get("channelKey");
                    label = mapData.get("sessionId");
                }

                if(timestamp == 0 || url == null || label == null) {
                    // Goes through the handler again, so the NoticeCount is posted after this
                    // runnable has finished.
                    SipCallbackHandler.this.onCodeMessage(uri, -2);
                } else {
                    NoticeMessage msg = new NoticeMessage();
                    msg.time = timestamp;
                    msg.imageUrl = url;
                    msg.text = label;
                    FCApplication.getEventBus().post(msg);
                }

            }
        });
    }

    @Override
    public void onError(String uri, Map<String, String> mapData) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onWarning(String uri, Map<String, String> mapData) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // A logged-out user gets the URI cancelled. A logged-in user with incomplete data
                // gets neither a response nor a NoticeItem.
                if (FCApplication.getInstance().isLoggedIn()) {
                    long timestamp = SipUtil.parseUserId(uri);
                    String url = null;
                    String label = null;

                    if (mapData != null) {

                        url = mapData.get("channelKey");
                        label = mapData.get("sessionId");
                    }

                    if (timestamp != 0 && url != null && label != null) {
                        FCApplication.getSipUserAgent().warn(uri, null);
                        NoticeItem ni = new NoticeItem();
                        ni.timestamp = timestamp;
                        ni.url = url;
                        ni.label = label;
                        FCApplication.getEventBus().post(ni);
                    }
                } else {
                    FCApplication.getSipUserAgent().error(uri);
                }

            }
        });
    }

    /**
     * targetId is the id parsed from the URI and is 0 if parsing failed. count carries the type
     * code unchanged, e.g. -2 from onMappedMessage.
     */
    @Override
    public void onCodeMessage(String uri, int type) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                long timestamp = SipUtil.parseUserId(uri);
                NoticeCount noticeCount = new NoticeCount();
                noticeCount.targetId = timestamp;
                noticeCount.count = type;
                FCApplication.getEventBus().post(noticeCount);
            }
        });
    }

    @Override
    public void onCodeWarning(String uri, int type) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onMessage(String msg) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // Parses the raw message string with the same parser used for URIs.
                long sequence = SipUtil.parseUserId(msg);
                NoticeRef ref = new NoticeRef();
                ref.sequence = sequence;
                FCApplication.getEventBus().post(ref);
            }
        });
    }

}
