/*
 * Watches touches on a view to drive a slide-down panel and report touches on the event bus, then
 * passes each event on to the camera touch handling it extends. A press posts PartyTouchEvent 0,
 * and a short, nearly still release posts PartyTouchEvent 1. A downward drag beyond the touch slop
 * shows the panel and feeds it events. A second finger cancels the slide for the rest of the
 * gesture. State from the down event (position, time, flags) is shared with the later move, up and
 * pointer-down events.
 */
package com.veltetro.flashchat.app.party;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.ui.view.slidepanel.SlidePanel;
import com.ksyun.media.streamer.capture.camera.CameraTouchHelper;

public class PartySlideTouchHelper extends CameraTouchHelper {

    private SlidePanel slidePanel;

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Replaces the default slop with the system value on the first touch, because a Context is
        // only available here.
        initTouchSlop(view.getContext());

        Logger.log("dev","onTouch");
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // Each new gesture resets the flags, so a cancelled or multi-touch gesture does
                // not carry into the next one.
                multiTouch = false;
                scrolledDown = false;
                downTime = event.getEventTime();
                // Type 0 is posted on every press, before the panel sees the event.
                FCApplication.getEventBus().post(new PartyTouchEvent(0));
                if (slidePanel != null) {
                    slidePanel.handleTouch(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                float deltaY = event.getRawY() - downY;
                float deltaX = event.getRawX() - downX;
                // a short, nearly stationary press counts as a tap
                if (Math.abs(deltaY) < 100 && Math.abs(deltaX) < 100 && event.getEventTime() - downTime < 100) {
                    // Example: down at (200, 300) and up at (230, 350) within 80 ms gives |dy| =
                    // 50 and |dx| = 30, both under 100, so type 1 is posted. The same movement
                    // taking 120 ms posts nothing.
                    FCApplication.getEventBus().post(new PartyTouchEvent(1));
                }
                // The panel receives the release only if this gesture dragged down and no second
                // finger joined, so it can settle the slide.
                if (slidePanel != null && !multiTouch && scrolledDown) {
                    slidePanel.handleTouch(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                deltaY = event.getRawY() - downY;
                deltaX = event.getRawX() - downX;

                // Movement is tested on the vertical axis only; deltaX is computed but not used in
                // this case.
                if (Math.abs(deltaY) > touchSlop) {
                    if (deltaY < 0) {
                        Logger.log("dev", "move up");

                    } else {
                        Logger.log("dev", "move down");
                        // Once set, the release is forwarded to the panel even if the finger later
                        // moves back up.
                        scrolledDown = true;
                        if (slidePanel != null && !multiTouch) {
                            slidePanel.getPanelView().setVisibility(View.VISIBLE);
                            slidePanel.handleTouch(event);
                        }
                    }

                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Marks the gesture as multi-touch until the next press, which blocks further
                // panel updates from moves and the release.
                multiTouch = true;
                if (slidePanel != null) {
                    slidePanel.getPanelView().setVisibility(View.GONE);
                    slidePanel.cancelSlide();
                }
                Logger.log("dev", "mutiDown");
                break;
        }
        // Every event, in every case, is also passed to the camera touch handling, whose result is
        // returned.
        return super.onTouch(view, event);
    }

    /**
     * Default slop in pixels, used only until initTouchSlop has run once.
     */
    private int touchSlop = 5;

    private boolean touchSlopInit = false;

    private void initTouchSlop(Context context) {
        if (!touchSlopInit) {
            touchSlopInit = true;
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }
    }

    float downX = 0, downY = 0;
    boolean multiTouch = false;
    boolean scrolledDown = false;
    long downTime;

    public void setSlidePanel(SlidePanel slidePanel) {
        this.slidePanel = slidePanel;
    }
}
