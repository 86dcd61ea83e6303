/*
 * Shows the happy-nuts leaderboard page in a WebView with a back button, a drawer set up from two
 * layout ids and a close-page button that finishes. Link handling differs from HappyNutActivity:
 * only a party link closes this screen, a pay link opens while this screen stays, and other URLs
 * load in place.
 */
package com.veltetro.flashchat.app.happynut;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.utils.WebLinkHelper;
import com.veltetro.flashchat.util.AppUtils;

public class HappyNutRankActivity extends FCBaseActivity {

    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.happy_nut_rank);

        getTitleHelper().setTitle(getString(R.string.my_happy_nuts_rank));
        getTitleHelper().setBackButton();
        getTitleHelper().getDivider().setVisibility(View.VISIBLE);

        initWebView();

        initDrawer(R.id.drawer_layout, R.id.dragView);
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUserAgentString(AppUtils.getUserAgent());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The party check runs first and short-circuits the pay check. Returning true on
                // every branch keeps the WebView from navigating on its own.
                if (WebLinkHelper.openPartyLink(HappyNutRankActivity.this, url)) {
                    finish();
                } else if (!WebLinkHelper.openPayLink(HappyNutRankActivity.this, url)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.loadUrl("https://www.partyapp.example/board");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first; the activity handles the key only when no earlier
        // page remains.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.close_page)
    void onClosePageClick() {
        finish();
    }
}
