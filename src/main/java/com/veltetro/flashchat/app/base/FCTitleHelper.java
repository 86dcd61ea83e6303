/*
 * Wraps the shared title bar. The constructor looks up app_title_layout in the activity, binds its
 * child views with ButterKnife and applies a colour theme, and the setters then change text,
 * icons, colours and click handlers. Views are bound only when the layout is found, and apart from
 * showLayout, hideLayout and the four colour setters, the methods that change views have no null
 * checks, so they must follow a successful ensureInitialized. The left and right icon buttons are
 * each wrapped lazily in an IconLabelView that is reused on later calls, and their click listeners
 * go on the surrounding layout views rather than on the images.
 */
package com.veltetro.flashchat.app.base;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

public class FCTitleHelper {

    /**
     * Filled by ButterKnife.bind in the constructor only when the layout is found; otherwise they
     * all stay null.
     */
    @BindView(R.id.app_title_layout) RelativeLayout layout;
    @BindView(R.id.app_title_left_text) TextView leftText;
    @BindView(R.id.app_title_text) TextView text;
    @BindView(R.id.app_title_right_text) TextView rightText;
    @BindView(R.id.app_title_icon_lay) View titleIconLay;
    @BindView(R.id.app_title_icon) ImageView titleIcon;
    @BindView(R.id.app_title_head) FCHeadImageView head;
    @BindView(R.id.app_title_left_button_red_point) TextView leftButtonRedPoint;
    @BindView(R.id.app_title_left_button) ImageView leftButton;
    @BindView(R.id.app_title_right_button_red_point) TextView rightButtonRedPoint;
    @BindView(R.id.app_title_right_button) ImageView rightButton;
    @BindView(R.id.app_title_left_button_lay) View leftBtnLay;
    @BindView(R.id.app_title_right_button_lay) View rightBtnLay;
    @BindView(R.id.app_title_divider) View divider;

    /**
     * Created on the first setLeftButton or setRightButton call and reused afterwards.
     */
    private IconLabelView leftHelper;
    private IconLabelView rightHelper;

    private Activity activity;

    /**
     * A theme value other than 0 or 1 still binds the views but leaves their colours unchanged.
     */
    public FCTitleHelper (Activity activity, int applyDefaultTheme) {
        this.activity = activity;
        this.layout = (RelativeLayout) activity.findViewById(R.id.app_title_layout);

        if (this.layout != null) {
            ButterKnife.bind(this, this.layout);
            applyDefaultTheme(applyDefaultTheme);
        }
    }

    /**
     * Always uses theme flag 1.
     */
    public FCTitleHelper (ChasingBaseActivity activity) {
        this(activity, 1);
    }

    /**
     * Throws IllegalStateException when app_title_layout was missing; otherwise returns this so
     * the call can be chained after the constructor.
     */
    public FCTitleHelper ensureInitialized() {
        if (this.layout == null) {
            throw new IllegalStateException("titleHelper init error!");
        }

        return this;
    }

    public void showLayout() {
        if (this.layout != null) {
            this.layout.setVisibility(View.VISIBLE);
        }
    }

    public void hideLayout() {
        if (this.layout != null) {
            this.layout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike showLayout there is no null check, so this throws when the layout was not found.
     */
    public void setBackgroundColorValue(int color) {
        this.layout.setBackgroundColor(color);
    }

    public void setBackgroundRes(int resId) {
        this.layout.setBackgroundResource(resId);
    }

    public void setLeftText(String text, View.OnClickListener listener) {
        this.leftText.setText(text);
        this.leftText.setVisibility(View.VISIBLE);
        this.leftText.setOnClickListener(listener);
    }

    /**
     * The listener goes on the button's surrounding layout, not on the image, so the whole area is
     * tappable.
     */
    public void setLeftButton(int resId, View.OnClickListener listener) {
        if (this.leftHelper == null) {
            this.leftHelper = new IconLabelView(this.leftButton, this.leftButtonRedPoint);
        }

        this.leftHelper.setVisibility(View.VISIBLE);
        this.leftHelper.setIconResource(resId);
        leftBtnLay.setOnClickListener(listener);
    }

    /**
     * Back buttons finish the owning activity; with ChasingBaseActivity that finish also plays its
     * drawer or panel exit animation.
     */
    public void setBackButton() {
        setLeftButton(R.drawable.app_title_back_third, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public TextView getTitleView() {
        return this.text;
    }

    /**
     * Showing the text hides the title icon layout, so title text and icon never show together
     * after this call.
     */
    public void setTitle(String title) {
        text.setVisibility(View.VISIBLE);
        titleIconLay.setVisibility(View.GONE);
        text.setText(title);
    }

    public TextView getRightText() {
        return this.rightText;
    }

    public void setRightText(String text) {
        this.rightText.setText(text);
        this.rightText.setVisibility(View.VISIBLE);
    }

    public void setRightTextAndListener(String text, View.OnClickListener listener) {
        this.rightText.setText(text);
        this.rightText.setVisibility(View.VISIBLE);
        this.rightText.setOnClickListener(listener);
    }

    public void setRightTextListener (View.OnClickListener listener) {
        this.rightText.setOnClickListener(listener);
    }

    public void setRightButton(int resId, View.OnClickListener listener) {
        if (this.rightHelper == null) {
            this.rightHelper = new IconLabelView(this.rightButton, this.rightButtonRedPoint);
        }

        this.rightHelper.setVisibility(View.VISIBLE);
        this.rightHelper.setIconResource(resId);
        this.rightBtnLay.setOnClickListener(listener);
    }

    public View getDivider() {
        return divider;
    }

    /**
     * Uses the transparent colour resource as the background, whereas applyTheme with transparent
     * set to true applies the colour value 0 instead.
     */
    public void setTitleWithTransparentBg(String title) {
        setTitle(title);
        setBackgroundRes(R.color.transparent);
    }

    public void setDarkBackButton () {
        setLeftButton(R.drawable.app_icon_title_back_dark,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
    }

    public void applyDefaultTheme(int flag) {
        applyTheme(flag, false);
    }

    // flag 1: dark text on light title bar, flag 0: white text
    public void applyTheme(int flag, boolean transparent) {
        // Flag 1 gives the side texts a colour state list, so their colour follows view states
        // such as pressed, while the title gets one fixed colour. Both flags also swap the left
        // button's back icon.
        if (flag == 1) {
            Resources res = activity.getResources();
            ColorStateList stateList = res.getColorStateList(R.color.color_selector_app_primary);
            leftText.setTextColor(stateList);
            leftButton.setImageResource(R.drawable.app_icon_title_back_dark);
            text.setTextColor(res.getColor(R.color.app_font_color_primary));
            rightText.setTextColor(stateList);
        } else if (flag == 0) {
            int color = activity.getResources().getColor(R.color.white);
            leftText.setTextColor(color);
            leftButton.setImageResource(R.drawable.app_icon_title_back_light);
            text.setTextColor(color);
            rightText.setTextColor(color);
        }

        // Colour value 0 is fully transparent in ARGB.
        if (transparent) {
            this.setBackgroundColorValue(0);
        }
    }

    /**
     * The colour setters check for null, so they do nothing when the views were not bound.
     */
    public void setTitleColor (int color) {
        if (text != null) {
            text.setTextColor(color);
        }
    }

    public void setLeftTextColor (int color) {
        if (leftText != null) {
            leftText.setTextColor(color);
        }
    }

    public void setRightTextColor (int color) {
        if (rightText != null) {
            rightText.setTextColor(color);
        }
    }

    /**
     * Resolves colorId through the activity's Resources before applying it.
     */
    public void setLeftTextColorRes (int colorId) {
        if(leftText != null) {
            leftText.setTextColor(activity.getResources().getColor(colorId));
        }
    }
}
