/*
 * Shows the signed-in user's profile card (avatar, name, formatted kcode and QR code image) and
 * offers to save or share it. Saving fetches the QR code through a Volley ImageLoader. Once a
 * bitmap arrives, it crops a window screenshot from the top of the card to the top of its bottom
 * bar and passes it to ImageSaver. Sharing takes the card's drawing cache and lets ShareLauncher
 * send it through the option chosen in an ActionSheet. ThirdShareDispatcher receives forwarded
 * activity results, flushes pending results on resume, and reports back through onResult.
 */
package com.veltetro.flashchat.app.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.ChasingBaseActivity;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.utils.ImageSaver;
import com.veltetro.flashchat.app.share.ShareResult;
import com.veltetro.flashchat.app.share.ThirdShareDispatcher;
import com.veltetro.flashchat.app.share.image.ShareLauncher;
import com.veltetro.flashchat.ui.view.FCImageView;
import com.veltetro.flashchat.ui.view.dialog.ActionSheet;
import com.veltetro.flashchat.ui.view.dialog.ActionSheet.ActionSheetListener;
import com.veltetro.flashchat.ui.view.dialog.ActionSheet;
import com.veltetro.flashchat.util.AppUtils;
import com.veltetro.flashchat.util.ImageLoaderUtils;

public class MyQRCodeActivity extends ChasingBaseActivity implements ThirdShareDispatcher.ShareCallback {

    @BindView(R.id.cardview_layout) RelativeLayout cardviewLayout;

    @BindView(R.id.my_name) TextView myName;

    @BindView(R.id.kuaishan_code) TextView kCodeDisplay;

    @BindView(R.id.head) ImageView myHead;

    @BindView(R.id.qrcode_icon) FCImageView qrCodeIcon;

    @BindView(R.id.cardview_bottom_layout) LinearLayout mBottomLayout;

    private ImageLoader imageLoader;

    private ThirdShareDispatcher shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qrcode);
        initToolbar();
        bindProfileViews();
        // The LruCache holds a single entry, so only the most recently loaded bitmap stays in
        // memory; the QR code URL is the only image loaded through it here.
        imageLoader = new ImageLoader(FCApplication.getRequestQueue(), new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(1);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
        shareHelper = new ThirdShareDispatcher(this);
        shareHelper.setCallback(this);
        initSlidingPanel();
    }

    @Override
    public void onResume() {
        super.onResume();
        shareHelper.flushPendingResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the dispatcher whatever its request code, after
        // the base class has seen it.
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }

    private void initToolbar() {
        getTitleHelper().showLayout();
        getTitleHelper().setLeftButton(R.drawable.app_icon_title_back_dark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyQRCodeActivity.this.finish();
            }
        });
        getTitleHelper().setTitle(this.getString(R.string.title_my_qrcode));

        // The right "more" button opens an action sheet with one scan item; picking position 0
        // opens the QR scanner.
        final View.OnClickListener qr = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] stringItems = {MyQRCodeActivity.this.getString(R.string.qrcode_scan_qeury)};
                ActionSheet dialog = new ActionSheet(null, null,
                        MyQRCodeActivity.this.getString(R.string.cancel), stringItems,
                        new String[] {}, MyQRCodeActivity.this, ActionSheet.ActionSheetStyle.ActionSheet,
                        new ActionSheetListener() {
                            @Override
                            public void onItemClick(ActionSheet sender, int position) {
                                switch (position) {
                                    case 0:
                                        Navigator.openQrScan(MyQRCodeActivity.this);
                                        break;
                                }
                            }
                        });
                dialog.show();
            }
        };
        this.getTitleHelper().setRightButton(R.drawable.btn_more_dot, qr);
    }

    private void bindProfileViews() {
        // 初始化页面
        FCUser user = FCApplication.getUserInfo().getUser();
        ImageLoaderUtils
                .loadHeadImage(FCApplication.getPictureService(), user.getUhead(), myHead);
        myName.setText(user.getUname());
        // The user's kcode is inserted into the my_kcode format string.
        String kCode = String.format(getString(R.string.my_kcode), user.kcode);
        kCodeDisplay.setText(kCode);
        // Loads the QR image into the card, resized to 400 by 400.
        ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), user.getQrcode(), qrCodeIcon, 400, 400);
    }

    @OnClick(R.id.save_to_gallery)
    void saveQRCodeToGallery() {
        FCUser user = FCApplication.getUserInfo().getUser();
        // The downloaded bitmap only gates the save; what gets saved is the screenshot. Volley
        // calls onResponse at once with a null bitmap when the image is not cached, and again once
        // it loads, so only a non-null response takes the screenshot.
        imageLoader.get(user.getQrcode(), new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                Logger.debug("Volley ImageLoader onResponse.  isImmediate: " + isImmediate + ", response.getBitmap(): " + response.getBitmap());
                if (response.getBitmap() != null) {
                    // 截屏
                    ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                    decorView.setDrawingCacheEnabled(true);
                    decorView.buildDrawingCache();
                    Rect rect = new Rect();
                    // getFocusedRect gives the card's bounds in its own coordinates, and
                    // offsetDescendantRectToMyCoords moves them into decor-view coordinates, so
                    // rect.top becomes the card's y position in the window.
                    cardviewLayout.getFocusedRect(rect);
                    decorView.offsetDescendantRectToMyCoords(cardviewLayout, rect);
                    int top = rect.top;

                    mBottomLayout.getFocusedRect(rect);
                    decorView.offsetDescendantRectToMyCoords(mBottomLayout, rect);
                    // The crop ends where the bottom bar begins, leaving the bar out: a card top
                    // of 200 and a bar top of 1100 give a 900-pixel-high crop at full display
                    // width.
                    int bottom = rect.top;

                    Bitmap bitmap = decorView.getDrawingCache();
                    Bitmap screenshot = Bitmap.createBitmap(bitmap, 0, top,
                            getWindowManager().getDefaultDisplay().getWidth(),
                            bottom - top);
                    decorView.destroyDrawingCache();

                    ImageSaver.saveImageNamed(MyQRCodeActivity.this, screenshot, "my_qrcode");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, shows the Volley error message in a long toast and saves nothing.
                AppUtils.showToast(String.format(getString(R.string.qrcode_download_failed), error.getMessage()), Toast.LENGTH_LONG);
            }
        });
    }

    @OnClick(R.id.share_qr)
    void shareMyProfileQRCode() {
        // The snapshot comes from the card's drawing cache; if it is null, the method shows a
        // toast and returns before any sheet appears.
        final Bitmap screenshot = captureCardBitmap();
        if (screenshot == null) {
            AppUtils.showToast(R.string.screenshot_failed);
            return;
        }

        new ActionSheet(this).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onItemClick(ActionSheet source, int which) {
                // The chosen position goes straight to ShareLauncher to pick the share target.
                // onShared shows a loading indicator, which onResult later dismisses.
                ShareLauncher.shareProfile(MyQRCodeActivity.this, shareHelper, which, screenshot,
                        new ShareLauncher.ShareCallback() {
                            @Override
                            public void onShared() {
                                MyQRCodeActivity.this.showLoading();
                            }
                        });
            }
        }).show();
    }

    /**
     * Turns on the card's drawing cache at high quality and returns the view's own cache bitmap;
     * the cache stays enabled afterwards.
     */
    private Bitmap captureCardBitmap() {
        cardviewLayout.setDrawingCacheEnabled(true);
        cardviewLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        return cardviewLayout.getDrawingCache();
    }

    @Override
    public void onResult(ShareResult result) {
        dismissLoading();
        ShareLauncher.handleShareResult(this, result);
    }
}
