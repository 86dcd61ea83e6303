/*
 * Wires the views of a VideoMoreFragment layout into its fields and routes back-button taps to its
 * onBack method. The constructor looks each view up by id under the given root, casting where the
 * field needs a specific type. unbind later clears every field and the click listener, so the
 * fragment no longer holds the view tree. unbind may run only once per binding.
 */
package com.veltetro.flashchat.app.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

public class VideoMoreFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as already cleared.
   */
  private VideoMoreFragment target;

  /**
   * Kept separately because unbind nulls target.leftButton but still needs this view to detach its
   * click listener.
   */
  private View btnBackView;

  @UiThread
  public VideoMoreFragment_ViewBinding(final VideoMoreFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description goes into the exception raised when the id is absent from source, so
    // a layout missing btn_back fails here rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'leftButton' and method 'onBack'");
    target.leftButton = Utils.castView(view, R.id.btn_back, "field 'leftButton'", ImageButton.class);
    btnBackView = view;
    // Debouncing drops a second tap that arrives before the first has been handled, so a quick
    // double tap calls onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    target.mVideoMoreList = Utils.findRequiredViewAsType(source, R.id.video_more_list, "field 'mVideoMoreList'", RecyclerView.class);
    // Views fetched without a type argument are stored as plain View, so no cast check runs for
    // them.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoMoreFragment target = this.target;
    // A second unbind call fails fast instead of writing into a fragment this binding no longer
    // refers to.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftButton = null;
    target.mVideoMoreList = null;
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

    // Detaching the listener removes the path from the button back to the fragment through the
    // anonymous class.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
