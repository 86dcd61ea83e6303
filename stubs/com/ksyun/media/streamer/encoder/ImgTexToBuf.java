package com.ksyun.media.streamer.encoder;

import android.opengl.GLES20;

import com.ksyun.media.streamer.framework.ImgBufFormat;
import com.ksyun.media.streamer.framework.ImgBufFrame;
import com.ksyun.media.streamer.framework.ImgTexFormat;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the KSY streamer's ImgTexToBuf: reads each texture frame back into memory as RGBA
 * rows (glReadPixels) and passes it on through its source pin.
 */
public class ImgTexToBuf {

    public interface ErrorListener {
        void onError(ImgTexToBuf imgTexToBuf, int error);
    }

    private final GLRender glRender;
    private final SrcPin<ImgBufFrame> srcPin = new SrcPin<>();
    private int outputColorFormat;
    private ErrorListener errorListener;
    private ImgTexFormat format;

    public final SinkPin<ImgTexFrame> mSinkPin = new SinkPin<ImgTexFrame>() {
        @Override
        public void onFormatChanged(Object format) {
            ImgTexToBuf.this.format = (ImgTexFormat) format;
        }

        @Override
        public void onFrameAvailable(ImgTexFrame frame) {
            ImgTexFormat fmt = format != null ? format : frame.format;
            if (fmt == null || fmt.width <= 0 || fmt.height <= 0) {
                if (errorListener != null) {
                    errorListener.onError(ImgTexToBuf.this, -1);
                }
                return;
            }
            // The buffer always holds RGBA rows of 4 bytes per pixel, whatever
            // setOutputColorFormat chose. That value only labels the outgoing ImgBufFormat,
            // whereas the library's converter produces frames in the chosen format.
            int stride = fmt.width * 4;
            ByteBuffer buf = ByteBuffer.allocateDirect(stride * fmt.height).order(ByteOrder.nativeOrder());
            int framebuffer = glRender.getFboManager().getFramebuffer(frame.textureId);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer < 0 ? 0 : framebuffer);
            GLES20.glReadPixels(0, 0, fmt.width, fmt.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            buf.rewind();
            srcPin.onFrameAvailable(new ImgBufFrame(
                    new ImgBufFormat(outputColorFormat, fmt.width, fmt.height, new int[]{stride}),
                    buf, frame.pts));
        }

        @Override
        public void onDisconnect(boolean recursive) {
            if (recursive) {
                srcPin.disconnect(true);
            }
        }
    };

    public ImgTexToBuf(GLRender glRender) {
        this.glRender = glRender;
    }

    public void setOutputColorFormat(int colorFormat) {
        this.outputColorFormat = colorFormat;
    }

    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    public SrcPin<ImgBufFrame> getSrcPin() {
        return srcPin;
    }
}
