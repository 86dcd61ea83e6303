/*
 * Wires ChatboxQRcodeActivity to its layout. The constructor finds each required view in the
 * source view and stores it in the activity's bound fields. It also attaches click listeners that
 * call the save and share methods. unbind reverses all of this exactly once. A missing view id
 * makes the required lookup throw, with the field or method name given as the description.
 * Repeated fast taps are filtered by the debouncing listeners.
 */
package com.veltetro.flashchat.app.chatbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCImageView;
import com.veltetro.flashchat.ui.view.GroupIconsCircleViewL;

public class ChatboxQRcodeActivity_ViewBinding implements Unbinder {

    private ChatboxQRcodeActivity target;
    /**
     * Kept so unbind can detach the listeners that were attached to these two buttons.
     */
    private View saveButton, shareButton;

    @UiThread
    public ChatboxQRcodeActivity_ViewBinding(final ChatboxQRcodeActivity target, View source) {
        this.target = target;

        target.chatboxName = Utils.findRequiredViewAsType(
                source, R.id.chatbox_name, "field 'chatboxName'", TextView.class);

        target.chatboxMemberCount = Utils.findRequiredViewAsType(
                source, R.id.chatbox_member_count, "field 'chatboxMemberCount'", TextView.class);

        target.qrCodeIcon = Utils.findRequiredViewAsType(
                source, R.id.qrcode_icon, "field 'qrCodeIcon'", FCImageView.class);

        target.qrCardLayout = Utils.findRequiredViewAsType(
                source, R.id.qr_card_layout, "field 'qrCardLayout'", RelativeLayout.class);

        target.mBottomLayout = Utils.findRequiredViewAsType(
                source, R.id.qr_card_bottom_layout, "field 'mBottomLayout'", LinearLayout.class);

        target.chatboxHead = Utils.findRequiredViewAsType(
                source, R.id.chatbox_head, "field 'chatboxHead'", GroupIconsCircleViewL.class);

        saveButton = Utils.findRequiredView(source, R.id.save_to_gallery, "method 'saveQRCodeToGallery'");
        // A debouncing listener drops clicks that come in quick succession, so one burst of taps
        // starts a single save.
        saveButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.saveQRCodeToGallery();
            }
        });

        shareButton = Utils.findRequiredView(source, R.id.share_qr, "method 'shareChatboxQRCode'");
        shareButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.shareChatboxQRCode();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Clearing target first makes a second unbind throw instead of touching views that are
        // already released.
        ChatboxQRcodeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.chatboxName = null;
        target.chatboxMemberCount = null;
        target.qrCodeIcon = null;
        target.qrCardLayout = null;
        target.mBottomLayout = null;
        target.chatboxHead = null;

        // Listeners are removed before the references are dropped, so the buttons no longer hold
        // the activity through the callbacks.
        saveButton.setOnClickListener(null);
        saveButton = null;
        shareButton.setOnClickListener(null);
        shareButton = null;
    }
}
