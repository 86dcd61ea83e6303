package com.veltetro.flashchat.app.party.gift;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.veltetro.flashchat.components.rpc.http.model.HDEmojiResource;
import com.veltetro.flashchat.components.rpc.http.model.HDGiftResource;
import com.veltetro.flashchat.ui.view.FrameAnimationPathsImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Plays a gift's (or an emoji's) frames from its unpacked resource folder, as its config lists
 * them. The view hides itself when playback ends, then tells the listener, so a queue can start
 * the next item from onFinished. A resource whose files or config are missing plays nothing and
 * ends at once.
 */
public class GiftAnimationView extends FrameAnimationPathsImageView {
    private static final int DEFAULT_FRAME_DURATION = 100;

    protected GiftConfig config;

    public GiftAnimationView(Context context) {
        super(context);
    }

    public GiftAnimationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftAnimationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimationConfig(HDGiftResource gift) {
        if (gift == null) {
            setFrames(null, null);
            return;
        }
        setFrames(gift.getResConfig(context), gift.getResLocalPathDir(context));
    }

    public void setEmojiConfig(HDEmojiResource emoji) {
        if (emoji == null) {
            setFrames(null, null);
            return;
        }
        setFrames(emoji.getResConfig(context), emoji.getResLocalPathDir(context));
    }

    private void setFrames(GiftConfig config, File dir) {
        this.config = config;
        ArrayList<String> framePaths = new ArrayList<>();
        int duration = DEFAULT_FRAME_DURATION;
        if (config != null && dir != null) {
            ArrayList<String> files = config.getFramePaths(dir);
            for (int i = 0; i < files.size(); i++) {
                FramePathInfo info = createAnimationPath(i, files.get(i));
                framePaths.add(info.path);
            }
            if (config.frameDuration > 0) {
                duration = config.frameDuration;
            }
        }
        setPaths(framePaths, duration);
    }

    /**
     * Starts from the first frame with the previous picture cleared; without frames it ends at
     * once.
     */
    public void play() {
        setImageDrawable(null);
        if (paths.isEmpty()) {
            stop();
        } else {
            start();
        }
    }

    /**
     * running is dropped before hiding, so hiding does not stop playback a second time; the
     * listener then runs with the view hidden and may start the next item.
     */
    @Override
    public void stop() {
        running = false;
        setVisibility(View.GONE);
        super.stop();
    }

    /**
     * The frame's file in the size that fits the measured width; 0 before the view is measured
     * takes the largest.
     */
    protected FramePathInfo createAnimationPath(int index, String path) {
        FramePathInfo framePathInfo = new FramePathInfo();
        framePathInfo.index = index;
        framePathInfo.path = buildFramePath(path, this.getMeasuredWidth());
        return framePathInfo;
    }

    /**
     * For a config with sizes, the file of the same name in the folder of the picked size, e.g.
     * ".../abc/frame_3.png" at 100 with sizes [120, 240] gives ".../abc/120/frame_3.png".
     */
    protected String buildFramePath(String path, int size) {
        int picked = config != null ? config.pickSize(size) : -1;
        if (picked == -1) {
            return path;
        }
        File file = new File(path);
        return new File(new File(file.getParentFile(), String.valueOf(picked)), file.getName()).getAbsolutePath();
    }
}
