package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;

/**
 * Stand-in for the KSY streamer's ImgFilterBase: a video filter stage with sink pins in and one
 * source pin out.
 */
public abstract class ImgFilterBase {

    public interface OnErrorListener {
        void onError(ImgFilterBase filter, int errno);
    }

    protected OnErrorListener mErrorListener;

    public abstract int getSinkPinNum();

    public abstract SinkPin<ImgTexFrame> getSinkPin(int index);

    public abstract SrcPin<ImgTexFrame> getSrcPin();

    public SinkPin<ImgTexFrame> getSinkPin() {
        return getSinkPin(0);
    }
}
