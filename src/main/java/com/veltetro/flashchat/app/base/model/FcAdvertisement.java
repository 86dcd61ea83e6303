/*
 * Advertisement copied from an AuvObject.Advertisement proto. It has a show window between
 * startTime and end_time, and residence_time is how long it stays on screen. startDisplay records
 * the start time and, after residence_time, sends message 1 carrying this ad to the given handler;
 * isAdShowDone gives the same answer from the clock.
 */
package com.veltetro.flashchat.app.base.model;

import android.os.Handler;
import android.os.Message;

import com.veltetro.flashchat.proto.object.AuvObject;

public class FcAdvertisement {
    public long id;
    public int type;
    public String imgUrl;
    public String contentUrl;
    public long startTime;
    public long end_time;
    public int residence_time;//自动消失时间 单位毫秒

    private long adShowStartTime;

    public FcAdvertisement(AuvObject.Advertisement advertisement) {
        id = advertisement.getId();
        type = advertisement.getType();
        imgUrl = advertisement.getImgUrl();
        contentUrl = advertisement.getContentUrl();
        startTime = advertisement.getStartTime();
        end_time = advertisement.getEndTime();
        residence_time = advertisement.getResidenceTime();
    }

    public boolean isInShowTime() {
        long currentTime = System.currentTimeMillis();
        // Both bounds are exclusive and are compared with currentTimeMillis, so the proto times
        // must be epoch milliseconds.
        return (currentTime > startTime && currentTime < end_time);
    }

    public void startDisplay(final Handler handler) {
        adShowStartTime = System.currentTimeMillis();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed runnable sends message what = 1 with this ad as obj; the handler
                // must treat what 1 as the end of this ad's display time.
                Message msg = handler.obtainMessage(1);
                msg.obj= FcAdvertisement.this;
                handler.sendMessage(msg);
            }
        }, residence_time);
    }

    public boolean isAdShowDone() {
        // A start time of 0 means startDisplay was never called; starting at 1000 with
        // residence_time 3000 gives true from time 4000 onward.
        return adShowStartTime != 0 && (System.currentTimeMillis() - adShowStartTime) >= residence_time;
    }
}
