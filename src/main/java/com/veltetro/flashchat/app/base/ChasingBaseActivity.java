/*
 * Base activity that shows in-app notifications delivered as NotifySendEvent, runs a loading
 * dialog, offers a lazily built title bar helper, and picks enter and exit animations depending on
 * whether a sliding panel or drawer was set up. It registers on the application event bus in
 * onCreate and unregisters in onDestroy. onEventMainThread accepts an event only between onResume
 * and onPause, fills the reusable popup from the event's TitleConfig through showNotify, and
 * queues handler message 0 to dismiss it after five seconds. currentNotify is the state shared by
 * showing, clicking and dismissing: onClick forwards taps to its listeners and dismissNotify
 * clears it. Subclasses must set their content view before calling getTitleHelper,
 * initSlidingPanel or initDrawer, since those look up views in the inflated layout.
 */
package com.veltetro.flashchat.app.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltetro.commontools.Logger;
import com.veltetro.commontools.StringFormatter;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.components.events.NotifySendEvent;
import com.veltetro.flashchat.util.ImageLoaderUtils;
import com.veltetro.flashchat.ui.dialog.BaseDialog;
import com.veltetro.flashchat.ui.dialog.LoadingDialogHelper;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.ui.view.GroupIconsCircleView;
import com.veltetro.flashchat.ui.view.IconTextBtn;
import com.veltetro.flashchat.ui.view.NotifyPopupWindow;
import com.veltetro.flashchat.ui.view.slidepanel.SlidingUpPanelLayout;

/**
 * Implements OnClickListener itself so the popup's root and its button share one handler that
 * dispatches by view id.
 */
public class ChasingBaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * activity, the main thread, so dismissNotify runs there; message 0 is the only one handled.
     */
    private final Handler handler = new Handler () {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    dismissNotify();
                    break;
            }
        }
    };

    /**
     * Created by getTitleHelper on first request; null until then.
     */
    FCTitleHelper titleHelper;

    /**
     * Dialog and its three text views, built once by initTipsDialog and reused for every mode 5
     * notification.
     */
    BaseDialog tipsDialog;
    TextView tipsTitle;
    TextView tipsSubtitle;
    TextView tipsIncrease;

    /**
     * Popup views are inflated together on the first showNotify call and reused afterwards, so
     * each call must reset any visibility it relies on.
     */
    private View notifyView;
    private NotifyPopupWindow notifyPopup;
    private View notifyRoot;
    private TextView notifyDesc;
    private IconTextBtn notifyOpBtn;
    private TextView notifyUser;
    private FCHeadImageView notifyIcon;
    private GroupIconsCircleView notifyIconGroup;
    /**
     * Pixel size of the large head icon used outside mode 6; notifyIconSize is the smaller icon
     * used by mode 6.
     */
    private int headIconSize;

    private View notifyLay1;
    private TextView notifyTextUp;
    private TextView notifyTextDown;
    private FCHeadImageView notifyIconSmall;
    private int notifyIconSize;

    private View simpleTextLay;
    private View notifyLay2;

    /**
     * Notification now on screen; onClick reads its listeners, and dismissNotify sets it back to
     * null so taps after dismissal do nothing.
     */
    private TitleConfig currentNotify;

    private int titleBarHeight = 0;

    protected SlidingUpPanelLayout slidingLayout;
    protected DrawerLayout drawerLayout;
    /**
     * True only between onResume and onPause; events arriving while false are dropped, not queued.
     */
    protected boolean resumed = false;
    /**
     * When true, notifications whose flags contain bit value 2 are not shown.
     */
    protected boolean suppressNotify = false;

    /**
     * Created on the first showLoadingDialog call and kept for reuse.
     */
    protected LoadingDialogHelper loadingDialog = null;
    /**
     * Vertical offset in pixels for the notification popup when full screen is off.
     */
    protected int statusBarHeight = 0;
    /**
     * Set by setFullScreen and cleared by exitFullScreen; when true the popup gets offset 0
     * instead of the status bar height.
     */
    protected boolean fullScreen = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; without it onEventMainThread receives no
        // NotifySendEvent.
        FCApplication.getEventBus().register(this);

        initStatusBarHeight();
    }

    /**
     * Takes the top edge of the window's visible display frame as the status bar height and, when
     * that is zero or less, uses the platform dimension instead; if neither yields a value the
     * height stays 0.
     */
    private void initStatusBarHeight() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        statusBarHeight = r.top;

        if (statusBarHeight <= 0) {
            statusBarHeight = getStatusBarHeight();
        }
    }

    /**
     * Looks up the framework dimension by name; returns 0 when the identifier is not found or the
     * lookup throws NotFoundException.
     */
    protected int getStatusBarHeight() {
        int result = 0;
        try {
            int resourceId = getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unregisters and closes the popup, tips dialog and loading dialog so none of them outlives
     * the activity.
     */
    @Override
    protected void onDestroy () {
        super.onDestroy();
        FCApplication.getEventBus().unregister(this);
        dismissNotify();
        dismissLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause () {
        super.onPause();
        resumed = false;
    }

    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        ButterKnife.bind(this);
    }

    /**
     * ensureInitialized throws IllegalStateException when the content view has no
     * app_title_layout; the field is then left null, so the next call tries again.
     */
    protected FCTitleHelper getTitleHelper() {
        if (this.titleHelper == null) {
            this.titleHelper = new FCTitleHelper(this).ensureInitialized();
        }
        return this.titleHelper;
    }

    /**
     * Navigator.handleWebIntent gets the first chance at the intent, and the activity starts only
     * when it returns false. Any exception is printed and swallowed, so a failed launch does
     * nothing visible. The framework's one-argument startActivity calls the two-argument overload,
     * so the transition set there applies here too.
     */
    @Override
    public void startActivity(Intent intent) {
        try {
            if (!Navigator.handleWebIntent(this, intent)) {
                super.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From API 23 uses the context's getColor, which also honours the theme; older versions fall
     * back to Resources.getColor.
     */
    public int getColorCompat(int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getColor(colorId);
        } else {
            return getResources().getColor(colorId);
        }
    }

    /**
     * Builds the popup only once; later calls return at once because notifyPopup is already set.
     * The popup spans the full width and takes the content's height.
     */
    private void initNotifyWindow () {
        if (notifyPopup == null) {
            notifyView = LayoutInflater.from(this).inflate(R.layout.common_msg_notify_window, null);
            notifyPopup = new NotifyPopupWindow(notifyView, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            notifyRoot = notifyView.findViewById(R.id.notify_root);
            notifyDesc = (TextView) notifyView.findViewById(R.id.notify_msg_desc);
            notifyUser =  (TextView) notifyView.findViewById(R.id.notify_user);
            notifyIcon = (FCHeadImageView) notifyView.findViewById(R.id.notify_icon);
            notifyIconGroup = (GroupIconsCircleView) notifyView.findViewById(R.id.notify_icon_group);
            notifyOpBtn = (IconTextBtn) notifyView.findViewById(R.id.notify_op_btn);
            notifyLay2 = notifyView.findViewById(R.id.notify_lay2);
            notifyTextDown = (TextView) notifyView.findViewById(R.id.text_down);
            notifyTextUp = (TextView) notifyView.findViewById(R.id.text_up);
            simpleTextLay = notifyView.findViewById(R.id.simple_text_lay);

            titleBarHeight = (int)getResources().getDimension(R.dimen.titlebar_height);
            // getDimension returns a float pixel value and the casts truncate it, e.g. 48.9 px
            // becomes 48.
            headIconSize = (int)getResources().getDimension(R.dimen.budy_head_icon_size);
            notifyIconSize = (int) getResources().getDimension(R.dimen.notify_head_icon_size);
            notifyOpBtn.setTextSize(12);
            notifyOpBtn.setIconEnabled(false);

            notifyLay1 = notifyView.findViewById(R.id.notify_lay1);
            notifyIconSmall = (FCHeadImageView) notifyView.findViewById(R.id.texts_lay_icon);

            notifyPopup.setAnimationStyle(R.style.msg_popup_window_animation);

            // swipe up to dismiss the notification
            notifyView.setOnTouchListener(new View.OnTouchListener() {
                // Raw Y at ACTION_DOWN; raw coordinates are screen based and do not shift as the
                // view is translated, so the measured distance is not skewed by the drag itself.
                float startY = 0.0F;
                @Override
                public boolean onTouch (View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startY = event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // A positive tY means the finger moved up; the view follows only
                            // upward, so dragging down leaves it in place.
                            float tY = startY - event.getRawY();
                            if (tY > 0) {
                                v.setTranslationY(-tY);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            float totalY = startY - event.getRawY();
                            Logger.debug("dev", "totalY:"+totalY);
                            // Integer division: with a measured height of 300 the threshold is
                            // 100, so releasing 120 px above the start dismisses, while releasing
                            // 80 px above snaps the view back.
                            if (totalY > (v.getMeasuredHeight() / 3)) {
                                Logger.debug("dev", "dissmissNotification:"+totalY);
                                dismissNotify();
                            } else {
                                v.setTranslationY(0);
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            v.setTranslationY(0);
                            break;
                    }
                    // Returning false leaves the event unconsumed by this listener, so the view's
                    // normal touch handling still runs.
                    return false;
                }
            });
        }
    }

    /**
     * Fills the popup according to config.mode: 0 shows text with a head icon or group icons, 6
     * uses the second layout, and any other value shows the action button. The popup is shown only
     * when config.type is 0; other type values leave the views filled but nothing on screen.
     */
    private void showNotify (TitleConfig config) {
        if (config == null) return;
        if (config.mode == 5) //显示代币+数量提示
        {
            showIncreaseTips(config.subtitle, config.hint, config.iconRes);
            return;
        }

        // These defaults are set before the mode branches, and each branch then overrides what it
        // needs.
        initNotifyWindow();
        notifyLay1.setVisibility(View.VISIBLE);
        notifyIconGroup.setVisibility(View.GONE);
        notifyIcon.setVisibility(View.VISIBLE);

        if (config.mode == 0) {
            simpleTextLay.setVisibility(View.VISIBLE);
            notifyIcon.setVisibility(View.VISIBLE);
            notifyOpBtn.setVisibility(View.GONE);
            notifyLay2.setVisibility(View.GONE);
            notifyLay1.setVisibility(View.VISIBLE);
            setNotifyDesc(config.hint);
            notifyUser.setText(StringFormatter.format(config.subtitle));
            // config.title is the image source for the head icon. When it is null and tags is
            // non-empty, the group view replaces the single icon; with neither, notifyIcon stays
            // visible with whatever image it last held.
            if (config.title != null) {
                ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), config.title,
                        notifyIcon, headIconSize, headIconSize);
            } else if (config.tags != null && !config.tags.isEmpty()) {
                notifyIcon.setVisibility(View.GONE);
                notifyIconGroup.setVisibility(View.VISIBLE);
                notifyIconGroup.setImages(config.tags);
            }

        } else if (config.mode == 6) {
            notifyLay2.setVisibility(View.VISIBLE);
            notifyLay1.setVisibility(View.GONE);
            notifyOpBtn.setVisibility(View.GONE);

            simpleTextLay.setVisibility(View.GONE);
            notifyIcon.setVisibility(View.GONE);

            notifyTextUp.setText(config.subtitle);
            if (TextUtils.isEmpty(config.hint)) {
                notifyTextDown.setVisibility(View.GONE);
            } else {
                notifyTextDown.setVisibility(View.VISIBLE);
                notifyTextDown.setText(config.hint);
            }

            // Icon source order: a non-empty title loads an image on a white circle background;
            // otherwise a positive maxCount is passed to loadResourceImage with the background
            // cleared; otherwise the icon is hidden.
            if (!TextUtils.isEmpty(config.title)) {
                notifyIconSmall.setBackgroundResource(R.drawable.white_circle_bg);
                notifyIconSmall.setVisibility(View.VISIBLE);
                ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), config.title,
                        notifyIconSmall, notifyIconSize, notifyIconSize);
            } else if (config.maxCount > 0) {
                notifyIconSmall.setBackgroundResource(0);
                notifyIconSmall.setVisibility(View.VISIBLE);
                ImageLoaderUtils.loadResourceImage(FCApplication.getPictureService(), config.maxCount, notifyIconSmall);
            } else {
                notifyIconSmall.setVisibility(View.GONE);
            }
        } else {
            //show operation button
            notifyLay2.setVisibility(View.GONE);
            notifyLay1.setVisibility(View.VISIBLE);
            notifyOpBtn.setVisibility(View.VISIBLE);

            simpleTextLay.setVisibility(View.VISIBLE);
            notifyIcon.setVisibility(View.VISIBLE);
            setNotifyDesc(config.hint);
            notifyUser.setText(StringFormatter.format(config.subtitle));
            // Mode sets the button style: 4 shows the pass label on blue, 1 the join label, 3 the
            // add label, and 2 an icon-only button that is hidden when not logged in. Any other
            // mode keeps the style from the previous notification, since the button is reused.
            if (config.mode == 4) {
                notifyOpBtn.setIconDrawable(0);
                notifyOpBtn.setBackgroundResource(R.drawable.blue_btn_bg);
                notifyOpBtn.setText(getString(R.string.pass));
                notifyOpBtn.setTextColor(getColorCompat(R.color.white));
            } else if (config.mode == 1) {
                notifyOpBtn.setIconDrawable(0);
                notifyOpBtn.setBackgroundResource(R.drawable.buddy_setting_btn_bg);
                notifyOpBtn.setText(getString(R.string.party_join));
                notifyOpBtn.setTextColor(getColorCompat(R.color.app_primary_color));
            } else if (config.mode == 2) {
                if (FCApplication.getInstance().isLoggedIn()) {
                    notifyOpBtn.setIconDrawable(R.drawable.party_icon_gouda);
                    notifyOpBtn.setBackgroundResource(R.drawable.buddy_setting_btn_bg);
                    notifyOpBtn.setText("");
                } else {
                    notifyOpBtn.setVisibility(View.GONE);
                }
            } else if (config.mode == 3) {
                notifyOpBtn.setIconDrawable(0);;
                notifyOpBtn.setBackgroundResource(R.drawable.buddy_setting_btn_bg);
                notifyOpBtn.setText(getString(R.string.add));
                notifyOpBtn.setTextColor(getColorCompat(R.color.app_primary_color));
            }

            if (config.title != null) {
                ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), config.title,
                        notifyIcon, headIconSize, headIconSize);
            }
        }

        // Listeners are set again on every show; both route to onClick, which dispatches by view
        // id.
        notifyOpBtn.setOnClickListener(this);
        notifyRoot.setOnClickListener(this);
        if (config.type == 0) {
            // The offset is 0 in full screen; otherwise it is the status bar height, e.g. 63 when
            // that bar is 63 px tall.
            int yf = fullScreen ? 0 : statusBarHeight;
            Logger.debug("isFull:"+fullScreen + ",yf:"+yf);

            notifyPopup.showAt(getWindow().getDecorView(), 3,
                    3, 0, yf, false);
        }
    }

    /**
     * Hides the description when the text is null or empty rather than leaving a blank line, and
     * does nothing if the popup was never built.
     */
    private void setNotifyDesc (String text) {
        if (notifyDesc != null) {
            if (TextUtils.isEmpty(text)) {
                notifyDesc.setVisibility(View.GONE);
            } else {
                notifyDesc.setVisibility(View.VISIBLE);
                notifyDesc.setText(text);
            }
        }
    }

    /**
     * Can be called at any time, even before any popup or dialog exists. It also resets the swipe
     * translation so the next notification does not appear shifted by a half-finished drag.
     */
    private void dismissNotify () {
        currentNotify = null;

        if (notifyPopup != null && notifyPopup.isShowing()) {
            notifyPopup.dismiss();
        }
        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }

        if (notifyView != null) {
            notifyView.setTranslationY(0);
        }
    }

    /**
     * Any pending auto-dismiss is removed before the old notification is closed, so a timer from
     * an earlier event cannot hide this one early. The earlier notification is dismissed even when
     * the new one is then suppressed, and in that case no new timer is queued.
     */
    public void onEventMainThread (NotifySendEvent event) {
        if (event.notification == null || !resumed) return;

        handler.removeMessages(0);
        dismissNotify();
        // Bit value 2 of flags marks notifications that suppressNotify hides, e.g. flags 3 with
        // suppressNotify true returns here, since 3 & 2 is 2.
        if ((event.notification.flags & 2) > 0 && suppressNotify) return;
        currentNotify = event.notification;
        showNotify(event.notification);

        // Message 0 reaches the handler after 5000 ms and dismisses the popup.
        handler.sendEmptyMessageDelayed(0, 5000);
    }

    /**
     * A tap on the root calls the notification's rightClickListener and leaves the popup open; a
     * tap on the button calls leftClickListener and then dismisses.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.notify_root:
                if (currentNotify != null && currentNotify.rightClickListener != null) {
                    currentNotify.rightClickListener.onClick(view);
                }
                break;
            case R.id.notify_op_btn:
                if (currentNotify != null && currentNotify.leftClickListener != null) {
                    currentNotify.leftClickListener.onClick(view);
                }
                dismissNotify();
                break;
        }
    }

    /**
     * Shows the dialog with the default loading string.
     */
    protected void showLoading () {
        showLoadingDialog(getString(R.string.app_net_loading));
    }

    /**
     * Creates the dialog once and reuses it, changing only the message on later calls; a cancel by
     * the user is forwarded to onLoadingCancel.
     */
    protected void showLoadingDialog (String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogHelper(this);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel (DialogInterface dialog) {
                    onLoadingCancel();
                }
            });
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    protected void onLoadingCancel () {  }

    protected void dismissLoading () {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Only the flag and the window flag change; a popup already on screen keeps its position until
     * the next notification.
     */
    public void setFullScreen () {
        fullScreen = true;

        final Window window = getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
    public void exitFullScreen () {
        fullScreen = false;
        final Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Mode 5 path: the config's subtitle becomes the dialog title, its hint the subtitle and its
     * iconRes the count, e.g. iconRes 5 shows "+5". The dialog is not shown once the activity is
     * finishing.
     */
    private void showIncreaseTips (String title, String subtitle, int count) {
        initTipsDialog();
        tipsDialog.setCancelable(true);
        tipsTitle.setText(StringFormatter.format(title));
        tipsSubtitle.setText(StringFormatter.format(subtitle));
        tipsIncrease.setText("+"+count);

        if (!isFinishing()) {
            tipsDialog.show();
        }
    }

    /**
     * Inflates the dialog layout once, with a null parent, and caches its three text views.
     */
    private void initTipsDialog () {
        if (tipsDialog == null) {
            tipsDialog = new BaseDialog(this);
            View tips = LayoutInflater.from(this).inflate(R.layout.nut_tips_dlg, null);
            tipsTitle = (TextView) tips.findViewById(R.id.title);
            tipsSubtitle = (TextView) tips.findViewById(R.id.subtitle);
            tipsIncrease = (TextView) tips.findViewById(R.id.increase);
            tipsDialog.setContentView(tips);
        }
    }

    protected void setStatusBarTransparent() {
        Window window = getWindow();
        // From API 21 the status bar is drawn transparent; on API 19 and 20 it is made translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // These layout flags let the content draw behind the status bar while keeping the
            // layout insets stable.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Needs a view with id sliding_layout in the content; without one slidingLayout stays null,
     * nothing is set up and the default transitions remain. The panel starts expanded, and
     * collapsing it finishes the activity.
     */
    protected void initSlidingPanel() {
        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        if (slidingLayout != null) {
            setStatusBarTransparent();
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            slidingLayout.setDragViewHandleClickEvent(false);
            slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                @Override
                public void onPanelStateChanged(View panel,
                                                SlidingUpPanelLayout.PanelState previousState,
                                                SlidingUpPanelLayout.PanelState newState) {
                    if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        // finish() sets its own slide-out animation; the override called right
                        // after it replaces that with no animation.
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }

                @Override
                public void onPanelSlide(View panel, float slideOffset) {
                }
            });
        }
    }

    /**
     * Ignored for a null view and until initSlidingPanel has found the layout.
     */
    protected void setScrollableView(View scrollableView) {
        if (slidingLayout != null && scrollableView != null) {
            slidingLayout.setScrollableView(scrollableView);
        }
    }

    /**
     * Applies only when both views exist. The drawer view is widened to the full screen width,
     * e.g. 1080 px on a 1080 px-wide display. The listener's onDrawerClosed callback finishes the activity
     * without a transition.
     */
    protected void initDrawer(int layId, int drawId) {
        drawerLayout = (DrawerLayout) findViewById(layId);
        View drawView = findViewById(drawId);
        if (drawerLayout != null && drawView != null) {
            drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
            drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                }

                @Override
                public void onDrawerOpened(View drawerView) {}

                @Override
                public void onDrawerClosed(View drawerView) {
                    finish();
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onDrawerStateChanged(int newState) {}
            });

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawView.getLayoutParams();
            params.width = metrics.widthPixels;
            drawView.setLayoutParams(params);

            // Opened without animation, so the drawer is already showing when the activity
            // appears.
            drawerLayout.openDrawer(drawView, false);
            setStatusBarTransparent();
        }
    }

    /**
     * Launches first and then sets the enter animation: slide in from the bottom when this
     * activity uses neither a sliding panel nor a drawer, otherwise from the right, with no exit
     * animation for this activity. Exceptions are printed and swallowed, which also skips the
     * animation.
     */
    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        try {
            super.startActivity(intent, options);
            if (slidingLayout == null && drawerLayout == null) {
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                overridePendingTransition(R.anim.slide_in_right, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same choice of enter animation as the two-argument startActivity.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
            if (slidingLayout == null && drawerLayout == null) {
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                overridePendingTransition(R.anim.slide_in_right, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The drawer is checked first, so an activity with both uses the slide-out to the right; with
     * neither, the default transition remains.
     */
    @Override
    public void finish() {
        super.finish();
        if (drawerLayout != null) {
            overridePendingTransition(0, R.anim.slide_out_right);
        } else if (slidingLayout != null) {
            overridePendingTransition(0, R.anim.slide_out_bottom);
        }
    }

    /**
     * Truncates the float pixel size, e.g. 24.6 px gives 24.
     */
    public int getDimensionPixels (int id) {
        return (int)getResources().getDimension(id);
    }

}
