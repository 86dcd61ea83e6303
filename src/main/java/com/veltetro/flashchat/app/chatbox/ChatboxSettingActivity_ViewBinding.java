/*
 * Binds ChatboxSettingActivity's view fields and click handlers to views found by id in a source
 * view, and undoes that on unbind. The constructor writes each required view into the activity's
 * field. For four clickable views it also keeps the view in a private field and attaches a
 * ButterKnife DebouncingOnClickListener that calls the matching activity method. unbind must
 * follow construction and may run only once: it nulls the activity's fields, detaches the four
 * listeners and drops its own references.
 */
package com.veltetro.flashchat.app.chatbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.IosSwitchView;

/**
 * Holds the target until unbind so that a second unbind can be detected; the four View fields
 * exist only so unbind can remove their listeners.
 */
public class ChatboxSettingActivity_ViewBinding implements Unbinder {
    private ChatboxSettingActivity target;

    private View exitChatboxView;
    private View chatboxReportView;
    private View chatboxNameView;
    private View chatboxQrcodeView;

    @UiThread
    public ChatboxSettingActivity_ViewBinding(ChatboxSettingActivity target, View source) {
        this.target = target;

        View view;
        // Utils.findRequiredViewAsType throws if the id is absent or the view has another type,
        // and the quoted text names the field in that error.
        target.mMemberGrid = Utils.findRequiredViewAsType(source, R.id.chatbox_cover_grid, "field 'mMemberGrid'", RecyclerView.class);
        target.chatboxName = Utils.findRequiredViewAsType(source, R.id.chatbox_name_text, "field 'chatboxName'", TextView.class);
        target.chatboxStarSwitch = Utils.findRequiredViewAsType(source, R.id.star_chatbox_switch, "field 'chatboxStarSwitch'", IosSwitchView.class);
        target.chatboxMuteSwitch = Utils.findRequiredViewAsType(source, R.id.mute_chatbox_switch, "field 'chatboxMuteSwitch'", IosSwitchView.class);
        target.groupHeader = Utils.findRequiredView(source, R.id.group_header, "field 'groupHeader'");
        view = Utils.findRequiredView(source, R.id.exit_chatbox, "field 'exitBtn' and method 'exitChatbox'");
        target.exitBtn = Utils.castView(view, R.id.exit_chatbox, "field 'exitBtn'", TextView.class);
        exitChatboxView = view;
        // The debouncing listener drops a further click that arrives before the main thread has
        // processed the previous one, so a fast double tap on exit is filtered.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exitChatbox();
            }
        });
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.chatbox_setting_scrollview, "field 'mScrollView'", ScrollView.class);
        // The report, name and QR code rows are click-only: the activity keeps no field for them,
        // so only this binding holds those views.
        view = Utils.findRequiredView(source, R.id.chatbox_report, "method 'onReportClick'");
        chatboxReportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReportClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.chatbox_name, "method 'onChatboxNameClick'");
        chatboxNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChatboxNameClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.chatbox_qrcode, "method 'onChatboxQrcodeClick'");
        chatboxQrcodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChatboxQrcodeClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatboxSettingActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of touching
        // cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMemberGrid = null;
        target.chatboxName = null;
        target.chatboxStarSwitch = null;
        target.chatboxMuteSwitch = null;
        target.groupHeader = null;
        target.exitBtn = null;
        target.mScrollView = null;

        // Listeners are removed so the views no longer reach the activity through the anonymous
        // classes, which capture target.
        exitChatboxView.setOnClickListener(null);
        exitChatboxView = null;
        chatboxReportView.setOnClickListener(null);
        chatboxReportView = null;
        chatboxNameView.setOnClickListener(null);
        chatboxNameView = null;
        chatboxQrcodeView.setOnClickListener(null);
        chatboxQrcodeView = null;
    }
}
