/*
 * Extends the streaming library's texture filter with a queue of GL tasks that run just before
 * each draw, so uniform updates made after initialization are applied during the render pass
 * rather than at once. Subclasses supply only a fragment shader, or both shaders. Because the
 * library's format-change and release methods are sealed here, subclasses use a size hook and an
 * extra release hook instead.
 */
package com.veltetro.flashchat.app.video.filter;

import android.opengl.GLES20;

import com.ksyun.media.streamer.filter.imgtex.ImgTexFilter;
import com.ksyun.media.streamer.framework.ImgTexFormat;
import com.ksyun.media.streamer.util.gles.GLRender;

import java.util.LinkedList;

public class BaseFilter extends ImgTexFilter {

    /**
     * Guarded by its own monitor: runOnDraw appends from any thread, and runPendingTasks drains it
     * in FIFO order.
     */
    private final LinkedList<Runnable> pendingTasks = new LinkedList<>();

    public BaseFilter(GLRender glRender, String fragmentShader) {
        // The default vertex shader passes positions through and maps texture coordinates by
        // uTexMatrix.
        this(glRender,
                "uniform mat4 uTexMatrix;\n" +
                        "attribute vec4 aPosition;\n" +
                        "attribute vec4 aTextureCoord;\n" +
                        "varying vec2 vTextureCoord;\n" +
                        "void main() {\n" +
                        "    gl_Position = aPosition;\n" +
                        "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                        "}\n",
                fragmentShader);
    }

    public BaseFilter(GLRender glRender, String vertexShader, String fragmentShader) {
        super(glRender, vertexShader, fragmentShader);
    }

    public final int getProgramId() {
        return mProgramId;
    }

    @Override
    protected final void onFormatChanged(ImgTexFormat format) {
        super.onFormatChanged(format);
        onOutputSizeChanged(format.width, format.height);
    }

    public void onOutputSizeChanged(int width, int height) {
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // If a task throws, the loop stops; the failed task is already removed and the rest stay
        // queued for the next draw.
        try {
            runPendingTasks();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onRelease() {
        super.onRelease();
        releaseExtra();
    }

    public void releaseExtra() {
    }

    protected void runPendingTasks() {
        synchronized (pendingTasks) {
            while (!pendingTasks.isEmpty()) {
                pendingTasks.removeFirst().run();
            }
        }
    }

    public void runOnDraw(Runnable runnable) {
        synchronized (pendingTasks) {
            pendingTasks.addLast(runnable);
        }
    }

    /**
     * Before mInited is set, as inside onInitialized, the uniform is written at once; after that
     * it is queued and applied in the next onDrawArraysPre.
     */
    protected void setUniformInt(final int location, final int value) {
        if (mInited) {
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    GLES20.glUniform1i(location, value);
                }
            });
        } else {
            GLES20.glUniform1i(location, value);
        }
    }

    protected void setUniformFloat(final int location, final float value) {
        if (mInited) {
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    GLES20.glUniform1f(location, value);
                }
            });
        } else {
            GLES20.glUniform1f(location, value);
        }
    }
}
