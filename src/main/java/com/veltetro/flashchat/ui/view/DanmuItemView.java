/*
 * A horizontal row that builds its two children in code. Every constructor calls init, so the row
 * works both when inflated from XML and when made in code. The avatar is a fixed 24dp square,
 * followed by white single-line text with a 6dp left margin. setDanmu fills both children for each
 * comment.
 */
package com.veltetro.flashchat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetro.commontools.DpConverter;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.util.ImageLoaderUtils;

/**
 * One bullet comment in the party room: the sender's avatar followed by the comment, on one line.
 */
public class DanmuItemView extends LinearLayout {

    private FCHeadImageView headView;
    private TextView textView;

    public DanmuItemView(Context context) {
        super(context);
        init(context);
    }

    public DanmuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DanmuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converting from dp makes the avatar's size scale with screen density.
        int headSize = DpConverter.dpToPx(context, 24.0F);
        headView = new FCHeadImageView(context);
        addView(headView, new LayoutParams(headSize, headSize));
        textView = new TextView(context);
        // Keeps each comment on one row, so long text does not wrap onto a second line.
        textView.setSingleLine(true);
        textView.setTextColor(0xFFFFFFFF);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = DpConverter.dpToPx(context, 6.0F);
        addView(textView, params);
    }

    /**
     * Shows a comment; a null head url leaves the avatar's placeholder.
     */
    public void setDanmu(String headUrl, CharSequence text) {
        if (headUrl != null) {
            ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), headUrl, headView);
        }
        // The text is set on every call, so a new comment always replaces the one shown before.
        textView.setText(text);
    }
}
