package com.veltetro.flashchat.app.video.engine.filter;

import android.content.Context;
import android.graphics.RectF;

import com.ksyun.media.streamer.kit.KSYStreamer;

/**
 * The streamer as the party screen uses it: a KSYStreamer that also knows where its preview sits
 * in the seat grid. The bounds are fractions of the preview view (x, y, width, height on 0..1), as
 * PartyGridItemsView.fillItemBounds computes them for a seat.
 */
public class ItemBounds extends KSYStreamer {

    private final RectF bounds = new RectF(0f, 0f, 1f, 1f);

    public ItemBounds(Context context) {
        super(context);
    }

    public void setBounds(float x, float y, float width, float height) {
        synchronized (bounds) {
            bounds.set(x, y, x + width, y + height);
        }
    }

    /**
     * The preview's place as left, top, right and bottom fractions of the view.
     */
    public RectF getBounds() {
        synchronized (bounds) {
            return new RectF(bounds);
        }
    }
}
