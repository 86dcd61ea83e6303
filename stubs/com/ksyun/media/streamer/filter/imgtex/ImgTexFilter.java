package com.ksyun.media.streamer.filter.imgtex;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.ksyun.media.streamer.framework.ImgTexFormat;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;
import com.ksyun.media.streamer.util.gles.TexTransformUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Stand-in for the KSY streamer's ImgTexFilter: a one-input GL filter. On the first frame it
 * builds its program from the given shaders and calls onInitialized; each frame is drawn with the
 * program into a texture from the renderer's FboManager (onDrawArraysPre just before the draw) and
 * passed on through the source pin. The shader conventions are aPosition, aTextureCoord,
 * uTexMatrix and sTexture.
 */
public class ImgTexFilter extends ImgFilterBase {

    private static final String DEFAULT_VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";
    private static final String DEFAULT_FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";
    private static final float[] VERTEX_COORDS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    protected GLRender mGLRender;
    protected int mProgramId;
    protected boolean mInited;

    private final String vertexShader;
    private final String fragmentShader;
    private final FloatBuffer texCoords = TexTransformUtil.getTexCoordsBuf();
    private final FloatBuffer vertexCoords;
    private final float[] identity = new float[16];
    private ImgTexFormat format;
    private int outTexture = -1;

    private final SrcPin<ImgTexFrame> mSrcPin = new SrcPin<>();
    private final SinkPin<ImgTexFrame> mSinkPin = new SinkPin<ImgTexFrame>() {
        @Override
        public void onFormatChanged(Object format) {
            ImgTexFilter.this.format = (ImgTexFormat) format;
            ImgTexFilter.this.onFormatChanged(ImgTexFilter.this.format);
            mSrcPin.onFormatChanged(format);
        }

        @Override
        public void onFrameAvailable(ImgTexFrame frame) {
            if (mSrcPin.isConnected()) {
                mSrcPin.onFrameAvailable(draw(frame));
            }
        }

        @Override
        public void onDisconnect(boolean recursive) {
            if (recursive) {
                release();
                mSrcPin.disconnect(true);
            }
        }
    };

    public ImgTexFilter(GLRender glRender) {
        this(glRender, DEFAULT_VERTEX_SHADER, DEFAULT_FRAGMENT_SHADER);
    }

    public ImgTexFilter(GLRender glRender, String vertexShader, String fragmentShader) {
        mGLRender = glRender;
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        vertexCoords = toBuffer(VERTEX_COORDS);
        Matrix.setIdentityM(identity, 0);
    }

    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buf = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buf.put(values).position(0);
        return buf;
    }

    @Override
    public int getSinkPinNum() {
        return 1;
    }

    @Override
    public SinkPin<ImgTexFrame> getSinkPin(int index) {
        return mSinkPin;
    }

    @Override
    public SrcPin<ImgTexFrame> getSrcPin() {
        return mSrcPin;
    }

    protected FloatBuffer getTexCoords() {
        return texCoords;
    }

    protected void onInitialized() {
    }

    protected void onFormatChanged(ImgTexFormat format) {
    }

    protected void onDrawArraysPre() {
    }

    protected void onRelease() {
    }

    public void release() {
        if (outTexture != -1) {
            mGLRender.getFboManager().unlock(outTexture);
            outTexture = -1;
        }
        if (mInited) {
            GLES20.glDeleteProgram(mProgramId);
            mInited = false;
        }
        onRelease();
    }

    private ImgTexFrame draw(ImgTexFrame frame) {
        if (!mInited) {
            mProgramId = buildProgram(vertexShader, fragmentShader);
            mInited = true;
            onInitialized();
        }
        ImgTexFormat fmt = format != null ? format : frame.format;
        if (outTexture != -1) {
            mGLRender.getFboManager().unlock(outTexture);
        }
        outTexture = mGLRender.getFboManager().getTextureAndLock(fmt.width, fmt.height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,
                mGLRender.getFboManager().getFramebuffer(outTexture));
        GLES20.glViewport(0, 0, fmt.width, fmt.height);
        GLES20.glUseProgram(mProgramId);

        int position = GLES20.glGetAttribLocation(mProgramId, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(mProgramId, "aTextureCoord");
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, vertexCoords);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 8, getTexCoords());
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgramId, "uTexMatrix"), 1, false,
                frame.texMatrix != null ? frame.texMatrix : identity, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frame.textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgramId, "sTexture"), 0);

        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return new ImgTexFrame(fmt, outTexture, identity, frame.pts);
    }

    private static int buildProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
