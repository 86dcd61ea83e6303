/*
 * Shows a chat group's QR card and lets the user save it to the gallery or share it. onCreate
 * reads the group id from the intent and loads the group row from the local database. That fills
 * the name, member count and avatars, then asks the server for the QR image and draws it into
 * qrCodeIcon. The returned image URL is stored in qrCodeUrl, and saving refuses to run until it is
 * set. Saving and sharing both take a bitmap from the views on screen rather than from the
 * downloaded file. Share outcomes come back through onResult from the ThirdShareDispatcher built
 * in onCreate.
 */
package com.veltetro.flashchat.app.chatbox;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.ApiEndpoints;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.utils.ImageSaver;
import com.veltetro.flashchat.app.share.ShareResult;
import com.veltetro.flashchat.app.share.ThirdShareDispatcher;
import com.veltetro.flashchat.app.share.image.ShareLauncher;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.database.model.ChatBoxModel;
import com.veltetro.flashchat.components.rpc.http.ApiCallback;
import com.veltetro.flashchat.components.rpc.http.model.HDQRCodeGenerateResp;
import com.veltetro.flashchat.ui.view.FCImageView;
import com.veltetro.flashchat.ui.view.GroupIconsCircleViewL;
import com.veltetro.flashchat.ui.view.dialog.ActionSheet;
import com.veltetro.flashchat.util.AppUtils;
import com.veltetro.flashchat.util.ImageLoaderUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 聊天群的二维码
 */

public class ChatboxQRcodeActivity extends FCBaseActivity implements ThirdShareDispatcher.ShareCallback {


    @BindView(R.id.chatbox_name)
    TextView chatboxName;
    @BindView(R.id.chatbox_member_count)
    TextView chatboxMemberCount;
    @BindView(R.id.qrcode_icon)
    FCImageView qrCodeIcon;
    @BindView(R.id.qr_card_layout)
    RelativeLayout qrCardLayout;
    @BindView(R.id.qr_card_bottom_layout)
    LinearLayout mBottomLayout;
    @BindView(R.id.chatbox_head)
    GroupIconsCircleViewL chatboxHead;

    /**
     * Group id from the intent extra "chatbox_id"; -1 means the extra was absent.
     */
    private long chatboxId;
    private ChatBoxModel chatBox;
    /**
     * Null until the QR generate request succeeds; saveQRCodeToGallery uses null to mean "not
     * downloaded yet".
     */
    private String qrCodeUrl;
    /**
     * Volley loader used only by the save action to confirm the QR image can be fetched before the
     * screen is captured.
     */
    private ImageLoader imageLoader;

    private ThirdShareDispatcher shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatboxId = getIntent().getLongExtra("chatbox_id", -1);
        // Closes before any layout is set, so no views or helpers are created for a missing id.
        if (chatboxId == -1) {
            finish();
            return;
        }
        // The layout must be set before loadChatboxInfo, because that method writes into the bound
        // views at once.
        setContentView(R.layout.activity_chatbox_qr_code);
        initToolbar();
        loadChatboxInfo();

        imageLoader = new ImageLoader(FCApplication.getRequestQueue(), new ImageLoader.ImageCache() {
            // LruCache with the default entry size counts entries, so a capacity of 1 keeps only
            // the most recent bitmap.
            private final LruCache<String, Bitmap>
                    cache = new LruCache<String, Bitmap>(1);

            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });

        shareHelper = new ThirdShareDispatcher(this);
        shareHelper.setCallback(this);
        initDrawer(R.id.drawer_layout, R.id.dragView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, after super, so the dispatcher can hand over a share result it is
        // holding back, which arrives in onResult.
        shareHelper.flushPendingResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result so the dispatcher can pick out the request codes of the share
        // flows it started.
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }

    private void initToolbar() {
        this.getTitleHelper().setLeftButton(R.drawable.app_title_back_third, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatboxQRcodeActivity.this.finish();
            }
        });

        getTitleHelper().setTitle(getString(R.string.chatbox_qrcode));
    }

    private void loadChatboxInfo() {

        try {
            // An SQLException is only printed and leaves chatBox null, which the check below
            // treats the same as a missing row.
            chatBox = (ChatBoxModel) FCDataBaseHelper.getInstance().getChatBoxDao().queryForId(chatboxId);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (chatBox != null) {
            chatboxName.setText(chatBox.getName());
            chatboxMemberCount.setText(getString(R.string.member_count, chatBox.getMemberCount()));
            chatboxHead.setImages(chatBox.getHeadUrls());
            requestQRCode();
        } else {
            // A missing or unreadable group closes the screen, so no QR request is sent.
            finish();
        }

    }

    /**
     * Sends the QR generate call for this group; no method is called on the ApiCallback built
     * here, so its constructor, given the url and params, is the only step.
     */
    private void requestQRCode() {
        String url = ApiEndpoints.getQrGenerateUrl();
        Map params = new HashMap();
        // The "codeType" value is sent as is with the group id.
        params.put("codeType", 2);
        params.put("chatboxId", chatboxId);
        Logger.log("qr/generate request params = " + params);

        new ApiCallback<HDQRCodeGenerateResp>(HDQRCodeGenerateResp.class, this, url, getString(R.string.app_net_loading), params) {
            @Override
            public void onServerError(HDQRCodeGenerateResp response) {
                showServerMessage(response);
            }

            @Override
            public void onSuccess(HDQRCodeGenerateResp response) {
                onQRCodeLoaded(response);
            }

            public void onQRCodeLoaded(HDQRCodeGenerateResp resp) {
                // Setting this URL is what unlocks the save button's action.
                qrCodeUrl = resp.getImg().getUrl();
                // Draws the QR image into the card, requested at 400 by 400.
                ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), qrCodeUrl, qrCodeIcon, 400, 400);
            }

            public void showServerMessage(HDQRCodeGenerateResp response) {
                // Server errors with an empty message show nothing.
                if (!TextUtils.isEmpty(response.getMsg())) {
                    AppUtils.showToast(response.getMsg());
                }
            }
        };
    }

    @OnClick(R.id.save_to_gallery)
    void saveQRCodeToGallery() {
        // Tapping save before the QR request succeeds, or after it failed, only shows a "waiting"
        // toast.
        if (qrCodeUrl == null) {
            AppUtils.showToast(R.string.chatbox_qr_code_waiting_download, Toast.LENGTH_LONG);
            return;
        }

        // Fetches the QR URL again through Volley; the bitmap it returns is only checked for null,
        // and what gets saved is a crop of the window.
        imageLoader.get(qrCodeUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                Logger.log("Volley ImageLoader onResponse.  isImmediate: " + isImmediate + ", response.getBitmap(): " + response.getBitmap());
                // Volley can call onResponse first with isImmediate true and a null bitmap when
                // nothing is cached, then again once the download ends, so only a non-null bitmap
                // triggers the capture.
                if (response.getBitmap() != null) {
                    ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
                    viewGroup.setDrawingCacheEnabled(true);
                    viewGroup.buildDrawingCache();

                    Rect frame = new Rect();
                    // getFocusedRect gives the view's own bounds, and the offset call turns them
                    // into decor-view coordinates, so frame.top becomes the card's top in the
                    // window.
                    qrCardLayout.getFocusedRect(frame);
                    viewGroup.offsetDescendantRectToMyCoords(qrCardLayout, frame);
                    int imageTop = frame.top;

                    mBottomLayout.getFocusedRect(frame);
                    viewGroup.offsetDescendantRectToMyCoords(mBottomLayout, frame);
                    // The crop stops where the bottom button row starts. For example, a card top
                    // at 300 and a bottom row top at 1100 give a strip 800 pixels tall.
                    int imageBottom = frame.top;

                    Bitmap viewGroupBmp = viewGroup.getDrawingCache();
                    // The crop takes the full display width from x 0, then the drawing cache is
                    // destroyed once the copy has been made.
                    Bitmap qrCodeBmp = Bitmap.createBitmap(viewGroupBmp, 0, imageTop, getWindowManager().getDefaultDisplay().getWidth(), imageBottom - imageTop);
                    viewGroup.destroyDrawingCache();

                    ImageSaver.saveImageNamed(ChatboxQRcodeActivity.this, qrCodeBmp, "my_qrcode");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                String msg = String.format(getString(R.string.qrcode_download_failed), error.getMessage());
                AppUtils.showToast(msg, Toast.LENGTH_LONG);
            }
        });
    }

    @OnClick(R.id.share_qr)
    void shareChatboxQRCode() {
        // The card is captured before the action sheet opens, so every share option gets the same
        // bitmap.
        final Bitmap qrCardBmp = captureQRCardBitmap();
        if (qrCardBmp == null) {
            AppUtils.showToast(R.string.screenshot_failed);
            return;
        }
        new ActionSheet(this).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onItemClick(ActionSheet actionSheet, int itemPosition) {
                ShareLauncher.shareChatbox(ChatboxQRcodeActivity.this,
                        shareHelper,
                        itemPosition,
                        qrCardBmp,
                        chatboxId,
                        new ShareLauncher.ShareCallback() {
                            @Override
                            public void onShared() {
                                // The loading shown here is dismissed in onResult once the
                                // dispatcher reports the outcome.
                                showLoading();
                            }
                        });
            }
        }).show();
    }

    /**
     * Returns the card's drawing cache, which can be null if the view cannot be drawn into a
     * cache; the share handler treats null as a failed screenshot.
     */
    private Bitmap captureQRCardBitmap() {
        Bitmap bitmap;
        qrCardLayout.setDrawingCacheEnabled(true);
        qrCardLayout.setDrawingCacheQuality(1024 * 1024);
        bitmap = qrCardLayout.getDrawingCache();
        return bitmap;
    }


    @Override
    public void onResult(ShareResult result) {
        dismissLoading();
        // Turns the share outcome into user feedback after the loading indicator is cleared.
        ShareLauncher.handleShareResult(this, result);
    }
}
