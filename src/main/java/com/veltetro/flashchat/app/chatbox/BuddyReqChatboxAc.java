/*
 * Shows the video snaps of one chatbox for a pending buddy request, and lets the user accept or
 * ignore that request. initView reads the chatbox and request ids from the intent, starts a
 * background query for the chatbox's snaps and wires up the list. Tapping a list item loads that
 * snap into a single shared VideoPlayer, whose callbacks drive the progress bar, the seek bar and
 * the play icon. Accept and ignore each send an RPC whose callback posts a what-2 message to
 * messageHandler; the handler shows a toast with the outcome and closes the activity on success.
 */
package com.veltetro.flashchat.app.chatbox;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.commontools.CommonUtils;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.video.player.VideoPlayer;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.database.model.ChatBoxBuddyModel;
import com.veltetro.flashchat.components.database.model.SnapModel;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.util.ImageLoaderUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class BuddyReqChatboxAc extends FCBaseActivity {

    @BindView(R.id.snap_list)
    RecyclerView mSnapList;

    @BindView(R.id.video_play_lay)
    View mVideoPlayLay;
    @BindView(R.id.video_play_close)
    View mPlayClosebtn;
    @BindView(R.id.play_tool_lay)
    View mPlayTools;
    @BindView(R.id.video_play_progress)
    ProgressBar mPlayProgress;
    @BindView(R.id.video_play)
    ImageView mVideoPlayBtn;
    @BindView(R.id.play_progress_text)
    TextView mProgressText;
    @BindView(R.id.play_progress_text2)
    TextView mProgressTextRemain;
    @BindView(R.id.video_play_seek)
    SeekBar mPlaySeekBar;

    @BindView(R.id.video_play_surface)
    SurfaceView mVideoPlaySurface;
    @BindView(R.id.user_icon)
    FCHeadImageView mSnapUserIcon;
    @BindView(R.id.video_create_time)
    TextView mSnapCreateTime;
    @BindView(R.id.snap_user_name)
    TextView mSnapUserName;

    /**
     * Obtained in initView and read by LoadSnapsTask on its background thread.
     */
    Dao<SnapModel, Long> snapDao;

    private SnapListAdapter snapAdapter;
    private VideoPlayer videoPlayer;
    /**
     * Position chosen on the seek bar, in the same units as the player's duration; it reaches the
     * player only when the touch ends.
     */
    private int seekProgress;
    /**
     * True while the play and seek tools are shown in place of the thin progress bar; surface taps
     * toggle it and onPrepared resets it to false.
     */
    private boolean controlsVisible = false;
    /**
     * Drives the play/stop icon; it is flipped by the play button, set true by onPrepared and set
     * false by onEnd.
     */
    private boolean playing = false;


    /**
     * -1 means the intent carried no id; a missing chatboxId skips the snap load, while buddyReqId
     * is passed to the RPCs unchanged.
     */
    private long chatboxId = -1;
    private long buddyReqId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buddy_req_chatbox_ac);

        initView();
        setupPlayer(this);
    }

    private void initView() {
        snapDao = FCDataBaseHelper.getInstance().getSnapDao();
        chatboxId = getIntent().getLongExtra("chatbox_id", -1);
        buddyReqId = getIntent().getLongExtra("buddyreq_id", -1);

        // The load can start before the adapter exists because onPostExecute is posted to the main
        // thread and so runs only after onCreate returns.
        if (chatboxId >= 0) {
            loadSnaps();
        }

        snapAdapter = new SnapListAdapter(this);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        // Horizontal and reversed, so adapter position 0, which holds the highest uid from the
        // descending query, is laid out from the end edge.
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        layout.setReverseLayout(true);
        mSnapList.setLayoutManager(layout);
        mSnapList.setAdapter(snapAdapter);
        snapAdapter.setItemListener(new BaseViewHolder.OnItemActionListener() {

            @Override
            public void onItemAction(int position, Object item) {
                // Only SnapModel items start playback; null or other items are ignored.
                if (item != null && item instanceof SnapModel) {
                    playSnap((SnapModel)item);
                }
            }
        });
    }

    private void playSnap(SnapModel item) {
        showSnap(item);
    }

    /**
     * Non-null while a load is pending; onPostExecute, onCancelled and onDestroy set it back to
     * null.
     */
    private LoadSnapsTask loadTask = null;

    private void loadSnaps() {
        // A call made while a load is running is dropped rather than queued, so at most one query
        // is in flight.
        if (loadTask == null) {
            loadTask = new LoadSnapsTask();
            loadTask.execute();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (loadTask != null) {
            // With cancel(true) the query thread may be interrupted, and AsyncTask then calls
            // onCancelled instead of onPostExecute, so the adapter is not updated after destroy.
            loadTask.cancel(true);
            loadTask = null;
        }

        videoPlayer.release();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // These follow the activity's lifecycle; the play button uses start and pausePlaying
        // instead.
        videoPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.resume();
    }

    private void setupPlayer(Context context) {

        // One player and one surface serve every snap; showSnap only swaps the listener and the
        // URL.
        videoPlayer = new VideoPlayer(context, mVideoPlaySurface);

        mPlayClosebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideVideo();
            }
        });


        mVideoPlaySurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleControls();
            }
        });

        mPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updates made in code by updateProgress are ignored here, so they cannot
                // overwrite a position the user is dragging to.
                if (fromUser) {
                    seekProgress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking waits for the thumb to be released, so a whole drag issues a single
                // seekTo.
                videoPlayer.seekTo(seekProgress);
                updateProgress(seekProgress);
            }
        });


        mVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips first, so the icon shows the state being entered: the stop icon
                // while playing, the start icon while paused.
                playing = !playing;
                updatePlayIcon();
                if (playing) {
                    videoPlayer.start();
                } else {
                    videoPlayer.pausePlaying();
                }
            }
        });
    }


    private void hideVideo() {
        mVideoPlaySurface.setVisibility(View.GONE);
        mVideoPlayLay.setVisibility(View.GONE);
        // Used by the close button and, after a successful request, just before finish.
        videoPlayer.stop();
    }


    private void toggleControls() {
        controlsVisible = !controlsVisible;
        if (controlsVisible) {
            mPlayTools.setVisibility(View.VISIBLE);
            // Each toggle swaps the full tools and the thin progress bar, so the two are never
            // visible together.
            mPlayProgress.setVisibility(View.GONE);
        } else {
            mPlayTools.setVisibility(View.GONE);
            mPlayProgress.setVisibility(View.VISIBLE);
        }
    }

    // A non-positive progress means "use the player's current position".
    private void updateProgress(int progress) {
        long pos;
        if (progress > 0) {
            pos = progress;
        } else {
            pos = videoPlayer.getCurrentPosition();
        }
        long duration = videoPlayer.getDuration();

        // Both bars use the player's duration as their max, so a position maps straight across;
        // for example, a duration of 10000 and a seek to 1500 put both bars at 1500 of 10000. A
        // seek or progress value of 0 takes the current-position branch.
        mPlayProgress.setMax((int)duration);
        mPlaySeekBar.setMax((int)duration);
        mPlayProgress.setProgress((int)pos);
        mPlaySeekBar.setProgress((int)pos);

        // The first and second entries of the player's time texts fill the elapsed and remaining
        // labels.
        mProgressText.setText(videoPlayer.getTimeTexts()[0]);
        mProgressTextRemain.setText(videoPlayer.getTimeTexts()[1]);
    }

    private void updatePlayIcon() {
        if (playing) {
            mVideoPlayBtn.setImageResource(R.drawable.video_play_stop);
        } else {
            mVideoPlayBtn.setImageResource(R.drawable.video_play_start);
        }
    }


    private void showSnap(SnapModel item) {
        // The owner is looked up among the chatbox buddies; if none is found, the icon and name
        // already on screen are left unchanged.
        ChatBoxBuddyModel buddyModel = FCDataBaseHelper.getInstance().findChatBoxBuddyByBuddyId(item.getOwnerUid());
        if (buddyModel != null) {
            ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), buddyModel.getHeadUrl(), mSnapUserIcon);
            mSnapUserName.setText(buddyModel.getName());
        }

        // Places this surface above other surfaces in the window, so the video draws over the page
        // content.
        mVideoPlaySurface.setZOrderMediaOverlay(true);
        mVideoPlaySurface.setVisibility(View.VISIBLE);
        mVideoPlayLay.setVisibility(View.VISIBLE);
        mSnapCreateTime.setText(CommonUtils.formatDateTime(item.getCreateTime()));

        // A new callback replaces the old one on each snap. It is set before loadUrl so the new
        // source's events reach it.
        videoPlayer.setListener(new VideoPlayer.PlayerCallback() {

            @Override
            public void onPrepared() {
                // Each prepared snap starts with the tools hidden and the state set to playing.
                mPlayTools.setVisibility(View.GONE);
                mPlayProgress.setVisibility(View.VISIBLE);
                controlsVisible = false;
                playing = true;
                updatePlayIcon();
            }

            @Override
            public void onEnd() {
                // Only the surface is hidden at the end; the layout with the user info stays until
                // close is pressed.
                mVideoPlaySurface.setVisibility(View.GONE);
                playing = false;
                updatePlayIcon();
            }

            @Override
            public void onProgress(long pos) {
                // The position is narrowed to int before it reaches updateProgress.
                updateProgress((int)pos);
            }
        });
        videoPlayer.loadUrl(item.getPlayUrl());
    }

    @OnClick(R.id.buddy_req_pass)
    void onPassBtnClick() {
        // Sends the request id together with the buddy, chatbox and buddy-request sync versions.
        RpcClient.confirmBuddyRequest(buddyReqId, SyncManager.getBuddyVersion(),
                SyncManager.getChatboxVersion(), SyncManager.getBuddyRequestVersion(),
                new TcpConnectionManager.ResponseCallback() {

                    @Override
                    public void onResponse(AuvMessage.Message response, int errCode) {
                        // The thread this callback runs on is not assumed; the result travels as a
                        // what-2 message so that the handler shows the toast. Only errCode 1 is
                        // unpacked into the server's code and text; any other value becomes arg1
                        // -1 with no text.
                        Message msg = messageHandler.obtainMessage(2);
                        if (errCode == 1) {
                            AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(response);
                            msg.arg1 = rsp.getCode();
                            msg.obj = rsp.getMsg();
                        } else {
                            msg.arg1 = -1;
                        }
                        messageHandler.sendMessage(msg);
                    }
        });

        // The loading indicator is shown after the request has been sent.
        showLoading();
    }

    @OnClick(R.id.buddy_req_ignore)
    void onIgnoreBtnClick() {
        // Ignoring sends only the buddy version, unlike accepting; the result is handled the same
        // way.
        RpcClient.deleteBuddyRequest(buddyReqId, SyncManager.getBuddyVersion(),
                new TcpConnectionManager.ResponseCallback() {

                    @Override
                    public void onResponse(AuvMessage.Message response, int errCode) {
                        Message msg = messageHandler.obtainMessage(2);
                        if (errCode == 1) {
                            AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(response);
                            msg.arg1 = rsp.getCode();
                            msg.obj = rsp.getMsg();
                        } else {
                            msg.arg1 = -1;
                        }
                        messageHandler.sendMessage(msg);
                    }
                });

        showLoading();
    }

    private class LoadSnapsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Stays null if the query throws, and setSnaps then receives null.
         */
        private List<SnapModel> snaps;

        @Override
        protected Void doInBackground(Void... voids) {

            QueryBuilder<SnapModel, Long> builder = snapDao.queryBuilder();
            try {
                // Selects the rows of this chatbox, with the highest uid first.
                builder.where().eq("chatbox_id", chatboxId);
                builder.orderBy("uid", false);
                snaps = builder.query();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            snapAdapter.setSnaps(snaps);
            // Clearing the task lets a later loadSnaps call, such as one from a what-1 message,
            // run a fresh query.
            loadTask = null;
        }

        @Override
        protected void onCancelled() {
            loadTask = null;
        }
    }


    // what 1 reloads the snaps, what 2 reports the result of a buddy request operation
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The handler is created along with the activity, so these cases run on the main
            // thread.
            switch (msg.what) {
                case 1:
                    loadSnaps();
                    break;
                case 2: {
                    // arg1 0 means success: the server's text, or a default string when obj is
                    // null, is shown, the video is stopped and the activity finishes. Any other
                    // value, including -1 from a transport error, shows the server's text or the
                    // failure string.
                    if (msg.arg1 == 0) {
                        Toast.makeText(BuddyReqChatboxAc.this,
                                msg.obj != null ? msg.obj.toString() : getString(R.string.operate_sucess)
                                , Toast.LENGTH_SHORT).show();

                        BuddyReqChatboxAc.this.hideVideo();
                        BuddyReqChatboxAc.this.finish();
                    } else {
                        Toast.makeText(BuddyReqChatboxAc.this,
                                msg.obj != null ? msg.obj.toString() : getString(R.string.operate_failure)
                                , Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };
}
