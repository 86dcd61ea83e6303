/*
 * Shows the happy-nuts page in a WebView under a title bar whose right button opens the rank
 * screen. Page navigation is intercepted: pay and party links go to WebLinkHelper and close the
 * activity, one fixed share URL opens a share sheet, and any other URL loads in place. A share
 * runs through ThirdShareDispatcher. Choosing a target shows a loading spinner, which is cleared
 * either by the dispatcher's result callback or on the next onResume.
 */
package com.veltetro.flashchat.app.happynut;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.share.ShareResult;
import com.veltetro.flashchat.app.share.ThirdShareDispatcher;
import com.veltetro.flashchat.app.share.image.ShareLauncher;
import com.veltetro.flashchat.app.utils.WebLinkHelper;
import com.veltetro.flashchat.ui.view.dialog.ActionSheet;
import com.veltetro.flashchat.util.AppUtils;

public class HappyNutActivity extends FCBaseActivity implements ThirdShareDispatcher.ShareCallback {

    @BindView(R.id.web_view)
    WebView webView;


    /**
     * Set once a share has been launched. onResume reads it to dismiss the spinner shown at launch
     * and then resets it, so later resumes leave the loading state alone.
     */
    private boolean shared;

    private ThirdShareDispatcher shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.happy_nut);

        getTitleHelper().setTitle(getString(R.string.my_happy_nuts));
        getTitleHelper().setRightButton(R.drawable.happy_nut_rank, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HappyNutActivity.this, HappyNutRankActivity.class);
                startActivity(intent);
            }
        });
        getTitleHelper().getDivider().setVisibility(View.VISIBLE);
        getTitleHelper().setBackButton();

        initWebView();

        // Must be created in onCreate because onActivityResult and onResume dereference it without
        // a null check; it is ready before the first onResume runs.
        shareHelper = new ThirdShareDispatcher(this);
        shareHelper.setCallback(this);
        initSlidingPanel();
    }

    private void initWebView() {
        WebLinkHelper.syncCookies((WebView) webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUserAgentString(AppUtils.getUserAgent());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (WebLinkHelper.openPayLink(HappyNutActivity.this, url)) {
                    finish();
                } else if (WebLinkHelper.openPartyLink(HappyNutActivity.this, url)) {
                    finish();
                } else if ("https://www.partyapp.example/appShare".equals(url)) {
                    showShareDialog();
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.loadUrl("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first; the activity handles the key only when no
        // earlier page remains.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        // The WebView is torn down after the exit animation is set, so webView must not be used
        // once finish returns.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    void showShareDialog() {
        new ActionSheet(this).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onItemClick(ActionSheet actionSheet, int index) {
                // The tapped row's index goes to ShareLauncher unchanged, together with the
                // dispatcher whose callback is this activity.
                ShareLauncher.shareApp(HappyNutActivity.this, shareHelper, index, new ShareLauncher.ShareCallback() {
                    @Override
                    public void onShared() {
                        showLoading();
                        shared = true;
                    }
                });
            }
        }).show();
    }

    @Override
    public void onResult(ShareResult result) {
        dismissLoading();
        ShareLauncher.handleShareResult(this, result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the dispatcher also receives the activity results.
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dispatcher is asked to flush pending results on every resume. After that, a
        // still-set shared flag clears the spinner in case onResult did not.
        shareHelper.flushPendingResult();
        if (shared) {
            dismissLoading();
            shared = false;
        }
    }
}
