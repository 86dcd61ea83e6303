/*
 * Turns the current user's share templates into share requests and hands them to a
 * ThirdShareDispatcher. The requests cover the app, a profile, a chatbox, another user, a party,
 * and an SMS invite. Each share method reads the templates from the ResourceInfoStore singleton
 * and shows a toast and stops when none are loaded. Otherwise it formats a target-specific URL
 * through ShareUrlBuilder.appendChannelParams and either copies that URL to the clipboard or
 * builds a description and gets an image path. Image paths usually come through an ImageCache
 * callback, which then fills a ThirdShareInfo and calls dispatcher.share. handleShareResult and
 * showShareFailed turn the dispatcher's outcome into toasts.
 */
package com.veltetro.flashchat.app.share.image;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.share.ShareResult;
import com.veltetro.flashchat.app.share.ThirdShareDispatcher;
import com.veltetro.flashchat.app.share.ThirdShareInfo;
import com.veltetro.flashchat.app.share.resource.ResourceInfoStore;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.rpc.http.model.HDResourceInfo;
import com.veltetro.flashchat.ui.view.dialog.ActionSheet;
import com.veltetro.flashchat.util.AppUtils;

import java.io.File;

/**
 * Holds only static methods and no fields, so every call reads the current templates and the
 * current user afresh.
 */
public class ShareLauncher {

    /**
     * Called just before a share is handed to the dispatcher, and only once an image path is
     * ready; the copy-link path, the missing-template path, a failed image save and inviteBuddy
     * never call it.
     */
    public interface ShareCallback {
        void onShared();
    }

    /**
     * Shares the app link with the launcher icon as the image; target selects both the channel
     * parameters appended to URLs and the branch taken below.
     */
    public static void shareApp(final Context context, final ThirdShareDispatcher dispatcher, final int target, final ShareCallback callback) {

        // A null result means no templates are loaded, and nothing else happens except the toast.
        HDResourceInfo resourceInfo = ResourceInfoStore.getInstance().getResourceInfo();
        if (resourceInfo == null) {
            AppUtils.showToast(R.string.no_share_template_error, 1);
        } else {
            // The anonymous callback below reads the title through this final alias after the
            // method may have returned.
            final HDResourceInfo finalResourceInfo = resourceInfo;
            // Built before the copy check because both the clipboard path and the share path use
            // the same channel-tagged URL.
            final String shareUrl = ShareUrlBuilder.appendChannelParams(finalResourceInfo.getApp_share_url(), target);
            // target 15 only copies the link
            if (target == 15) {
                copyToClipboard(context, shareUrl);
                AppUtils.showToast(R.string.link_copy_op_success);
            } else {
                // The user is fetched only on the share path, because copying the link needs no
                // user fields.
                FCUser user = FCApplication.getUserInfo().getUser();
                String desc;
                // target 5 is the SMS invite
                if (target == 5) {
                    String smsInviteLink = ShareUrlBuilder.appendChannelParams(resourceInfo.getSms_invite_url(), target);
                    // The SMS template receives the user's kcode and a separately tagged SMS
                    // invite link, not shareUrl, while shareUrl still becomes the target URL
                    // below.
                    desc = String.format(resourceInfo.getSms_invite_template(), user.kcode, smsInviteLink);
                } else {
                    // For example, if the template is "%s invites you" and uname is X, the
                    // description is "X invites you".
                    desc = String.format(resourceInfo.getApp_share_desc(), user.getUname());
                }
                // Copied into a final local so the callback can capture it, since desc is assigned
                // in two branches.
                final String description = desc;

                // The launcher icon is written to the cache because the dispatcher receives the
                // image as a file path, not as a resource id.
                ImageCache.saveDrawableToCache(R.mipmap.ic_launcher, new ImageCache.ResultCallback() {
                    @Override
                    public void onResult(String imagePath, String error) {
                        // A null path means the save failed, and the error text from ImageCache is
                        // shown instead of sharing.
                        if (imagePath != null) {
                            if (callback != null) {
                                callback.onShared();
                            }

                            ThirdShareInfo shareInfo = new ThirdShareInfo();
                            shareInfo.setPlatform(target);
                            shareInfo.setMediaType(0);
                            shareInfo.setTitle(finalResourceInfo.getApp_share_title());
                            shareInfo.setDescription(description);
                            shareInfo.setTargetUrl(shareUrl);
                            shareInfo.setImagePath(imagePath);
                            // The image travels only as imagePath here, so no bitmap is attached.
                            shareInfo.setBitmap(null);
                            dispatcher.share(shareInfo);

                        } else {
                            showShareFailed(context, error);
                        }
                    }
                });
                // Tracked as soon as the save has been requested, whether or not the image save
                // later succeeds.
                AnalyticsTracker.trackShare(context, "App", shareUrl, ActionSheet.getTargetName(target));
            }
        }
    }

    /**
     * Shares the current user's profile link together with a caller-supplied bitmap, which is
     * saved to the cache under a fixed name first.
     */
    public static void shareProfile(final Context context, final ThirdShareDispatcher dispatcher, final int target,
                                    Bitmap bitmap, final ShareCallback callback) {

        HDResourceInfo resourceInfo = ResourceInfoStore.getInstance().getResourceInfo();
        if (resourceInfo == null) {
            AppUtils.showToast(R.string.no_share_template_error, 1);
        } else {
            final HDResourceInfo finalResourceInfo = resourceInfo;
            FCUser user = FCApplication.getUserInfo().getUser();
            // The uid is formatted into the profile URL template before the channel parameters are
            // appended, so the user must be fetched even on the copy path.
            final String shareUrl = ShareUrlBuilder.appendChannelParams(String.format(resourceInfo.getProfile_share_url(), user.getUid()), target);

            if (target == 15) {
                copyToClipboard(context, shareUrl);
                AppUtils.showToast(R.string.link_copy_op_success);
            } else {
                String desc;
                if (target == 5) {
                    String smsInviteLink = ShareUrlBuilder.appendChannelParams(resourceInfo.getSms_invite_url(), target);
                    desc = String.format(resourceInfo.getSms_invite_template(), user.kcode, smsInviteLink);
                } else {
                    desc = String.format(resourceInfo.getProfile_share_desc(), user.getUname());
                }

                final String description = desc;
                // The fixed cache name means each profile share reuses the same name for its
                // screenshot.
                ImageCache.saveBitmapToCache(bitmap, "myqr_screenshot", new ImageCache.ResultCallback() {
                    @Override
                    public void onResult(String imagePath, String error) {
                        if (imagePath != null) {
                            if (callback != null) {
                                callback.onShared();
                            }

                            ThirdShareInfo shareInfo = new ThirdShareInfo();
                            shareInfo.setPlatform(target);
                            // Media type 1 marks shares whose image is a saved bitmap, whereas the
                            // launcher-icon shares use 0.
                            shareInfo.setMediaType(1);
                            shareInfo.setTitle(finalResourceInfo.getProfile_share_title());
                            shareInfo.setDescription(description);
                            shareInfo.setTargetUrl(shareUrl);
                            shareInfo.setImagePath(imagePath);
                            shareInfo.setBitmap(null);
                            dispatcher.share(shareInfo);

                        } else {
                            showShareFailed(context, error);
                        }
                    }
                });
                // The same analytics label is used by shareUser, so profile and user shares are
                // counted together.
                AnalyticsTracker.trackShare(context, "用户", shareUrl, ActionSheet.getTargetName(target));
            }
        }
    }


    /**
     * Shares a chatbox link along with a screenshot bitmap; chatboxId is formatted into the
     * chatbox URL template.
     */
    public static void shareChatbox(final Context context, final ThirdShareDispatcher dispatcher, final int target,
                                    Bitmap bitmap, long chatboxId, final ShareCallback callback) {

        HDResourceInfo resourceInfo = ResourceInfoStore.getInstance().getResourceInfo();
        if (resourceInfo == null) {
            AppUtils.showToast(R.string.no_share_template_error, 1);
        } else {
            final HDResourceInfo finalResourceInfo = resourceInfo;
            FCUser user = FCApplication.getUserInfo().getUser();
            // For example, a template ending in "%d" with chatboxId 7 yields a URL ending in 7
            // before the channel parameters are added.
            final String shareUrl = ShareUrlBuilder.appendChannelParams(String.format(resourceInfo.getChatbox_share_url(), chatboxId), target);
            if (target == 15) {
                copyToClipboard(context, shareUrl);
                AppUtils.showToast(R.string.link_copy_op_success);
            } else {
                String desc;
                if (target == 5) {
                    String smsInviteLink = ShareUrlBuilder.appendChannelParams(resourceInfo.getSms_invite_url(), target);
                    desc = String.format(resourceInfo.getSms_invite_template(), user.kcode, smsInviteLink);
                } else {
                    desc = String.format(resourceInfo.getChatbox_share_desc(), user.getUname());
                }

                final String description = desc;
                // The screenshot is cached under its own fixed name, separate from the profile and
                // party screenshots.
                ImageCache.saveBitmapToCache(bitmap, "chatboxqr_screenshot", new ImageCache.ResultCallback() {
                    @Override
                    public void onResult(String imagePath, String error) {
                        if (imagePath != null) {
                            if (callback != null) {
                                callback.onShared();
                            }

                            ThirdShareInfo shareInfo = new ThirdShareInfo();
                            shareInfo.setPlatform(target);
                            shareInfo.setMediaType(1);
                            shareInfo.setTitle(finalResourceInfo.getChatbox_share_title());
                            shareInfo.setDescription(description);
                            shareInfo.setTargetUrl(shareUrl);
                            shareInfo.setImagePath(imagePath);
                            shareInfo.setBitmap(null);
                            dispatcher.share(shareInfo);

                        } else {
                            showShareFailed(context, error);
                        }
                    }
                });
                AnalyticsTracker.trackShare(context, "Chatbox", shareUrl, ActionSheet.getTargetName(target));
            }
        }
    }

    /**
     * Shares another user's page, described with both the sharer's name and the shared user's
     * name, using the launcher icon as the image.
     */
    public static void shareUser(final Context context, final ThirdShareDispatcher dispatcher, final int target,
                                 final BuddyModel userInfo, final ShareCallback callback) {

        HDResourceInfo resourceInfo = ResourceInfoStore.getInstance().getResourceInfo();
        if (resourceInfo == null) {
            AppUtils.showToast(R.string.no_share_template_error, 1);
        } else {
            final HDResourceInfo finalResourceInfo = resourceInfo;
            FCUser user = FCApplication.getUserInfo().getUser();
            // userInfo.id fills the URL template even when only copying, so userInfo must be
            // non-null for every target.
            final String shareUrl = ShareUrlBuilder.appendChannelParams(String.format(resourceInfo.getUser_share_url(), userInfo.id), target);

            if (target == 15) {
                copyToClipboard(context, shareUrl);
                AppUtils.showToast(R.string.link_copy_op_success);
            } else {
                String desc;
                if (target == 5) {
                    String smsInviteLink = ShareUrlBuilder.appendChannelParams(resourceInfo.getSms_invite_url(), target);
                    desc = String.format(resourceInfo.getSms_invite_template(), user.kcode, smsInviteLink);
                } else {
                    // Two arguments are passed here, the sharer's uname first and the shared
                    // user's name second, so the template's placeholders must follow that order.
                    desc = String.format(resourceInfo.getUser_share_desc(), user.getUname(), userInfo.getUserName());
                }
                final String description = desc;
                ImageCache.saveDrawableToCache(R.mipmap.ic_launcher, new ImageCache.ResultCallback() {
                    @Override
                    public void onResult(String imagePath, String error) {
                        if (imagePath != null) {
                            if (callback != null) {
                                callback.onShared();
                            }

                            ThirdShareInfo shareInfo = new ThirdShareInfo();
                            shareInfo.setPlatform(target);
                            shareInfo.setMediaType(0);
                            shareInfo.setTitle(finalResourceInfo.getUser_share_title());
                            shareInfo.setDescription(description);
                            shareInfo.setTargetUrl(shareUrl);
                            shareInfo.setImagePath(imagePath);
                            shareInfo.setBitmap(null);
                            dispatcher.share(shareInfo);

                        } else {
                            showShareFailed(context, error);
                        }
                    }
                });
                AnalyticsTracker.trackShare(context, "用户", shareUrl, ActionSheet.getTargetName(target));
            }
        }
    }

    /**
     * Shares a party link, using the given bitmap as a screenshot when present and falling back to
     * the launcher icon when bitmap is null.
     */
    public static void shareParty(final Context context, final ThirdShareDispatcher dispatcher, final int target,
                                  Bitmap bitmap, long partyId, final ShareCallback callback) {
        HDResourceInfo resourceInfo = ResourceInfoStore.getInstance().getResourceInfo();
        if (resourceInfo == null) {
            AppUtils.showToast(R.string.no_share_template_error, 1);
        } else {
            final HDResourceInfo finalResourceInfo = resourceInfo;
            final String shareUrl = ShareUrlBuilder.appendChannelParams(String.format(resourceInfo.getParty_share_url(), partyId), target);
            if (target == 15) {
                copyToClipboard(context, shareUrl);
                AppUtils.showToast(R.string.link_copy_op_success);
            } else {

                FCUser user = FCApplication.getUserInfo().getUser();
                String desc;
                if (target == 5) {
                    String smsInviteLink = ShareUrlBuilder.appendChannelParams(resourceInfo.getSms_invite_url(), target);
                    desc = String.format(resourceInfo.getSms_invite_template(), user.kcode, smsInviteLink);
                } else {
                    desc = String.format(resourceInfo.getParty_share_desc(), user.getUname());
                }
                final String description = desc;
                // The choice between a bitmap and the icon also changes the media type and the
                // analytics label.
                if (bitmap != null) {
                    // The screenshot branch mirrors the other bitmap shares, with media type 1 and
                    // the party cache name.
                    ImageCache.saveBitmapToCache(bitmap, "party_screenshot", new ImageCache.ResultCallback() {
                        @Override
                        public void onResult(String imagePath, String error) {
                            if (imagePath != null) {
                                if (callback != null) {
                                    callback.onShared();
                                }

                                ThirdShareInfo shareInfo = new ThirdShareInfo();
                                shareInfo.setPlatform(target);
                                shareInfo.setMediaType(1);
                                shareInfo.setTitle(finalResourceInfo.getParty_share_title());
                                shareInfo.setDescription(description);
                                shareInfo.setTargetUrl(shareUrl);
                                shareInfo.setImagePath(imagePath);
                                shareInfo.setBitmap(null);
                                dispatcher.share(shareInfo);

                            } else {
                                showShareFailed(context, error);
                            }
                        }
                    });
                    // This label differs from the icon branch's label, so screenshot shares are
                    // counted separately in analytics.
                    AnalyticsTracker.trackShare(context, "截屏", shareUrl, ActionSheet.getTargetName(target));
                } else {
                    // With no bitmap, the same icon flow as shareApp is used, but with the party
                    // title and description.
                    ImageCache.saveDrawableToCache(R.mipmap.ic_launcher, new ImageCache.ResultCallback() {
                        @Override
                        public void onResult(String imagePath, String error) {
                            if (imagePath != null) {
                                if (callback != null) {
                                    callback.onShared();
                                }

                                ThirdShareInfo shareInfo = new ThirdShareInfo();
                                shareInfo.setPlatform(target);
                                shareInfo.setMediaType(0);
                                shareInfo.setTitle(finalResourceInfo.getParty_share_title());
                                shareInfo.setDescription(description);
                                shareInfo.setTargetUrl(shareUrl);
                                shareInfo.setImagePath(imagePath);
                                shareInfo.setBitmap(null);
                                dispatcher.share(shareInfo);

                            } else {
                                showShareFailed(context, error);
                            }
                        }
                    });
                    AnalyticsTracker.trackShare(context, "Party", shareUrl, ActionSheet.getTargetName(target));
                }
            }
        }
    }

    /**
     * Shares a party with an image file that already exists on disk, so no cache step or callback
     * is involved and the dispatch happens within this call.
     */
    public static void sharePartyWithImage(final Context context, final ThirdShareDispatcher dispatcher, final int target,
                                           String imagePath, Bitmap bitmap, long partyId, final ShareCallback callback) {
        HDResourceInfo resourceInfo = ResourceInfoStore.getInstance().getResourceInfo();
        if (resourceInfo == null) {
            AppUtils.showToast(R.string.no_share_template_error, 1);
        } else {
            final HDResourceInfo finalResourceInfo = resourceInfo;
            final String shareUrl = ShareUrlBuilder.appendChannelParams(String.format(resourceInfo.getParty_share_url(), partyId), target);
            if (target == 15) {
                copyToClipboard(context, shareUrl);
                AppUtils.showToast(R.string.link_copy_op_success);
            } else {

                FCUser user = FCApplication.getUserInfo().getUser();
                String desc;
                if (target == 5) {
                    String smsInviteLink = ShareUrlBuilder.appendChannelParams(resourceInfo.getSms_invite_url(), target);
                    desc = String.format(resourceInfo.getSms_invite_template(), user.kcode, smsInviteLink);
                } else {
                    desc = String.format(resourceInfo.getParty_share_desc(), user.getUname());
                }
                final String description = desc;
                // The share goes ahead only if imagePath is non-empty and the file exists;
                // otherwise a failure toast is shown.
                if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                    // Here the callback fires at once, before dispatch, because no image has to be
                    // saved first.
                    if (callback != null) {
                        callback.onShared();
                    }
                    ThirdShareInfo shareInfo = new ThirdShareInfo();
                    shareInfo.setPlatform(target);
                    // Target 0 is the only case given media type 2; every other target gets 1.
                    if (target == 0) {
                        shareInfo.setMediaType(2);
                    } else {
                        shareInfo.setMediaType(1);
                    }
                    shareInfo.setTitle(finalResourceInfo.getParty_share_title());
                    shareInfo.setDescription(description);
                    shareInfo.setTargetUrl(shareUrl);
                    shareInfo.setImagePath(imagePath);
                    // Unlike the other shares, the given bitmap is attached alongside the path.
                    shareInfo.setBitmap(bitmap);
                    dispatcher.share(shareInfo);

                } else {
                    // An empty, non-null reason still selects the formatted-message branch of
                    // showShareFailed.
                    showShareFailed(context, "");
                }
                // Tracked even when the file check failed and nothing was dispatched.
                AnalyticsTracker.trackShare(context, "截屏", shareUrl, ActionSheet.getTargetName(target));
            }
        }
    }


    /**
     * Sends an SMS invite to one phone number; the platform is fixed at 5, so no target is taken
     * and no image is attached.
     */
    public static void inviteBuddy(final Context context, final ThirdShareDispatcher dispatcher, String phone, final ShareCallback callback) {
        HDResourceInfo resourceInfo = ResourceInfoStore.getInstance().getResourceInfo();
        if (resourceInfo == null) {
            // The failure toast here differs from the other methods' missing-template message.
            AppUtils.showToast(R.string.invite_buddy_fail, 1);
        } else {
            // Both the target URL and the invite link get the channel parameters for 5, matching
            // the platform set below.
            final String shareUrl = ShareUrlBuilder.appendChannelParams(resourceInfo.getApp_share_url(), 5);
            FCUser user = FCApplication.getUserInfo().getUser();
            String smsInviteLink = ShareUrlBuilder.appendChannelParams(resourceInfo.getSms_invite_url(), 5);
            // Only the SMS template is used, filled with the user's kcode and the tagged invite
            // link.
            String description = String.format(resourceInfo.getSms_invite_template(), user.kcode, smsInviteLink);
            ThirdShareInfo shareInfo = new ThirdShareInfo();
            shareInfo.setPlatform(5);
            shareInfo.setMediaType(0);
            shareInfo.setTitle(resourceInfo.getApp_share_title());
            shareInfo.setDescription(description);
            shareInfo.setTargetUrl(shareUrl);
            shareInfo.setImagePath(null);
            shareInfo.setBitmap(null);
            // Only this request sets a phone number, which tells the dispatcher who receives the
            // SMS.
            shareInfo.setPhone(phone);
            dispatcher.share(shareInfo);
        }
    }

    /**
     * Maps a dispatcher result to feedback: result 0 shows a success toast, result 1 shows
     * nothing, and any other result shows a failure toast.
     */
    public static void handleShareResult(Context context, ShareResult shareResult) {
        if (shareResult.getResult() == 0) {
            AppUtils.showToast(R.string.third_share_success);
        } else if (shareResult.getResult() != 1) {
            // The result's description becomes the failure reason, so a null description falls
            // back to the generic message.
            showShareFailed(context, shareResult.getDescription());
        }
    }

    /**
     * Chooses the failure message by checking reason for null: a non-null reason is formatted into
     * the message template, and null gives the plain failure text.
     */
    public static void showShareFailed(Context context, String reason) {
        String errorString = reason != null ?
                String.format(context.getString(R.string.third_share_failed_with_msg), reason) :
                context.getString(R.string.third_share_failed);
        AppUtils.showToast(errorString, 1);
    }


    /**
     * Puts the link on the system clipboard as plain text under the label "share link".
     */
    private static void copyToClipboard(Context context, String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("share link", content);
        // setPrimaryClip replaces whatever was on the clipboard before.
        clipboard.setPrimaryClip(clip);
    }

}
