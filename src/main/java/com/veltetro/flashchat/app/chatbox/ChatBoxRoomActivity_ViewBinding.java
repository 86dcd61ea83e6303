/*
 * Connects ChatBoxRoomActivity to its layout. The constructor fills ten view fields by id,
 * checking their types, and routes six clickable views to the activity's event methods through
 * debouncing listeners. The emoji view is both a field and a click target, found once and then
 * cast. unbind clears the fields and listeners and throws if called again.
 */
package com.veltetro.flashchat.app.chatbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public class ChatBoxRoomActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, which uses it to null the fields.
   */
  private ChatBoxRoomActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View emojiButton;

  private View exitButton;

  private View settingButton;

  private View addBuddyButton;

  private View imageButton;

  private View partyButton;

  @UiThread
  public ChatBoxRoomActivity_ViewBinding(final ChatBoxRoomActivity target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.chatbox_room_content_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mChatContentRecyclerView = Utils.findRequiredViewAsType(source, R.id.chatbox_room_content_recyclerview, "field 'mChatContentRecyclerView'", RecyclerView.class);
    target.mTextContentEdit = Utils.findRequiredViewAsType(source, R.id.chatbox_room_bottom_edittext, "field 'mTextContentEdit'", EmojiconEditText.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.chatbox_room_title, "field 'mTitleView'", TextView.class);
    target.mChatFromTitleView = Utils.findRequiredViewAsType(source, R.id.chatbox_room_from, "field 'mChatFromTitleView'", TextView.class);
    // A single lookup serves both the field and the click handler; castView then checks that the
    // view is an ImageView.
    view = Utils.findRequiredView(source, R.id.chatbox_room_bottom_emoji, "field 'mEmojiView' and method 'onEmojiEvent'");
    target.mEmojiView = Utils.castView(view, R.id.chatbox_room_bottom_emoji, "field 'mEmojiView'", ImageView.class);
    emojiButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmojiEvent();
      }
    });
    target.mBuddyRequestLayout = Utils.findRequiredViewAsType(source, R.id.chatbox_room_buddy_request_layout, "field 'mBuddyRequestLayout'", RelativeLayout.class);
    target.mBuddyHeadView = Utils.findRequiredViewAsType(source, R.id.chatbox_room_buddy_request_headview, "field 'mBuddyHeadView'", FCHeadImageView.class);
    target.mBuddyName = Utils.findRequiredViewAsType(source, R.id.chatbox_room_buddy_request_name, "field 'mBuddyName'", TextView.class);
    // Bound as a plain View, with no type check.
    target.mEmojiGroup = Utils.findRequiredView(source, R.id.chatbox_room_emoji_group, "field 'mEmojiGroup'");
    view = Utils.findRequiredView(source, R.id.chatbox_room_out, "method 'onExitActivityEvent'");
    exitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExitActivityEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.chatbox_room_setting, "method 'onSettingEvent'");
    settingButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingEvent();
      }
    });
    // The buddy_req_pass id is also used by the accept button in BuddyReqChatboxAc; here it calls
    // onAddBuddyEvent.
    view = Utils.findRequiredView(source, R.id.buddy_req_pass, "method 'onAddBuddyEvent'");
    addBuddyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddBuddyEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.chatbox_room_bottom_image, "method 'onImageClickEvent'");
    imageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClickEvent();
      }
    });
    // The chatbox_room_bottom_handbody view opens onPartyClickEvent.
    view = Utils.findRequiredView(source, R.id.chatbox_room_bottom_handbody, "method 'onPartyClickEvent'");
    partyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPartyClickEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatBoxRoomActivity target = this.target;
    // Bindings can be cleared once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mChatContentRecyclerView = null;
    target.mTextContentEdit = null;
    target.mTitleView = null;
    target.mChatFromTitleView = null;
    target.mEmojiView = null;
    target.mBuddyRequestLayout = null;
    target.mBuddyHeadView = null;
    target.mBuddyName = null;
    target.mEmojiGroup = null;

    // Detaching all six listeners ensures no click can reach the activity after unbinding.
    emojiButton.setOnClickListener(null);
    emojiButton = null;
    exitButton.setOnClickListener(null);
    exitButton = null;
    settingButton.setOnClickListener(null);
    settingButton = null;
    addBuddyButton.setOnClickListener(null);
    addBuddyButton = null;
    imageButton.setOnClickListener(null);
    imageButton = null;
    partyButton.setOnClickListener(null);
    partyButton = null;
  }
}
