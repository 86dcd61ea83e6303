package com.veltetro.flashchat.ui.view.slidepanel;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves a panel down from above its place as the user drags, from touches that another view
 * receives and hands over (raw screen coordinates, so it does not matter which view that is).
 * Released past a third of its height the panel settles in place; otherwise it slides back up
 * and is hidden.
 */
public class SlidePanel {

    private static final long SETTLE_DURATION = 200;

    private final View panelView;
    private float downY;
    private boolean sliding = false;

    public SlidePanel(View panelView) {
        this.panelView = panelView;
    }

    public View getPanelView() {
        return panelView;
    }

    public void handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                sliding = false;
                panelView.animate().cancel();
                break;
            case MotionEvent.ACTION_MOVE: {
                float delta = event.getRawY() - downY;
                int height = panelView.getHeight();
                if (delta > 0 && height > 0) {
                    sliding = true;
                    panelView.setTranslationY(Math.min(0, delta - height));
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!sliding) {
                    break;
                }
                sliding = false;
                float delta = event.getRawY() - downY;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && delta > panelView.getHeight() / 3.0f) {
                    panelView.animate().translationY(0).setDuration(SETTLE_DURATION).start();
                } else {
                    hidePanel();
                }
                break;
            }
        }
    }

    /**
     * Ends a slide at once: the panel goes back above its place, hidden.
     */
    public void cancelSlide() {
        sliding = false;
        panelView.animate().cancel();
        panelView.setTranslationY(-panelView.getHeight());
        panelView.setVisibility(View.GONE);
    }

    private void hidePanel() {
        panelView.animate().translationY(-panelView.getHeight()).setDuration(SETTLE_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        panelView.setVisibility(View.GONE);
                    }
                }).start();
    }
}
