package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the KSY streamer's ImgTexFilterMgt: chains the given filters between the
 * streamer's camera output and its preview/encoder input, in list order.
 */
public class ImgTexFilterMgt {

    private final SrcPin<ImgTexFrame> input;
    private final SinkPin<ImgTexFrame> output;
    private final List<ImgFilterBase> filters = new ArrayList<>();

    public ImgTexFilterMgt(SrcPin<ImgTexFrame> input, SinkPin<ImgTexFrame> output) {
        this.input = input;
        this.output = output;
        input.connect(output);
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
        src.connect(output);
    }
}
