/*
 * Feeds a chat conversation's list of SnapModel messages to a RecyclerView, choosing one of nine
 * row layouts per message from its kind and from whether the current user sent it. getItemViewType
 * produces a code, createItemViewHolder inflates the matching layout into one of five holder
 * classes, and each holder's bindData reads its message back out of the shared snaps list by
 * position. Rows share the adapter's context, its two listeners and a single VideoPlayer. The item
 * listener gets avatar taps and popup actions, and the resend listener gets taps on a failed-send
 * icon. No rows appear until setSnaps supplies a non-empty list.
 */
package com.veltetro.flashchat.app.chatbox;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.commontools.CommonUtils;
import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.MainActivity;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.base.model.FCParty;
import com.veltetro.flashchat.app.video.player.VideoPlayer;
import com.veltetro.flashchat.components.database.model.SnapModel;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.ui.view.FCImageView;
import com.veltetro.flashchat.ui.view.FCRoundingImageView;
import com.veltetro.flashchat.ui.view.GroupIconGridView;
import com.veltetro.flashchat.ui.widget.PopupMenu;
import com.veltetro.flashchat.ui.widget.PopupOptions;
import com.veltetro.flashchat.ui.widget.PopupPosition;
import com.veltetro.flashchat.util.AppUtils;
import com.veltetro.flashchat.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

class ChatContentAdapter extends RecyclerView.Adapter {

    /**
     * Messages in display order, held by reference. Holders index into this same list when
     * binding, and party rows index into it again on tap, so index i here is adapter position i.
     */
    private List<SnapModel> snaps;
    /**
     * The one player for the whole list; starting a video in any row releases whatever player was
     * running before.
     */
    private VideoPlayer videoPlayer;
    /**
     * May stay null; every call site checks it first. It receives avatar taps through onItemAction
     * and popup actions through onItemLongClick, each with the row's bound position.
     */
    private ChatBoxItemListener itemListener;
    /**
     * Used for popups, the loading animation, resource dimensions, the clipboard and starting the
     * image viewer; layout inflation uses the parent's context instead.
     */
    private Context context;
    /**
     * Called with the message whose failed-send icon is tapped; may be null, in which case the tap
     * does nothing.
     */
    private ResendListener resendListener;

    public ChatContentAdapter(Context context) {
        this.context = context;
    }

    public void setSnaps(List<SnapModel> snaps) {
        this.snaps = snaps;
        // Rebinds every visible row, so holders pick up the new list at once.
        notifyDataSetChanged();
    }

    public void setItemListener(ChatBoxItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setResendListener(ResendListener listener) {
        this.resendListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound while snaps is null; bindData
        // relies on this when it calls snaps.get.
        if (snaps != null && !snaps.isEmpty()) {
            return snaps.size();
        } else {
            return 0;
        }

    }

    @Override
    public int getItemViewType(int position) {

        // The value -1 stays for a null message, an unknown snap.type or an empty list, and it
        // matches no case in createItemViewHolder.
        int type = -1;

        if (snaps != null && !snaps.isEmpty()) {
            SnapModel snap = snaps.get(position);
            if (snap != null) {

                // even view types are received messages, odd ones were sent by the current user
                boolean self = snap.getSenderUid() == FCApplication.getCurrentUserId();
                // Maps message kind to a code pair: 0 gives video 10/11, 1 gives text 12/13, 2
                // gives image 14/15, 3 gives party 16/17, and 4 gives the weak message code 4. For
                // example, an image (type 2) sent by the current user gives 15, which inflates
                // chatroom_message_imageto_item.
                switch (snap.type) {
                    case 0:
                        type = !self ? 10 : 11;
                        break;
                    case 3:
                        type = !self ? 16 : 17;
                        break;
                    case 2:
                        type = !self ? 14 : 15;
                        break;
                    case 1:
                        type = !self ? 12 : 13;
                        break;
                    case 4:
                        // Weak messages ignore the sender and use one layout for both sides.
                        type = 4;
                        break;
                    default:
                        break;
                }
            }
        }

        return type;
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder result = null;
        // Codes come from getItemViewType. Each even code inflates a from layout, and the odd code
        // after it inflates the to layout of the same holder class.
        switch (viewType) {
            case 10:
                // Inflating with attachToRoot false lets the RecyclerView add the row itself while
                // the parent's layout params still apply.
                result = new ChatRoomVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_videofrom_item, parent, false));
                break;
            case 11:
                result = new ChatRoomVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_videoto_item, parent, false));
                break;
            case 12:
                result = new ChatRoomTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_textfrom_item, parent, false));
                break;
            case 13:
                result = new ChatRoomTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_textto_item, parent, false));
                break;
            case 4:
                result = new ChatRoomWeakMsgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_weakmsg_item, parent, false));

                break;
            case 14:
                result = new ChatRoomImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_imagefrom_item, parent, false));
                break;
            case 15:
                result = new ChatRoomImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_imageto_item, parent, false));
                break;
            case 16:
                result = new ChatRoomPartyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_partyfrom_item, parent, false));
                break;
            case 17:
                result = new ChatRoomPartyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_partyto_item, parent, false));
                break;
            // Any other code, including -1, leaves result null.
            default:
                break;
        }

        return result;
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        // Each holder re-reads its message from snaps by position, so binding depends on the list
        // still holding that index.
        holder.bindData(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only builds BaseViewHolder subclasses.
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    private void updateSendStatus(final SnapModel snap, ImageView failImageView) {
        // Rows without a message or without an icon are left alone.
        if (snap == null || failImageView == null) return;

        // Status 0 hides the icon, 1 shows a repeating loading animation, and 2 shows a tappable
        // fail icon; any other value leaves the icon as it was.
        switch (snap.getSendStatus()) {
            case 0:
                // Clearing the animation matters because a recycled icon may still be running the
                // loop started for status 1.
                failImageView.clearAnimation();
                failImageView.setVisibility(View.GONE);
                break;
            case 1:
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                animation.setInterpolator(new LinearInterpolator());
                // Repeats until a later bind with status 0 or 2 calls clearAnimation.
                animation.setRepeatCount(Animation.INFINITE);
                failImageView.setBackgroundResource(R.drawable.chatroom_msg_send_loading);
                failImageView.startAnimation(animation);
                animation.startNow();
                failImageView.setVisibility(View.VISIBLE);
                break;
            case 2:
                failImageView.clearAnimation();
                failImageView.setBackgroundResource(R.drawable.chatroom_msg_send_fail);
                failImageView.setVisibility(View.VISIBLE);
                // A fresh listener on each bind captures this message, so the resend goes to the
                // message the row now shows and not one it showed before recycling.
                failImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (resendListener != null) {
                            resendListener.onResend(snap);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }


    /**
     * Video row: shows the cover picture with a play button and, once a VideoPlayer is prepared,
     * swaps them for the surface the video plays on.
     */
    class ChatRoomVideoViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.chatroom_item_time)
        TextView mTimeView;
        @BindView(R.id.chatroom_item_head)
        FCHeadImageView mHeadView;
        @BindView(R.id.chatroom_item_fail)
        ImageView mFailSendView;
        @BindView(R.id.chatroom_item_content)
        FCImageView mContentView;
        @BindView(R.id.chatroom_video_play_button)
        ImageView mVideoPlay;
        @BindView(R.id.chatroom_video_play_surface)
        SurfaceView mVideoSurfaceView;

        /**
         * Position and snap are saved at bind time so click handlers and popup callbacks report
         * the row they were bound for.
         */
        private int position;
        SnapModel snap;

        public ChatRoomVideoViewHolder(View itemView) {
            super(itemView);
            setOnClickListener(this);

        }

        @Override
        public void bindData(int position) {
            this.position = position;
            snap = snaps.get(position);
            if (snap != null) {

                // The avatar URL is stored as the view's tag and the old drawable is cleared
                // first, so a recycled row does not keep showing the previous sender's picture
                // while the new one loads; an empty URL gets the default image.
                String head = snap.getHeadUrl();
                if (!TextUtils.isEmpty(head)) {
                    mHeadView.setTag(head);
                    mHeadView.setImageDrawable(null);
                    if (mHeadView.getTag().equals(head)) {
                        ImageLoaderUtils.loadImageWithOption(FCApplication.getPictureService(), snap.getHeadUrl(), mHeadView, true);
                    } else {
                        mHeadView.setImageResource(R.drawable.app_image_default);
                    }
                } else {
                    mHeadView.setImageResource(R.drawable.app_image_default);
                }

                mHeadView.setOnClickListener(this);

                // The time label is shown on the first row, and on later rows whenever
                // CommonUtils.getMinuteRemainder for this and the previous message is above 5. A
                // value of 6 shows it, and a value of 5 hides it with GONE.
                if (position > 0) {
                    SnapModel pre = snaps.get(position - 1);
                    long difftime = CommonUtils.getMinuteRemainder(snap.getTime(), pre.getTime());
                    Logger.debug("jdoe at sign difftime is = " + difftime);
                    if (difftime > 5) {
                        mTimeView.setVisibility(View.VISIBLE);
                        mTimeView.setText(CommonUtils.formatChatTime(snap.getTime()));
                    } else {
                        mTimeView.setVisibility(View.GONE);
                    }
                } else {
                    mTimeView.setVisibility(View.VISIBLE);
                    mTimeView.setText(CommonUtils.formatChatTime(snap.getTime()));
                }

                // The video row shows the cover image, not the video, until play is tapped; an
                // empty cover URL falls back to the default image.
                final String imageUrl = snap.getCoverUrl();
                mContentView.setTag(imageUrl);
                mContentView.setImageDrawable(null);
                if (!TextUtils.isEmpty(imageUrl) && mContentView.getTag().equals(imageUrl)) {
                    ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), imageUrl, mContentView);
                } else {
                    mContentView.setImageResource(R.drawable.app_image_default);
                }

                // Play taps reach onClick below through this holder as the listener.
                mVideoPlay.setOnClickListener(this);

                // A new popup is attached on every bind. Its action reports the holder's position
                // field, and the video row leaves onCopy empty.
                PopupMenu popup = new PopupMenu(context);
                popup.setOptions(new PopupOptions(context, PopupPosition.TOP_RIGHT));
                popup.attach(mContentView, 3, new PopupMenu.PopupMenuListener() {
                    @Override
                    public void onCopy() {

                    }

                    @Override
                    public void onAction() {
                        if (ChatContentAdapter.this.itemListener != null) {
                            ChatContentAdapter.this.itemListener.onItemLongClick(ChatRoomVideoViewHolder.this.position);
                        }
                    }
                });
                // Runs last so the status icon reflects this message after recycling.
                updateSendStatus(snap, mFailSendView);
            }
        }

        @Override
        public void onClick(View v) {
            // Ignores taps until bindData has stored a message.
            if (snap != null) {
                switch (v.getId()) {
                    case R.id.chatroom_item_head:
                        if (ChatContentAdapter.this.itemListener != null) {
                            ChatContentAdapter.this.itemListener.onItemAction(position);
                        }
                        break;
                    case R.id.chatroom_video_play_button:
                        snap.markPlayed();
                        // The one player is made for the row whose play is tapped, on its surface.
                        if (videoPlayer != null) {
                            videoPlayer.release();
                            videoPlayer = null;
                        }
                        videoPlayer = new VideoPlayer(context, mVideoSurfaceView);
                        // The callbacks replace the cover and play button with the surface when
                        // playback is ready, and put them back when it ends.
                        videoPlayer.setListener(new VideoPlayer.PlayerCallback() {
                            @Override
                            public void onPrepared() {
                                mVideoPlay.setVisibility(View.GONE);
                                mContentView.setVisibility(View.GONE);
                                mVideoSurfaceView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onProgress(long time) {

                            }

                            @Override
                            public void onEnd() {
                                mContentView.setVisibility(View.VISIBLE);
                                mVideoSurfaceView.setVisibility(View.GONE);
                                mVideoPlay.setVisibility(View.VISIBLE);
                            }
                        });

                        videoPlayer.stop();
                        mVideoSurfaceView.setVisibility(View.GONE);
                        mVideoSurfaceView.setVisibility(View.VISIBLE);
                        videoPlayer.loadUrl(snap.getVideoUrl());
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * Text row: shows the message text with a long-press popup offering copy and action, plus the
     * same avatar, time and status handling as the other rows.
     */
    class ChatRoomTextViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.chatroom_item_time)
        TextView mTimeView;
        @BindView(R.id.chatroom_item_head)
        FCHeadImageView mHeadView;
        @BindView(R.id.chatroom_item_content)
        TextView mContentView;
        @BindView(R.id.chatroom_item_fail)
        ImageView mFailSendView;

        private int position;

        public ChatRoomTextViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            this.position = position;
            // Declared final so the copy callback below copies the text of the message this bind
            // showed.
            final SnapModel snap = snaps.get(position);
            if (snap != null) {

                String head = snap.getHeadUrl();
                if (!TextUtils.isEmpty(head)) {
                    mHeadView.setTag(head);
                    mHeadView.setImageDrawable(null);
                    if (mHeadView.getTag().equals(head)) {
                        ImageLoaderUtils.loadImageWithOption(FCApplication.getPictureService(), snap.getHeadUrl(), mHeadView, true);
                    } else {
                        mHeadView.setImageResource(R.drawable.app_image_default);
                    }
                } else {
                    mHeadView.setImageResource(R.drawable.app_image_default);
                }

                mHeadView.setOnClickListener(this);

                if (position > 0) {
                    SnapModel pre = snaps.get(position - 1);
                    // Same time rule as the other rows: the label is shown for the first row or
                    // when the minute value from the previous message exceeds 5.
                    if (CommonUtils.getMinuteRemainder(snap.getTime(), pre.getTime()) > 5) {
                        mTimeView.setVisibility(View.VISIBLE);
                        mTimeView.setText(CommonUtils.formatChatTime(snap.getTime()));
                    } else {
                        mTimeView.setVisibility(View.GONE);
                    }
                } else {
                    mTimeView.setVisibility(View.VISIBLE);
                    mTimeView.setText(CommonUtils.formatChatTime(snap.getTime()));
                }

                mContentView.setText(snap.getContent());
                PopupMenu popup = new PopupMenu(context);
                popup.setOptions(new PopupOptions(context, PopupPosition.TOP_RIGHT));
                // Text rows attach the popup with 1 and give it a working copy action; the other
                // row kinds pass 3 and leave onCopy empty.
                popup.attach(mContentView, 1, new PopupMenu.PopupMenuListener() {
                    @Override
                    public void onCopy() {
                        AppUtils.showToast("");
                        // setText replaces whatever the clipboard held with this message's
                        // content.
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(snap.getContent());
                    }

                    @Override
                    public void onAction() {
                        if (ChatContentAdapter.this.itemListener != null) {
                            ChatContentAdapter.this.itemListener.onItemLongClick(ChatRoomTextViewHolder.this.position);
                        }
                    }
                });

                updateSendStatus(snap, mFailSendView);
            }
        }

        @Override
        public void onClick(View v) {
            // Only avatar taps reach here; they pass the bound position to the item listener.
            switch (v.getId()) {
                case R.id.chatroom_item_head:
                    if (ChatContentAdapter.this.itemListener != null) {
                        ChatContentAdapter.this.itemListener.onItemAction(position);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Image row: shows a rounded picture that opens in ImageViewActivity when tapped.
     */
    class ChatRoomImageViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.chatroom_item_time)
        TextView mTimeView;
        @BindView(R.id.chatroom_item_head)
        FCHeadImageView mHeadView;
        @BindView(R.id.chatroom_item_fail)
        ImageView mFailSendView;
        @BindView(R.id.chatroom_item_content)
        FCRoundingImageView mContentView;
        private int position;

        public ChatRoomImageViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            this.position = position;

            final SnapModel snap = snaps.get(position);
            if (snap != null) {

                String head = snap.getHeadUrl();
                if (!TextUtils.isEmpty(head)) {
                    mHeadView.setTag(head);
                    mHeadView.setImageDrawable(null);
                    if (mHeadView.getTag().equals(head)) {
                        ImageLoaderUtils.loadImageWithOption(FCApplication.getPictureService(), snap.getHeadUrl(), mHeadView, true);
                    } else {
                        mHeadView.setImageResource(R.drawable.app_image_default);
                    }
                } else {
                    mHeadView.setImageResource(R.drawable.app_image_default);
                }

                mHeadView.setOnClickListener(this);

                if (position > 0) {
                    SnapModel pre = snaps.get(position - 1);
                    long difftime = CommonUtils.getMinuteRemainder(snap.getTime(), pre.getTime());
                    Logger.debug("jdoe at sign difftime is = " + difftime);
                    if (difftime > 5) {
                        mTimeView.setVisibility(View.VISIBLE);
                        mTimeView.setText(CommonUtils.formatChatTime(snap.getTime()));
                    } else {
                        mTimeView.setVisibility(View.GONE);
                    }
                } else {
                    mTimeView.setVisibility(View.VISIBLE);
                    mTimeView.setText(CommonUtils.formatChatTime(snap.getTime()));
                }

                // Declared final so the tap handler below opens the picture this bind showed.
                final String imageUrl = snap.getImageUrl();
                mContentView.setTag(imageUrl);
                mContentView.setImageDrawable(null);
                if (!TextUtils.isEmpty(imageUrl) && mContentView.getTag().equals(imageUrl)) {
                    if (imageUrl.startsWith("http://")) {
                        ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), imageUrl, mContentView,
                                (int) context.getResources().getDimension(R.dimen.chatbox_room_image_w_or_h),
                                (int) context.getResources().getDimension(R.dimen.chatbox_room_image_w_or_h));

                    } else {
                        ImageLoaderUtils.loadLocalImage(FCApplication.getPictureService(), imageUrl, mContentView);
                    }
                } else {
                    mContentView.setImageResource(R.drawable.app_image_default);
                }

                PopupMenu popup = new PopupMenu(context);

                popup.setOptions(new PopupOptions(context, PopupPosition.TOP_RIGHT));

                popup.attach(mContentView, 3, new PopupMenu.PopupMenuListener() {
                    @Override
                    public void onCopy() {

                    }

                    @Override
                    public void onAction() {
                        if (ChatContentAdapter.this.itemListener != null) {
                            ChatContentAdapter.this.itemListener.onItemLongClick(ChatRoomImageViewHolder.this.position);
                        }
                    }
                });

                mContentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The viewer takes a list and a start index. Here the list holds just this
                        // picture, so the index is always 0.
                        ArrayList<String> images = new ArrayList<>();
                        images.add(imageUrl);

                        Intent intent = new Intent(context, ImageViewActivity.class);
                        intent.putStringArrayListExtra("images", images);
                        intent.putExtra("clickedIndex", 0);
                        // NEW_TASK is needed because context need not be an Activity, and starting
                        // an activity from any other context requires it. EXCLUDE_FROM_RECENTS
                        // keeps the viewer out of the recent tasks list.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(intent);
                    }
                });
                updateSendStatus(snap, mFailSendView);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.chatroom_item_head:
                    if (ChatContentAdapter.this.itemListener != null) {
                        ChatContentAdapter.this.itemListener.onItemAction(position);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Party row: shows a grid of member avatars and opens the party in MainActivity when tapped.
     */
    class ChatRoomPartyViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.chatroom_item_time)
        TextView mTimeView;
        @BindView(R.id.chatroom_item_head)
        FCHeadImageView mHeadView;
        @BindView(R.id.chatroom_item_fail)
        ImageView mFailSendView;
        @BindView(R.id.chatroom_party_content_layout)
        GroupIconGridView mGroupIcons;
        @BindView(R.id.chatroom_party_main_layout)
        RelativeLayout mPartyLayout;

        private int position = 0;

        public ChatRoomPartyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            this.position = position;

            final SnapModel snap = snaps.get(position);
            if (snap != null) {

                String head = snap.getHeadUrl();
                if (!TextUtils.isEmpty(head)) {
                    mHeadView.setTag(head);
                    mHeadView.setImageDrawable(null);
                    if (mHeadView.getTag().equals(head)) {
                        ImageLoaderUtils.loadImageWithOption(FCApplication.getPictureService(), snap.getHeadUrl(), mHeadView, true);
                    } else {
                        mHeadView.setImageResource(R.drawable.app_image_default);
                    }
                } else {
                    mHeadView.setImageResource(R.drawable.app_image_default);
                }

                mHeadView.setOnClickListener(this);

                if (position > 0) {
                    SnapModel pre = snaps.get(position - 1);
                    long difftime = CommonUtils.getMinuteRemainder(snap.getTime(), pre.getTime());
                    if (difftime > 5) {
                        mTimeView.setVisibility(View.VISIBLE);
                        mTimeView.setText(CommonUtils.formatChatTime(snap.getTime()));
                    } else {
                        // Unlike the other rows, a hidden time label here is INVISIBLE, so it
                        // keeps its space in the layout.
                        mTimeView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mTimeView.setVisibility(View.VISIBLE);
                    mTimeView.setText(CommonUtils.formatChatTime(snap.getTime()));
                }

                // Avatar URLs come from the message as one comma-separated string, which is split
                // and passed through copyFirstFour; an empty or null result leaves the grid
                // unchanged.
                String heads = snap.getPartyHeads();
                if (!TextUtils.isEmpty(heads)) {
                    String[] headStr = heads.split(",");
                    ArrayList<String> urls = snap.copyFirstFour(headStr);
                    if (urls != null && !urls.isEmpty()) {
                        mGroupIcons.setImages(urls);
                    }
                } else {
                    // Without stored heads, member avatars come from the app's current party only
                    // when its id matches this message's party. A different current party leaves
                    // the grid unchanged, and no current party shows just the sender's avatar.
                    long id = snap.getPartyId();
                    FCParty parry = FCApplication.getInstance().getCurrentParty();
                    if (parry != null) {
                        if (id == parry.id) {
                            mGroupIcons.setImages(parry.getMemberListHeadUrls());
                        }
                    } else {
                        ArrayList<String> urls = new ArrayList<String>();
                        urls.add(snap.getHeadUrl());
                        mGroupIcons.setImages(urls);
                    }
                }

                PopupMenu popup = new PopupMenu(context);
                popup.setOptions(new PopupOptions(context, PopupPosition.TOP_RIGHT));

                // The popup is attached to the whole party layout rather than to the grid.
                popup.attach(mPartyLayout, 3, new PopupMenu.PopupMenuListener() {
                    @Override
                    public void onCopy() {

                    }

                    @Override
                    public void onAction() {
                        if (ChatContentAdapter.this.itemListener != null) {
                            ChatContentAdapter.this.itemListener.onItemLongClick(ChatRoomPartyViewHolder.this.position);
                        }
                    }
                });

                mPartyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The message is looked up again at tap time from the holder's position,
                        // so the tap acts on whatever snaps now holds at that index.
                        SnapModel snap = snaps.get(ChatRoomPartyViewHolder.this.position);
                        if( snap != null ){
                            Intent intent = new Intent();
                            intent.putExtra("invited_party_id", snap.getPartyId());
                            intent.putExtra("invited_party_key", snap.getPartyKey());
                            // The party id and key travel as extras with source 6. MainActivity is
                            // started from the application context, which is why NEW_TASK is
                            // added.
                            intent.putExtra("invited_party_source", 6);
                            intent.setClass(FCApplication.getAppContext(), MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            FCApplication.getAppContext().startActivity(intent);
                        }
                    }
                });
                updateSendStatus(snap, mFailSendView);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.chatroom_item_head:
                    if (ChatContentAdapter.this.itemListener != null) {
                        ChatContentAdapter.this.itemListener.onItemAction(position);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Weak-message row: only a time label and a line of text, with no avatar, popup or send
     * status.
     */
    class ChatRoomWeakMsgViewHolder extends BaseViewHolder {
        @BindView(R.id.chatroom_item_time)
        TextView mTimeView;
        @BindView(R.id.chatroom_item_weakmsg)
        TextView mWeakMsg;

        public ChatRoomWeakMsgViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            // This holder keeps no position or message field, since nothing in it is clickable.
            SnapModel snap = snaps.get(position);
            if (snap != null) {
                if (position > 0) {
                    SnapModel pre = snaps.get(position - 1);
                    long difftime = CommonUtils.getMinuteRemainder(snap.getTime(), pre.getTime());
                    if (difftime > 5) {
                        mTimeView.setVisibility(View.VISIBLE);
                        mTimeView.setText(CommonUtils.formatChatTime(snap.getTime()));
                    } else {
                        mTimeView.setVisibility(View.GONE);
                    }
                } else {
                    mTimeView.setVisibility(View.VISIBLE);
                    mTimeView.setText(CommonUtils.formatChatTime(snap.getTime()));
                }

                // The time text is set again after the visibility choice, so it is filled in even
                // when the label is hidden.
                mTimeView.setText(CommonUtils.formatChatTime(snap.getTime()));
                mWeakMsg.setText(snap.getContent());
            }
        }
    }

    /**
     * Set through setResendListener; updateSendStatus calls onResend with the message whose fail
     * icon was tapped.
     */
    public interface ResendListener {
        void onResend(SnapModel snap);
    }
}
