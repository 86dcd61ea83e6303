/*
 * Shows a chat box's video snaps in a three-column grid grouped under month headers, and plays a
 * chosen snap in an overlay player with a seek bar and controls that can be toggled. The arguments
 * give the chat box id and the newest snap id; a background task reads snaps at or below that id
 * from the database, inserts header placeholders and hands the list to the adapter. When the
 * database has none, or a TimeStamp event arrives, snaps are fetched over RPC in pages of 20 and
 * saved, and the handler reruns the local load. A SnapHolder event starts playback.
 */
package com.veltetro.flashchat.app.video;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.commontools.CommonUtils;
import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseFragment;
import com.veltetro.flashchat.app.video.model.MediaConfig;
import com.veltetro.flashchat.app.video.model.SnapHolder;
import com.veltetro.flashchat.app.video.model.TimeStamp;
import com.veltetro.flashchat.app.video.player.VideoPlayer;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.database.model.ChatBoxBuddyModel;
import com.veltetro.flashchat.components.database.model.SnapModel;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.snap.AuvSnap;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.app.profile.tags.GridSpacingDecoration;
import com.veltetro.flashchat.util.ImageLoaderUtils;
import com.google.protobuf.InvalidProtocolBufferException;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class VideoMoreFragment extends BaseFragment {

    @BindView(R.id.btn_back) ImageButton leftButton;
    @BindView(R.id.video_more_list) RecyclerView mVideoMoreList;
    @BindView(R.id.video_play_surface) SurfaceView mVideoPlaySurface;
    @BindView(R.id.video_play_lay) View mVideoPlayLay;
    @BindView(R.id.play_tool_lay) View mPlayTools;
    @BindView(R.id.video_play) ImageView mVideoPlayBtn;
    @BindView(R.id.video_play_seek) SeekBar mPlaySeekBar;
    @BindView(R.id.play_progress_text) TextView mProgressText;
    @BindView(R.id.play_progress_text2) TextView mProgressTextRemain;
    @BindView(R.id.user_icon) FCHeadImageView mSnapUserIcon;
    @BindView(R.id.snap_user_name) TextView mSnapUserName;
    @BindView(R.id.video_create_time) TextView mSnapCreateTime;
    @BindView(R.id.video_play_progress) ProgressBar mPlayProgress;

    @BindView(R.id.video_play_close) View mPlayClosebtn;

    private VideoMoredAdapter adapter;
    private LoadSnapsTask loadTask;
    Dao<SnapModel, Long> snapDao;
    /**
     * Inclusive upper bound on snap uid for the local query, and the start id for the first RPC
     * fetch; -1 when the arguments lack it.
     */
    private long startSnapId;
    private long chatboxId;
    /**
     * Set while an RPC fetch is in flight so that overlapping fetches are dropped; cleared as soon
     * as a response arrives.
     */
    private boolean loadingMore;
    private VideoPlayer player;
    private boolean playing;
    /**
     * Position picked by dragging the seek bar; it is applied only when the drag ends.
     */
    private int seekTarget;
    /**
     * True while the play controls are shown and the thin progress bar is hidden.
     */
    private boolean toolsVisible;

    ViewGroup container;

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container is kept so that onDestroyView can hide it again, and it must be non-null
        // here.
        this.container = container;
        container.setVisibility(View.VISIBLE);
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Consuming every touch stops taps on this overlay from reaching views underneath it.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.debug("video_more ontouch");
                return true;
            }
        });
        initList();
        initPlayer(getActivity());
        // Registering enables the onEventMainThread handlers below, and onDestroyView undoes it.
        FCApplication.getEventBus().register(this);
        return root;
    }

    @OnClick(R.id.btn_back)
    void onBack(){
        FragmentTransaction fm = getFragmentManager().beginTransaction();
        fm.remove(this);
        fm.commit();
        // Posts an empty MediaConfig on the event bus after removing this fragment.
        FCApplication.getEventBus().post(new MediaConfig());
    }

    private void initList(){
        snapDao = FCDataBaseHelper.getInstance().getSnapDao();

        Bundle args = getArguments();
        if(args != null){
            chatboxId = args.getLong("chatbox_id", -1);
            startSnapId = args.getLong("start_snapId", -1);
            // Both ids must be positive; otherwise no load starts and the grid stays empty. The
            // task starts before the adapter exists, which works because onPostExecute runs on the
            // main thread only after initList has returned.
            if(chatboxId > 0 && startSnapId > 0){
                startLoadTask();
            }
        }

        mVideoMoreList.addItemDecoration(new GridSpacingDecoration(getActivity()));
        mVideoMoreList.setHasFixedSize(true);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        mVideoMoreList.setLayoutManager(layoutManager);
        adapter = new VideoMoredAdapter();
        mVideoMoreList.setAdapter(adapter);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header placeholders span all three columns, so each month starts on a new row,
                // while a snap takes one cell.
                return adapter.isLabelAt(position) ? layoutManager.getSpanCount() : 1;
            }
        });

    }

    /**
     * At most one load task runs at a time: a call while one is pending is ignored, and the field
     * is cleared when the task finishes or is cancelled.
     */
    final void startLoadTask(){
        if(loadTask == null){
            loadTask = new LoadSnapsTask();
            loadTask.execute();
        }
    }

    /**
     * Walks the snaps in the given order and inserts a placeholder each time the month value at
     * index 1 differs from the previous snap's. The placeholder's tag is that month, and its note
     * is the year only when the year also changed and differs from the current year. Snaps whose
     * date cannot be formatted are dropped. For example, snaps from months m1 and m2 of the
     * current year, then m3 of an earlier year X, give header m1, its snaps, header m2, its snaps,
     * header m3 with note X, and its snaps.
     */
    private List<SnapModel> addDateHeaders(List<SnapModel> src) {
        List<SnapModel> dst = new ArrayList<>();
        String month = "";
        String year = "";
        String curYear = CommonUtils.getCurrentYear();
        for (SnapModel snap : src) {
            String[] arr = CommonUtils.formatYearAndMonthDay(snap.getCreateTime());
            if (arr != null) {
                if (!month.equals(arr[1])) {
                    month = arr[1];
                    SnapModel item = SnapModel.createPlaceholder();
                    item.setLocalTag(month);
                    boolean b = !year.equals(arr[0]);
                    if (b) {
                        year = arr[0];
                        if (!curYear.equals(year)) {
                            item.setLocalNote(year);
                        }
                    }
                    dst.add(item);
                }
                dst.add(snap);
            }
        }
        return dst;
    }

    /**
     * Requests up to 20 snaps of this chat box starting at startId, saves them in one database
     * transaction and then sends handler message 1, which reruns the local load so the grid is
     * rebuilt from the database.
     */
    private void loadMoreSnaps(final long startId){
        if(loadingMore){
            return;
        }

        loadingMore = true;

        RpcClient.getMoreSnaps(startId, chatboxId, 20, new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message message, int result) {
                // The flag is reset before parsing, so a parse error does not block later fetches.
                loadingMore = false;
                try {
                    // If the payload is not a GetMoreSnapsFromRsp, unpack throws
                    // InvalidProtocolBufferException, which is only printed.
                    final List<SnapModel> snaps = ProtoConverter.toSnapModels(message.getMessageObject().unpack(AuvSnap.GetMoreSnapsFromRsp.class).getSnapsList());
                    if(snaps != null && !snaps.isEmpty()){
                        FCDataBaseHelper.executeInTransaction(snapDao, new Callable<Boolean>() {

                            @Override
                            public Boolean call() throws Exception {
                                saveSnaps(snaps);
                                return true;
                            }
                        });

                        // No message is sent once the fragment is detached, and an empty response
                        // sends none either, so no reload follows.
                        if(!isDetached())
                            handler.sendEmptyMessage(1);
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * createOrUpdate inserts a snap or overwrites it by id; a failure on one snap is printed and
     * the loop moves on to the rest.
     */
    private void saveSnaps(List<SnapModel> snaps){
        for(SnapModel e : snaps){
            try {
                snapDao.createOrUpdate(e);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the pending load stops its onPostExecute from touching the adapter; the
        // player created in initPlayer is then released.
        if(loadTask != null){
            loadTask.cancel(true);
            loadTask = null;
        }
        player.release();
    }

    @Override
    public void onDestroyView() {
        // Hides the container shown in onCreateView and stops event delivery before the views are
        // torn down.
        if(container != null)
        container.setVisibility(View.GONE);
        FCApplication.getEventBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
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
        // Playback pauses while the fragment is out of the foreground, and onResume resumes it.
        player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        player.resume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_more_fragement;
    }

    private void initPlayer(Context ctx){
        player = new VideoPlayer(ctx, mVideoPlaySurface);
        mPlayClosebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePlayer();
            }
        });
        mVideoPlaySurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleToolbar();
            }
        });
        // Dragging only records the target, and the seek happens once on release rather than at
        // every intermediate position.
        mPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser){
                    seekTarget = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A touch that ends without moving keeps the current position as the target.
                seekTarget = seekBar.getProgress();

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                player.seekTo(seekTarget);
                updateProgress(seekTarget);
            }
        });
        mVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // playing flips before the icon updates, so the icon always reflects the new
                // state.
                playing = !playing;
                updatePlayButton();
                if(playing){
                    player.start();
                }else{
                    player.pausePlaying();
                }
            }
        });
    }

    private void hidePlayer(){
        mVideoPlaySurface.setVisibility(View.GONE);
        mVideoPlayLay.setVisibility(View.GONE);
        player.stop();
    }

    private void toggleToolbar(){
        // The controls and the thin progress bar are shown alternately, never both at once.
        toolsVisible = !toolsVisible;
        if(toolsVisible){
            mPlayTools.setVisibility(View.VISIBLE);
            mPlayProgress.setVisibility(View.GONE);
        }else{
            mPlayTools.setVisibility(View.GONE);
            mPlayProgress.setVisibility(View.VISIBLE);
        }
    }

    private void updateProgress(int progress){
        // A positive argument is the position to show, and 0 or less falls back to the player's
        // current position; for example, after a seek to 5000 both bars show 5000 out of the
        // duration. Both values are cast to int for the progress views.
        long current = progress > 0 ? progress : player.getCurrentPosition();
        long total = player.getDuration();
        mPlayProgress.setMax((int)total);
        mPlaySeekBar.setMax((int)total);
        mPlayProgress.setProgress((int) current);
        mPlaySeekBar.setProgress((int) current);
        // The time texts come from the player, not from current.
        mProgressText.setText(player.getTimeTexts()[0]);
        mProgressTextRemain.setText(player.getTimeTexts()[1]);
    }

    private void updatePlayButton(){
        if(playing){
            mVideoPlayBtn.setImageResource(R.drawable.video_play_stop);
        }else{
            mVideoPlayBtn.setImageResource(R.drawable.video_play_start);
        }
    }

    /**
     * Runs the database query off the main thread, then in onPostExecute either fills the adapter
     * or, when no local snaps exist, fetches from the server starting at startSnapId.
     */
    private class LoadSnapsTask extends AsyncTask<Void, Void, Void>{

        private List<SnapModel> snaps;

        @Override
        protected Void doInBackground(Void... params) {
            QueryBuilder<SnapModel, Long> builder = snapDao.queryBuilder();
            try {
                Where<SnapModel, Long> where = builder.where();
                where.le("uid", startSnapId).and().eq("chatbox_id", chatboxId);
                // Descending uid order puts the newest snaps first and keeps each month's snaps
                // together, which addDateHeaders needs in order to group them.
                builder.orderBy("uid", false);
                snaps = builder.query();
                snaps = addDateHeaders(snaps);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A fetch that returns data brings this task back through the handler to find the
            // saved snaps, while a fetch with no data ends the chain.
            if(snaps != null && !snaps.isEmpty()){
                adapter.setSnaps(snaps);
            }else{
                loadMoreSnaps(startSnapId);
            }
            loadTask = null;
        }

        @Override
        protected void onCancelled() {
            loadTask = null;
        }
    }

    private void playSnap(SnapModel snap){
        // The avatar and name are updated only when a buddy record for the snap's owner exists;
        // otherwise the previous snap's values remain.
        ChatBoxBuddyModel cbb = FCDataBaseHelper.getInstance().findChatBoxBuddyByBuddyId(snap.getOwnerUid());
        if(cbb != null){
            ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), cbb.getHeadUrl(), mSnapUserIcon);
            mSnapUserName.setText(cbb.getName());
        }

        mVideoPlaySurface.setZOrderMediaOverlay(true);
        mVideoPlaySurface.setVisibility(View.VISIBLE);
        mVideoPlayLay.setVisibility(View.VISIBLE);
        mSnapCreateTime.setText(CommonUtils.formatDateTime(snap.getCreateTime()));

        // The listener is replaced on each play, so only the latest snap's callbacks update the
        // views.
        player.setListener(new VideoPlayer.PlayerCallback() {
            @Override
            public void onPrepared() {
                // When playback is ready, the controls start hidden and the thin progress bar
                // shows, matching toolsVisible being false.
                toolsVisible = false;
                mPlayTools.setVisibility(View.GONE);
                mPlayProgress.setVisibility(View.VISIBLE);
                playing = true;
                updatePlayButton();
            }

            @Override
            public void onEnd() {
                mVideoPlaySurface.setVisibility(View.GONE);
                mVideoPlayLay.setVisibility(View.GONE);
                playing = false;
            }

            @Override
            public void onProgress(long progress) {
                // The progress is cast to int, and a value of 0 makes updateProgress read the
                // player's position instead.
                updateProgress((int)progress);
            }
        });

        player.loadUrl(snap.getPlayUrl());
    }

    /**
     * Carries message 1 from loadMoreSnaps to startLoadTask.
     */
    private Handler handler = new VideoMoreFragmentHandler(this);

    public void onEventMainThread(TimeStamp stamp) {
        // A positive time value is passed as the start id for loadMoreSnaps; the call is skipped
        // once the fragment is detached.
        if(stamp.time > 0 && !isDetached()){
            loadMoreSnaps(stamp.time);
        }
    }

    public void onEventMainThread(SnapHolder snapHolder){
        // Events without a snap are ignored.
        if(snapHolder.snap != null){
            playSnap(snapHolder.snap);
        }
    }

}
