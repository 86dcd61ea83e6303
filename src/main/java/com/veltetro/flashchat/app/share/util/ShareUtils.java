/*
 * Prepares a share of the app link from a page. The link is read from the resource info given, or
 * from the stored one, and tagged with channel parameters for the target. For target 15 the link
 * only goes to the clipboard. For any other target a description is formatted and the launcher
 * icon is saved to the cache to get an image path. When that path arrives, a ThirdShareInfo is
 * built, onSuccess runs and the ShareContent goes to ShareManager.requestShare. The two-argument
 * share later sends that content to the manager's dispatcher.
 */
package com.veltetro.flashchat.app.share.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.share.ShareContent;
import com.veltetro.flashchat.app.share.ShareManager;
import com.veltetro.flashchat.app.share.ThirdShareInfo;
import com.veltetro.flashchat.app.share.image.ImageCache;
import com.veltetro.flashchat.app.share.image.ShareLauncher;
import com.veltetro.flashchat.app.share.image.ShareUrlBuilder;
import com.veltetro.flashchat.app.share.resource.ResourceInfoStore;
import com.veltetro.flashchat.components.rpc.http.model.HDResourceInfo;
import com.veltetro.flashchat.ui.view.dialog.ActionSheet;
import com.veltetro.flashchat.util.AppUtils;

/**
 * Shares from web pages: the app link with the stored templates, or a page's own share info.
 * The share is prepared here and handed to the ShareManager's listener, which dispatches it.
 */
public class ShareUtils {

    /**
     * onSuccess runs when the share is handed on for dispatch, onFailure when it could not be
     * prepared.
     */
    public interface ShareCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Always passes the stored info. The longer overload would also fall back to the store if the
     * info were null.
     */
    public static void share(Context context, ShareManager shareManager, int target, ShareCallback callback) {
        share(context, shareManager, target, ResourceInfoStore.getInstance().getResourceInfo(), callback);
    }

    /**
     * A null info uses the stored share templates. Target 15 copies the link only.
     */
    public static void share(final Context context, final ShareManager shareManager, final int target,
                             HDResourceInfo info, final ShareCallback callback) {
        // A null argument falls back to the store. A store holding nothing leaves info null, and
        // the check below turns that into a failure.
        if (info == null) {
            info = ResourceInfoStore.getInstance().getResourceInfo();
        }
        // Missing info and info without an app share URL fail the same way: a toast and onFailure,
        // with no share and no analytics.
        if (info == null || TextUtils.isEmpty(info.getApp_share_url())) {
            AppUtils.showToast(R.string.no_share_template_error, 1);
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        final HDResourceInfo shareInfo = info;
        // The channel parameters are added before the split below, so the copied link and the
        // shared link carry the same target tag.
        final String shareUrl = ShareUrlBuilder.appendChannelParams(shareInfo.getApp_share_url(), target);
        // The clipboard path returns early. It calls neither callback method, loads no image and
        // records no analytics.
        if (target == 15) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("share link", shareUrl));
            AppUtils.showToast(R.string.link_copy_op_success);
            return;
        }
        FCUser user = FCApplication.getUserInfo().getUser();
        String desc;
        // Only target 5 with a non-empty SMS template uses it, filled with the user's kcode and
        // then the tagged SMS invite link. Every other case fills the app share description with
        // the user name. String.valueOf turns a null description into the text "null", which then
        // formats to "null".
        if (target == 5 && !TextUtils.isEmpty(shareInfo.getSms_invite_template())) {
            String smsInviteLink = ShareUrlBuilder.appendChannelParams(shareInfo.getSms_invite_url(), target);
            desc = String.format(shareInfo.getSms_invite_template(), user.kcode, smsInviteLink);
        } else {
            desc = String.format(String.valueOf(shareInfo.getApp_share_desc()), user.getUname());
        }
        final String description = desc;
        // The image arrives through a callback, so the steps below can run after share() has
        // returned.
        ImageCache.saveDrawableToCache(R.mipmap.ic_launcher, new ImageCache.ResultCallback() {
            @Override
            public void onResult(String imagePath, String error) {
                // A null path means the icon could not be saved. The error is shown, onFailure
                // runs and nothing is handed on.
                if (imagePath == null) {
                    ShareLauncher.showShareFailed(context, error);
                    if (callback != null) {
                        callback.onFailure();
                    }
                    return;
                }
                ThirdShareInfo thirdShareInfo = new ThirdShareInfo();
                thirdShareInfo.setPlatform(target);
                thirdShareInfo.setMediaType(0);
                thirdShareInfo.setTitle(shareInfo.getApp_share_title());
                thirdShareInfo.setDescription(description);
                thirdShareInfo.setTargetUrl(shareUrl);
                thirdShareInfo.setImagePath(imagePath);
                // onSuccess runs before requestShare, so the caller hears of success before the
                // share is queued for dispatch.
                if (callback != null) {
                    callback.onSuccess();
                }
                // The ShareContent carries its ShareManager so that the two-argument share can
                // reach that manager's dispatcher later.
                shareManager.requestShare(new ShareContent(shareManager, thirdShareInfo));
            }
        });
        // This runs as soon as the icon save starts. It is recorded even when that save later
        // fails.
        AnalyticsTracker.trackShare(context, "Web", shareUrl, ActionSheet.getTargetName(target));
    }

    /**
     * Dispatches a prepared share from the activity that listens on its ShareManager.
     */
    public static void share(Context context, ShareContent shareContent) {
        // The context is not read. Only the manager's dispatcher and the prepared info are used.
        shareContent.getShareManager().getDispatcher().share(shareContent.getShareInfo());
    }
}
