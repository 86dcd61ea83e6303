/*
 * Connects BuddyReqChatboxAc to its layout. The constructor looks up every view field by id,
 * checking its type where one is given; Butter Knife's Utils throws if a required view is absent.
 * It also routes the accept and ignore buttons to onPassBtnClick and onIgnoreBtnClick. unbind
 * reverses all of this, and may be called only once.
 */
package com.veltetro.flashchat.app.chatbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

public class BuddyReqChatboxAc_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which uses it to clear the activity's view fields.
   */
  private BuddyReqChatboxAc target;

  /**
   * The button views are kept so unbind can detach their listeners.
   */
  private View passButton;

  private View ignoreButton;

  @UiThread
  public BuddyReqChatboxAc_ViewBinding(final BuddyReqChatboxAc target, View source) {
    this.target = target;

    View view;
    target.mSnapList = Utils.findRequiredViewAsType(source, R.id.snap_list, "field 'mSnapList'", RecyclerView.class);
    target.mVideoPlayLay = Utils.findRequiredView(source, R.id.video_play_lay, "field 'mVideoPlayLay'");
    target.mPlayClosebtn = Utils.findRequiredView(source, R.id.video_play_close, "field 'mPlayClosebtn'");
    target.mPlayTools = Utils.findRequiredView(source, R.id.play_tool_lay, "field 'mPlayTools'");
    target.mPlayProgress = Utils.findRequiredViewAsType(source, R.id.video_play_progress, "field 'mPlayProgress'", ProgressBar.class);
    target.mVideoPlayBtn = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'mVideoPlayBtn'", ImageView.class);
    target.mProgressText = Utils.findRequiredViewAsType(source, R.id.play_progress_text, "field 'mProgressText'", TextView.class);
    target.mProgressTextRemain = Utils.findRequiredViewAsType(source, R.id.play_progress_text2, "field 'mProgressTextRemain'", TextView.class);
    target.mPlaySeekBar = Utils.findRequiredViewAsType(source, R.id.video_play_seek, "field 'mPlaySeekBar'", SeekBar.class);
    target.mVideoPlaySurface = Utils.findRequiredViewAsType(source, R.id.video_play_surface, "field 'mVideoPlaySurface'", SurfaceView.class);
    target.mSnapUserIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mSnapUserIcon'", FCHeadImageView.class);
    target.mSnapCreateTime = Utils.findRequiredViewAsType(source, R.id.video_create_time, "field 'mSnapCreateTime'", TextView.class);
    target.mSnapUserName = Utils.findRequiredViewAsType(source, R.id.snap_user_name, "field 'mSnapUserName'", TextView.class);
    // The description string is used only in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.buddy_req_pass, "method 'onPassBtnClick'");
    passButton = view;
    // DebouncingOnClickListener collapses rapid repeat taps, so a double tap does not send two
    // buddy requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPassBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buddy_req_ignore, "method 'onIgnoreBtnClick'");
    ignoreButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIgnoreBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuddyReqChatboxAc target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity stop holding views after unbinding.
    target.mSnapList = null;
    target.mVideoPlayLay = null;
    target.mPlayClosebtn = null;
    target.mPlayTools = null;
    target.mPlayProgress = null;
    target.mVideoPlayBtn = null;
    target.mProgressText = null;
    target.mProgressTextRemain = null;
    target.mPlaySeekBar = null;
    target.mVideoPlaySurface = null;
    target.mSnapUserIcon = null;
    target.mSnapCreateTime = null;
    target.mSnapUserName = null;

    // Removing the listeners stops the buttons from calling into the activity.
    passButton.setOnClickListener(null);
    passButton = null;
    ignoreButton.setOnClickListener(null);
    ignoreButton = null;
  }
}
