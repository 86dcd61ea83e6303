/*
 * Shows an ad's content page in a WebView, taking the URL from the "ad_content_url" intent extra
 * and closing at once when it is missing or empty. Links tapped in the page go first to party
 * handling, then to pay handling, and otherwise load in this same WebView. The page title is
 * copied into the title bar, the back key walks the web history before leaving, and finish() adds
 * a slide-to-bottom transition.
 */
package com.veltetro.flashchat.app.party.ad;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.util.AppUtils;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.utils.WebLinkHelper;

public class AdContentActivity extends FCBaseActivity {

    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String adUrl = this.getIntent().getStringExtra("ad_content_url");

        //必须传链接
        if (TextUtils.isEmpty(adUrl)) {
            // Finishing here skips the layout, the title setup and setupWebView, so no page is
            // ever loaded.
            finish();
        } else {
            setContentView(R.layout.happy_nut);

            getTitleHelper().setRightText("");
            getTitleHelper().setBackButton();

            setupWebView(adUrl);
            setStatusBarTransparent();
        }
    }

    private void setupWebView(String adUrl) {
        // Cookies are synced before the loadUrl at the end of this method, so the first request
        // can carry them.
        WebLinkHelper.syncCookies(webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        //使用应用自己的UA
        webSettings.setUserAgentString(AppUtils.getUserAgent());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Order matters: a party link wins and closes this page, a pay link is handed off
                // and left unloaded, and only other URLs are loaded here.
                if (WebLinkHelper.openPartyLink(AdContentActivity.this, url)) {
                    //派对链接已处理，关闭页面
                    finish();
                } else if (!WebLinkHelper.openPayLink(AdContentActivity.this, url)) {
                    view.loadUrl(url);
                }
                // Always returning true means the WebView never navigates on its own; every load
                // goes through the explicit loadUrl above.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, final String s) {
                super.onReceivedTitle(webView, s);
                // Titles that arrive while the activity is finishing are dropped, and null titles
                // are ignored.
                if (!AdContentActivity.this.isFinishing()) {
                    if (s != null) {
                        // The title update is posted to the view's queue, so it runs on a later
                        // turn of that thread rather than inside this callback.
                        AdContentActivity.this.webView.post(new Runnable() {
                            @Override
                            public void run() {
                                getTitleHelper().setTitle(s);
                            }
                        });
                    }
                }

            }
        });
        webView.loadUrl(adUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back steps one page back and is consumed; only at the
        // first page does back reach the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }
}
