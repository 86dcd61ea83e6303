package com.veltetro.flashchat.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.RequiresApi;

/**
 * Holds one RenderScript context and one blur script for its whole life. The output allocation is
 * kept and reused between calls while the bitmap size and format stay the same. Call release when
 * finished; the processor must not be used afterwards.
 */
public final class BlurProcessor {

    private final RenderScript renderScript;
    private final ScriptIntrinsicBlur blurScript;

    private Allocation outputAllocation;
    private int cachedWidth = -1;
    private int cachedHeight = -1;
    private boolean enabled = false;

    @RequiresApi(17) public BlurProcessor(Context context) {
        this.renderScript = RenderScript.create(context);
        this.blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    }

    private boolean sizeMatches(Bitmap bitmap) {
        return bitmap.getHeight() == cachedHeight && bitmap.getWidth() == cachedWidth;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @RequiresApi(17) public final Bitmap blur(Bitmap bitmap, float radius) {
        try {
            Bitmap target;
            // When enabled, the caller's bitmap is blurred in place. When not enabled, only the
            // copy is changed.
            if (!isEnabled()) {
                // Blur a mutable copy; the original is returned if blurring fails
                target = bitmap.copy(bitmap.getConfig(), true);
            } else {
                target = bitmap;
            }
            Allocation inputAllocation = Allocation.createFromBitmap(renderScript, target);
            // The output allocation is rebuilt only when the size or element type changes. The
            // initial -1 values force a build on the first call. For example, two 100x200 bitmaps
            // in a row share one allocation, and a following 50x50 bitmap replaces it.
            if (!sizeMatches(target) || !outputAllocation.getType().getElement()
                    .isCompatible(inputAllocation.getType().getElement())) {
                if (outputAllocation != null) {
                    outputAllocation.destroy();
                }
                outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
                cachedWidth = target.getWidth();
                cachedHeight = target.getHeight();
            }
            blurScript.setRadius(radius);
            blurScript.setInput(inputAllocation);
            blurScript.forEach(outputAllocation);
            outputAllocation.copyTo(target);
            inputAllocation.destroy();
            bitmap = target;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return bitmap;
    }

    public final void release() {
        blurScript.destroy();
        renderScript.destroy();
        if (outputAllocation != null) {
            outputAllocation.destroy();
        }
    }
}
