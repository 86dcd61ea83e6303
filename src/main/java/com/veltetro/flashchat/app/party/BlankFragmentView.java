/*
 * A FrameLayout that, once given another ViewGroup through setViewBlow, hands that group its touch
 * dispatch, touch interception, touch handling and generic motion events instead of handling them
 * itself, and returns the group's result. With no group set, each of the four overrides falls back
 * to the normal FrameLayout behavior.
 */
package com.veltetro.flashchat.app.party;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlankFragmentView extends FrameLayout {

    public BlankFragmentView(@NonNull Context context) {
        super(context);
    }

    public BlankFragmentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BlankFragmentView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Receiver of the forwarded events; null means no forwarding, and setting it back to null
     * restores default handling.
     */
    private ViewGroup viewBlow;
    
    public void setViewBlow(ViewGroup viewBlow){
        this.viewBlow = viewBlow;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (viewBlow != null){
            return viewBlow.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Dispatch goes straight to viewBlow and super is skipped, so this layout's own children
        // get no touch events while a receiver is set.
        if (viewBlow != null){
            return viewBlow.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewBlow != null){
            return viewBlow.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (viewBlow != null){
            return viewBlow.onGenericMotionEvent(event);
        }
        return super.onGenericMotionEvent(event);
    }
}
