package com.ksyun.media.streamer.util.gles;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the KSY streamer's GLRender. There is no GL surface here: one background thread
 * plays the render thread, running queued events and draw-frame appends in order, and the
 * listeners hear onReady when the streamer starts its preview and onReleased when it stops.
 */
public class GLRender {

    public interface GLRenderListener {
        void onReady();

        void onSizeChanged(int width, int height);

        void onDrawFrame();

        void onReleased();
    }

    private final List<GLRenderListener> listeners = new CopyOnWriteArrayList<>();
    private final FboManager fboManager = new FboManager();
    private final ExecutorService renderThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "GLRender");
            t.setDaemon(true);
            return t;
        }
    });

    public void addListener(GLRenderListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(GLRenderListener listener) {
        listeners.remove(listener);
    }

    public void queueEvent(Runnable runnable) {
        renderThread.execute(runnable);
    }

    public void queueDrawFrameAppends(Runnable runnable) {
        renderThread.execute(runnable);
    }

    public FboManager getFboManager() {
        return fboManager;
    }

    /** Called by the streamer when its preview starts. */
    public void onReady() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                fboManager.init();
                for (GLRenderListener l : listeners) {
                    l.onReady();
                }
            }
        });
    }

    /** Called by the streamer when its preview stops. */
    public void onReleased() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                for (GLRenderListener l : listeners) {
                    l.onReleased();
                }
                fboManager.release();
            }
        });
    }
}
