/*
 * Shows the invite page in a WebView and turns certain links it opens into app actions, including
 * a share sheet for the invite. Links are routed in shouldOverrideUrlLoading; sharing goes through
 * ShareLauncher and the ThirdShareDispatcher created in onCreate, with this activity as its
 * ShareCallback. Results come back through onResult or, after a third-party app, through
 * onActivityResult and the pending-result flush in onResume, where the loading indicator started
 * by a share is also cleared.
 */
package com.veltetro.flashchat.app.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.utils.WebLinkHelper;
import com.veltetro.flashchat.app.share.ShareResult;
import com.veltetro.flashchat.app.share.ThirdShareDispatcher;
import com.veltetro.flashchat.app.share.image.ShareLauncher;
import com.veltetro.flashchat.ui.view.dialog.ActionSheet;
import com.veltetro.flashchat.util.AppUtils;

/**
 * 分享邀请链接
 */
public class IniteListH5Activity extends FCBaseActivity implements ThirdShareDispatcher.ShareCallback {

    @BindView(R.id.web_view)
    WebView webView;

    private ThirdShareDispatcher shareHelper;

    /**
     * Set when a share has been launched and the loading indicator shown; onResume clears the
     * indicator and resets the flag when the user comes back.
     */
    private boolean needsRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_h5);

        getTitleHelper().setTitle(getString(R.string.invite_friends));
        getTitleHelper().getDivider().setVisibility(View.VISIBLE);
        getTitleHelper().getDivider().setVisibility(View.GONE);

        initWebView();

        // showShareMenu, onActivityResult and onResume all use shareHelper, so it must exist
        // before any of them run.
        shareHelper = new ThirdShareDispatcher(this);
        shareHelper.setCallback(this);

        initDrawer(R.id.drawer_layout, R.id.dragView);
    }

    private void initWebView(){
        // Cookies are synced onto the WebView before the first load so the invite page request
        // carries them.
        WebLinkHelper.syncCookies(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUserAgentString(AppUtils.getUserAgent());
        webView.setWebViewClient(new WebViewClient() {
            // Returns true for every URL, so the WebView never navigates on its own: party links
            // open in the app and close this screen, pay links are left to the helper, the share
            // URL opens the share sheet, and anything else is loaded here explicitly. A URL
            // matching an earlier check never reaches the later ones.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,String url) {
                Logger.log("shouldOverrideUrlLoading:" + url);

                if (WebLinkHelper.openPartyLink(IniteListH5Activity.this, url)){
                    finish();
                }else if(WebLinkHelper.openPayLink(IniteListH5Activity.this, url)){
                }else if("https://www.sample-app.example/appShare".equals(url)){
                    showShareMenu();
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });

        webView.loadUrl("https://www.sample-app.example/invite");
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Back first walks the WebView history; only with no page to return to does it fall
        // through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    void showShareMenu(){
        Logger.log("showshare");
        new ActionSheet(this).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onItemClick(ActionSheet photoSelector, int index) {
                // The sheet's item index is passed unchanged to ShareLauncher, which picks the
                // share target from it.
                ShareLauncher.shareApp(IniteListH5Activity.this, shareHelper, index, new ShareLauncher.ShareCallback() {
                    @Override
                    public void onShared() {
                        showLoading();
                        needsRefresh = true;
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

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        shareHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Any result the dispatcher is holding is flushed before the loading indicator is dropped.
        shareHelper.flushPendingResult();
        if (needsRefresh) {
            dismissLoading();
            needsRefresh=false;
        }
    }
}
