/*
 * A `GiftAnimationView` whose only change is how each animation frame's path info is built. The
 * parent calls `createAnimationPath` with a frame index and a raw path. The returned
 * `FramePathInfo` carries that index and a path produced by `buildFramePath` from the raw path and
 * this view's measured height.
 */
package com.veltetro.flashchat.app.party.emoji;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.veltetro.flashchat.app.party.gift.GiftAnimationView;
import com.veltetro.flashchat.ui.view.FrameAnimationPathsImageView;

public class EmojiAnimationView extends GiftAnimationView {
    public EmojiAnimationView(Context context) {
        super(context);
    }

    public EmojiAnimationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiAnimationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected FrameAnimationPathsImageView.FramePathInfo createAnimationPath(int index, String path) {
        FrameAnimationPathsImageView.FramePathInfo framePathInfo = new FrameAnimationPathsImageView.FramePathInfo();
        framePathInfo.index = index;
        // `getMeasuredHeight` returns 0 until the view has been measured, so the built path
        // depends on when the parent calls this method.
        framePathInfo.path = buildFramePath(path, this.getMeasuredHeight());
        return framePathInfo;
    }
}
