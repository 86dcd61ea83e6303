package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the KSY streamer's ImgTexFilterMgt: chains the given filters between the
 * streamer's camera output and its source pin, in list order; the source pin feeds the streamer's
 * preview/encoder input and any other sink connected to it.
 */
public class ImgTexFilterMgt {

    private final SrcPin<ImgTexFrame> input;
    private final SrcPin<ImgTexFrame> srcPin = new SrcPin<>();
    private final SinkPin<ImgTexFrame> chainEnd = new SinkPin<ImgTexFrame>() {
        @Override
        public void onFormatChanged(Object format) {
            srcPin.onFormatChanged(format);
        }

        @Override
        public void onFrameAvailable(ImgTexFrame frame) {
            srcPin.onFrameAvailable(frame);
        }

        @Override
        public void onDisconnect(boolean recursive) {
        }
    };
    private final List<ImgFilterBase> filters = new ArrayList<>();

    public ImgTexFilterMgt(SrcPin<ImgTexFrame> input, SinkPin<ImgTexFrame> output) {
        this.input = input;
        srcPin.connect(output);
        input.connect(chainEnd);
    }

    public SrcPin<ImgTexFrame> getSrcPin() {
        return srcPin;
    }

    public synchronized void setFilter(List<? extends ImgFilterBase> newFilters) {
        // Drop the old chain without releasing the sinks beyond it.
        input.disconnect(false);
        for (ImgFilterBase filter : filters) {
            filter.getSrcPin().disconnect(false);
        }
        filters.clear();
        filters.addAll(newFilters);

        SrcPin<ImgTexFrame> src = input;
        for (ImgFilterBase filter : filters) {
            src.connect(filter.getSinkPin());
            src = filter.getSrcPin();
        }
        src.connect(chainEnd);
    }
}
