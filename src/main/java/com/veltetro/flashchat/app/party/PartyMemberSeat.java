/*
 * Models one member tile in a party room, backed by a ViewGroup whose children it looks up once in
 * setup and then toggles. refreshView picks what the tile shows from seatType, streamStatus,
 * isSpeaking and whether the seat's buddy is the current user, placing the member's video
 * SurfaceView behind the other children. Gifts and emojis each play one at a time from their own
 * FIFO queue, and the next item starts from the frame-animation finish listener. Eat-game and
 * dice-game events, keyed by small integer codes, drive a bounded food queue, flash animations,
 * sounds and dice images. setup must run, through a factory, before any other view method, since
 * they all use the fields it fills.
 */
package com.veltetro.flashchat.app.party;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.game.FoodProvider;
import com.veltetro.flashchat.app.game.GameMainLayout;
import com.veltetro.flashchat.app.game.model.EatGameEndResources;
import com.veltetro.flashchat.app.game.model.GameComponent;
import com.veltetro.flashchat.app.game.model.GameSeat;
import com.veltetro.flashchat.app.game.model.Point2D;
import com.veltetro.flashchat.app.party.gift.GiftAnimationView;
import com.veltetro.flashchat.app.party.gift.PartyGiftItem;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.components.rpc.http.model.HDEmojiResource;
import com.veltetro.flashchat.components.rpc.http.model.HDGiftResource;
import com.veltetro.flashchat.proto.buddyrequest.AuvBuddyRequest;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.partygame.dice.AuvPartyGameDice;
import com.veltetro.flashchat.proto.partygame.eat.AuvPartyGameEat;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.ui.view.FCImageView;
import com.veltetro.flashchat.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.flashchat.ui.view.FrameAnimationPathsImageView;
import com.veltetro.flashchat.ui.view.IconTextBtn;
import com.veltetro.flashchat.ui.view.IconTextBtnVertical;
import com.veltetro.flashchat.util.ImageLoaderUtils;
import com.veltetro.guideflotation.ScreenUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Seats are equal when their codeId matches, so collections of seats treat two instances for the
 * same code as one entry.
 */
public class PartyMemberSeat {

    /**
     * Stream states compared by refreshView, showHeadState and showSurfaceView; a new seat starts
     * at STREAM_EMPTY unless a factory passes another status.
     */
    public static int STREAM_EMPTY = 0;
    public static int STREAM_ACTIVE = 1;
    public static int STREAM_CLOSED = 2;
    public static int STREAM_TEMP_AWAY = 3;
    public static int STREAM_VIDEO_PAUSED = 4;

    /**
     * Five background color resources; randomBgColor picks one per seat during setup, and it is
     * applied only to seats that are not the current user.
     */
    public static final int[] MEMBER_BG_COLORS = new int[]{
            R.color.party_member_bg1, R.color.party_member_bg2, R.color.party_member_bg3,
            R.color.party_member_bg4, R.color.party_member_bg5
    };

    public ViewGroup itemView;
    public SurfaceView surfaceView;
    public FCHeadImageView headImage;
    public IconTextBtn addBuddyButton;
    public ImageView statusIcon;
    public View rushMikeBlankLayout;
    public View rushMikeLayout;
    public FCHeadImageView rushMikeUserHead;
    public ProgressBar mikeRushProgress;
    public View rushMikeToolLayout;
    public IconTextBtnVertical rushMikeLeftBtn;
    public IconTextBtnVertical rushMikeRightBtn;
    public BuddyModel buddy;
    /**
     * Sole identity of the seat: equals compares only this value and hashCode returns it
     * unchanged.
     */
    public int codeId;
    public boolean isFlagged = false;
    public int streamStatus = STREAM_EMPTY;
    /**
     * For a rush-mike seat (seatType 2) this chooses the rush-mike layout. For ordinary seats it
     * decides whether the tool layout is shown.
     */
    public boolean isSpeaking;
    public int defaultStreamStatus = STREAM_ACTIVE;
    /**
     * refreshView reads 2 as a rush-mike seat and 1 as a rush-mike placeholder; any other value is
     * an ordinary seat driven by streamStatus.
     */
    public int seatType;

    public int seatFlagFirst;
    public int seatFlagSecond;
    public int seatFlagThird;
    public int seatFlagFourth;

    private GiftAnimationView giftAnimationView;   // 礼物展示view
    public GiftAnimationView emojiAnimationView;   // 表情动画
    private FCImageView giftFlyImage;

    public int bgColor;
    public View repeatBg;

    public GameMainLayout gameMainLayout;
    private FrameAnimationDrawableImageView eatAnimationView;

    public ImageView joinGameStatusView;
    public IconTextBtn joinGamePlayingView;
    /**
     * Holds at most six components: food GameSeats followed by a Point2D marker. It is created on
     * the first playing event that needs it and dropped on the game-ended event.
     */
    private BlockingQueue<GameComponent> eatFoodQueue;
    /**
     * Last food taken from the queue. Reset nulls it, and the delayed runnables check for null, so
     * a food scheduled before a reset is never added afterwards.
     */
    private GameSeat currentFood;
    private Context context;
    private int screenWidth;
    private int screenHeight;
    private RelativeLayout diceLayout;
    private ImageView diceOneView;
    private ImageView diceTwoView;
    private TextView diceResultView;
    private LinearLayout diceShowLayout;
    private SoundPool soundPool;

    public PartyMemberSeat () {

    }

    public PartyMemberSeat(int codeId) {
        this.codeId = codeId;
    }
    
    /**
     * Inflates a fresh party_member_item with no parent, then lets setup place the surface view
     * inside it. The caller must still add itemView to a container.
     */
    public static PartyMemberSeat createSeat(int codeId, Context ctx, SurfaceView surfaceView, int status, BuddyModel buddy, int seatType) {
        PartyMemberSeat seat = new PartyMemberSeat();
        seat.codeId = codeId;
        seat.streamStatus = status;
        seat.buddy = buddy;
        seat.seatType = seatType;
        seat.itemView = (ViewGroup) LayoutInflater.from(ctx).inflate(R.layout.party_member_item, null);
        seat.surfaceView = surfaceView;
        seat.setup(ctx);
        return  seat;
    }

    /**
     * Uses a caller-supplied root instead of inflating, and calls setup with withSurface false.
     * The surface is stored but not attached; setSurfaceView attaches one later.
     */
    public static PartyMemberSeat createSeatInLayout(int codeId, Context ctx,
                                                     ViewGroup rootView, SurfaceView surfaceView, int status, BuddyModel buddy, int seatType) {
        PartyMemberSeat seat = new PartyMemberSeat();
        seat.codeId = codeId;
        seat.streamStatus = status;
        seat.buddy = buddy;
        seat.seatType = seatType;
        seat.itemView = rootView;
        seat.surfaceView = surfaceView;
        seat.setup(ctx, false);
        return  seat;
    }

    /**
     * Each finished gift frame animation pulls the next queued gift. This listener is the only way
     * the gift queue advances after the first item.
     */
    private FrameAnimationPathsImageView.FrameAnimationListener giftAnimEndListener = new FrameAnimationPathsImageView.FrameAnimationListener() {
        @Override
        public void onFinished() {
            playNextGift();
        }
    };

    private FrameAnimationPathsImageView.FrameAnimationListener emojiAnimEndListener = new FrameAnimationPathsImageView.FrameAnimationListener() {
        @Override
        public void onFinished() {
            playNextEmoji();
        }
    };

    /**
     * Convenience overload that always attaches the surface view.
     */
    void setup(Context ctx) {
        setup(ctx, true);
    }

    /**
     * Caches the screen size for updateDiceSize, binds every child view and both animation
     * listeners, picks the background color, and ends with refreshView. A child id that is missing
     * from the layout leaves a null field, and the later calls on it throw.
     */
    void setup(Context ctx, boolean withSurface) {

        screenHeight = ScreenUtil.getScreenHeight(ctx);
        screenWidth = ScreenUtil.getScreenWidth(ctx);
        context = ctx;

        // The surface is inserted at index 0 with MATCH_PARENT in both directions (-1, -1), so it
        // fills the tile and draws beneath the avatar, icons and overlays added by the layout.
        if(withSurface && surfaceView != null) {
            detachFromParent(surfaceView);
            itemView.addView(this.surfaceView, 0, new FrameLayout.LayoutParams(-1, -1));
        }

        // Tagging the view with this seat lets code holding only the view recover the seat object.
        itemView.setTag(this);
        statusIcon =  (ImageView)itemView.findViewById(R.id.members_status_icon);
        headImage = (FCHeadImageView) itemView.findViewById(R.id.member_head);
        addBuddyButton = (IconTextBtn)itemView.findViewById(R.id.add_buddy);
        rushMikeBlankLayout = itemView.findViewById(R.id.rush_mike_blank_lay);
        rushMikeLayout = itemView.findViewById(R.id.rush_mike_lay) ;
        rushMikeUserHead = (FCHeadImageView)itemView.findViewById(R.id.rush_mike_user_head);
        mikeRushProgress = (ProgressBar)itemView.findViewById(R.id.mike_rush_progress);
        rushMikeToolLayout = itemView.findViewById(R.id.rush_mike_tool_lay);
        rushMikeLeftBtn = (IconTextBtnVertical)itemView.findViewById(R.id.rush_mike_tool_left_btn);
        rushMikeRightBtn = (IconTextBtnVertical)itemView.findViewById(R.id.rush_mike_tool_right_btn);

        giftAnimationView = (GiftAnimationView)itemView.findViewById(R.id.gift_animation);
        emojiAnimationView = (GiftAnimationView)itemView.findViewById(R.id.emoji_animation);
        repeatBg = itemView.findViewById(R.id.repeat_bg);
        joinGameStatusView = (ImageView)itemView.findViewById(R.id.join_game_status_view);
        joinGamePlayingView = (IconTextBtn)itemView.findViewById(R.id.join_game_playing_view);

        gameMainLayout = (GameMainLayout)itemView.findViewById(R.id.games_main_layout);
        eatAnimationView = (FrameAnimationDrawableImageView)itemView.findViewById(R.id.games_eat_animation_view);

        diceLayout = (RelativeLayout)itemView.findViewById(R.id.game_dice_main_layout);
        diceOneView = (ImageView)itemView.findViewById(R.id.game_dice_one);
        diceTwoView = (ImageView)itemView.findViewById(R.id.game_dice_two);
        diceResultView = (TextView)itemView.findViewById(R.id.game_dice_result);
        diceShowLayout = (LinearLayout)itemView.findViewById(R.id.game_dice_show_layout);

        giftAnimationView.setFrameAnimationListener(giftAnimEndListener);
        emojiAnimationView.setFrameAnimationListener(emojiAnimEndListener);

        addBuddyButton.setText(ctx.getString(R.string.add_buddy2));
        addBuddyButton.setIconDrawable(R.drawable.btn_add_user);
        // Tapping swaps the label for a loading spinner and sends a buddy request for the seat's
        // current buddy. With no buddy the tap does nothing. The response only feeds analytics.
        addBuddyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buddy != null) {
                    addBuddyButton.setText("");
                    addBuddyButton.showLoading();
                    final long buddyId = buddy.id;
                    RpcClient.sendBuddyRequest(buddyId, SyncManager.getBuddyVersion(), SyncManager.getChatboxVersion(),
                            AuvBuddyRequest.SendBuddyRequestReq.SourceType.FROM_PARTY, 0,
                            new TcpConnectionManager.ResponseCallback() {
                                @Override
                                public void onResponse(AuvMessage.Message msg, int errType) {
                                    // Success needs both a transport result of 1 and an unpacked
                                    // common response whose code is 0. Any other errType, or a
                                    // response that cannot be unpacked, counts as failure.
                                    boolean ok = true;
                                    if (errType == 1) {
                                        AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(msg);
                                        if (rsp != null) {
                                            ok = 0 == rsp.getCode();
                                        } else {
                                            ok = false;
                                        }
                                    } else {
                                        ok = false;
                                    }
                                    AnalyticsTracker.trackEventFlag(context, "Party 小提示", buddyId + "", ok);
                                }
                            });
                }
            }
        });
        // bgColor must be set before refreshView, which paints it onto non-self tiles.
        bgColor = randomBgColor(ctx);
        refreshView();
    }

    /**
     * The parent, when present, must be a FrameLayout, or the cast throws ClassCastException.
     * Detaching first matters because addView throws if the child already has a parent.
     */
    public static void detachFromParent(SurfaceView svw) {
        ViewParent parent = svw.getParent();
        if (parent != null) {
            ((FrameLayout)parent).removeView(svw);
        }
    }

    /**
     * Null and other types are unequal; the same instance is always equal; otherwise equality is
     * codeId alone. Two seats built with codeId 7 but different buddies compare equal.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal = true;
        if(o == null || !(o instanceof PartyMemberSeat)) {
            equal = false;
        } else if(o != this && codeId != ((PartyMemberSeat)o).codeId) {
            equal = false;
        }
        return  equal;
    }

    @Override
    public int hashCode() {
        return codeId;
    }

    public boolean isStreamEmpty() {
        return streamStatus == STREAM_EMPTY;
    }

    public boolean isSelf() {
        return buddy != null && buddy.id == FCApplication.getCurrentUserId();
    }

    public boolean isRushMike() {
        return seatType == 2;
    }

    /**
     * Starts by hiding all three rush-mike layouts and the status icon, then re-shows only what
     * the current seatType and streamStatus call for. Repeated calls therefore never leave stale
     * overlays.
     */
    public void refreshView() {

        this.rushMikeLayout.setVisibility(View.GONE);
        this.rushMikeBlankLayout.setVisibility(View.GONE);
        this.rushMikeToolLayout.setVisibility(View.GONE);

        statusIcon.setVisibility(View.GONE);

        // Only other members get the random background and the repeat background. Branches below
        // may still force repeatBg visible for self in some stream states.
        if(!isSelf()) {
            itemView.setBackgroundColor(bgColor);
            repeatBg.setVisibility(View.VISIBLE);
        } else {
            repeatBg.setVisibility(View.GONE);
        }

        // 2: rush mike seat, 1: rush mike placeholder
        if(this.seatType == 2) {
            // While someone holds the rush mike, the big avatar is hidden and the rush-mike layout
            // shows the speaker's head.
            if(isSpeaking) {
                headImage.setVisibility(View.GONE);
                this.rushMikeLayout.setVisibility(View.VISIBLE);
                if(this.buddy != null) {
                    ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), buddy.head_url, rushMikeUserHead);
                }
            } else {
                this.rushMikeLayout.setVisibility(View.GONE);
            }

        } else if (this.seatType == 1){
            this.rushMikeBlankLayout.setVisibility(View.VISIBLE);
        } else {
            // Ordinary seats: EMPTY hides the avatar and add-buddy button; ACTIVE shows a 200x200
            // avatar; CLOSED hides avatar and repeat background; TEMP_AWAY and VIDEO_PAUSED show
            // the avatar plus a status badge.
            if (this.streamStatus == STREAM_EMPTY ) {
                headImage.setVisibility(View.GONE);
                addBuddyButton.setVisibility(View.GONE);
            } else if (this.streamStatus == STREAM_ACTIVE ) {
                headImage.setVisibility(View.VISIBLE);
                repeatBg.setVisibility(View.VISIBLE);
                if(this.buddy != null) {
                    ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), buddy.head_url, headImage, 200, 200);
                }
            } else if (this.streamStatus == STREAM_CLOSED) {
                headImage.setVisibility(View.GONE);
                repeatBg.setVisibility(View.GONE);
            } else if (this.streamStatus == STREAM_TEMP_AWAY) {
                headImage.setVisibility(View.VISIBLE);
                repeatBg.setVisibility(View.VISIBLE);
                if(this.buddy != null) {
                    ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), buddy.head_url, headImage, 200, 200);
                }
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.ic_member_status_tempaway);
            } else if (this.streamStatus == STREAM_VIDEO_PAUSED) {
                headImage.setVisibility(View.VISIBLE);
                repeatBg.setVisibility(View.VISIBLE);
                if(this.buddy != null) {
                    ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(),  buddy.head_url, headImage, 200, 200);
                }
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.ic_member_status_video_pause);
            }

            // Only ordinary seats reach this, so the tool layout follows isSpeaking here. The
            // rush-mike branches keep it hidden because of the reset at the top of the method.
            setToolsVisible(isSpeaking);
        }
    }

    /**
     * Detaches the old surface and installs the new one at index 0, full size. Passing null
     * detaches the current surface but leaves the field pointing at it.
     */
    public void setSurfaceView(SurfaceView surfaceView) {
        if(this.surfaceView != null) {
            detachFromParent(this.surfaceView);
        }

        if(surfaceView != null) {
            this.surfaceView = surfaceView;
            detachFromParent(this.surfaceView);
            itemView.addView(this.surfaceView, 0, new FrameLayout.LayoutParams(-1, -1));
        }
    }

    /**
     * Index ranges over 0..4, one per entry of MEMBER_BG_COLORS, and the resource is resolved to a
     * color int.
     */
    private int randomBgColor(Context ctx) {
        Random rand = new Random();
        int index = rand.nextInt(MEMBER_BG_COLORS.length);
        return ctx.getResources().getColor(MEMBER_BG_COLORS[index]);
    }

    /**
     * Takes a fraction and sets the fraction times 100, truncated: 0.375 becomes 37, and 1.0
     * becomes 100.
     */
    public void setRushProgress(float progress) {
        this.mikeRushProgress.setProgress((int) (progress * 100));
    }

    public void setToolsVisible(boolean visible) {
        if(visible) {
            rushMikeToolLayout.setVisibility(View.VISIBLE);
        } else {
            rushMikeToolLayout.setVisibility(View.GONE);
        }
    }

    public IconTextBtnVertical getRushMikeLeftBtn() {
        return rushMikeLeftBtn;
    }

    public IconTextBtnVertical getRushMikeRightBtn() {return rushMikeRightBtn;}

    private LinkedList<PartyGiftItem> giftQueue = new LinkedList<PartyGiftItem>();
    private boolean isGiftPlaying;
    /**
     * Starts playback only when the queue is idle. Otherwise the item waits until a finish
     * listener or the fly-in end calls playNextGift.
     */
    public void enqueueGift(PartyGiftItem item) {
        // offer appends at the tail and poll takes from the head, so gifts play in arrival
        // order.
        giftQueue.offer(item);
        if(!isGiftPlaying) {
            playNextGift();
        }
    }

    /**
     * Both the modulus in wrapCoordinate and the divisor that turns a wrapped coordinate into a
     * fraction passed to GameMainLayout.
     */
    float scaleBase = 256f;

    // 10: joined, 11: playing, 12: no change, 13: reset, 14: game ended
    public void onEatGameEvent(int etp, AuvPartyGameEat.EatGamePlayer player,boolean firstPlaying,int firstBite) {
        // Joined shows the waiting badge. Playing updates the count badge and the food drawing.
        // Reset clears state but keeps the queue. Game ended also frees the sound pool and the
        // queue. Other codes, including 12, do nothing.
        if(etp == 10){
            joinGameStatusView.setVisibility(View.VISIBLE);
        }else if(etp == 11){
            joinGameStatusView.setVisibility(View.GONE);
            if(player != null){
                int bite = player.getBite();
                // Food is redrawn only when there is none yet, when forced, or when the server
                // count differs from the stored one. On a forced first update, firstBite replaces
                // the player's bite.
                if(currentFood == null || firstPlaying || currentFood.getCount() != player.getBite()) {
                    if(firstPlaying){
                        bite = firstBite;
                    }
                    // Every third bite finishes a food and triggers the flash animation; every
                    // fifteenth also uses the empty-image frames. For example, bite 9 flashes,
                    // bite 15 flashes with the empty frames, and bite 4 only plays the eat sound.
                    // Sounds play only on the current user's own device.
                    if (bite > 0 && bite % 3 == 0) {
                        eatAnimationView.setVisibility(View.VISIBLE);
                        eatAnimationView.clearAnimation();
                        if(bite % 15 == 0){
                            if(player.getPlayerUid() == FCApplication.getCurrentUserId()){
                                playSoundRes(R.raw.eat_game_perfect);
                            }
                            eatAnimationView.setFrames((ArrayList) EatGameEndResources.getEmptyImageIds(), 80);
                        }else{
                            if(player.getPlayerUid() == FCApplication.getCurrentUserId()){
                                playSoundRes(R.raw.eat_game_food_out);
                            }
                        }
                        eatAnimationView.startAnimation(false);
                        Logger.info("devuser at sign >>> myself player bite= " + bite + toString() + "force = " + firstPlaying);

                    } else if (bite > 0) {
                        if(player.getPlayerUid() == FCApplication.getCurrentUserId()){
                            playSoundRes(R.raw.eat_game_eat);
                        }
                    }
                    int foodType = player.getFoodType();
                    int foodSubType = player.getFoodSubtype();
                    setEatStatus(true,bite,foodType);

                    // The layout is emptied before each redraw, so only the food chosen below
                    // stays on screen.
                    gameMainLayout.removeAllViews();
                    gameMainLayout.invalidate();
                    try {
                        if(eatFoodQueue == null){
                            eatFoodQueue = new ArrayBlockingQueue<GameComponent>(6);
                        }
                        // An empty queue means no batch has been loaded yet, so takeEatItem fills
                        // it and shows the first food. Otherwise the next entry is taken; it is
                        // never empty here, so take does not block.
                        if(eatFoodQueue.isEmpty()){
                            takeEatItem(bite,foodType,foodSubType,player.getXSeed(),player.getYSeed());
                        }else{
                            GameComponent item = eatFoodQueue.take();
                            if(item instanceof Point2D){
                                eatFoodQueue.clear();
                                Point2D flag = (Point2D)item;
                                // Reaching the Point2D marker means the batch ran out. The queue
                                // is cleared and refilled at the marker's stored coordinates; when
                                // the seat and the player are both the current user, -1 is passed
                                // as the subtype.
                                takeEatItem(bite,foodType,isSelf() && player.getPlayerUid() == FCApplication.getCurrentUserId() ? -1 : foodSubType,flag.getX(),flag.getY());
                            }else{
                                Logger.info("devuser at sign >>> player bite= " + bite + toString() + "force = " + firstPlaying);
                                currentFood = (GameSeat) item;
                                currentFood.setCount(bite);
                                currentFood.setRank(foodType);
                                if(!isSelf() && player.getPlayerUid() != FCApplication.getCurrentUserId()){
                                    currentFood.setPoints(foodType);
                                }
                                if(currentFood != null){
                                    if (bite > 0 && bite % 3 == 0) {
                                        int x = gameMainLayout.computeFoodX(wrapCoordinate(currentFood.getOffsetX())/scaleBase);
                                        int y = gameMainLayout.computeFoodY(wrapCoordinate(currentFood.getOffsetY())/scaleBase);
                                        RelativeLayout.LayoutParams flashLp = (RelativeLayout.LayoutParams) eatAnimationView.getLayoutParams();
                                        flashLp.leftMargin = x;
                                        flashLp.topMargin = y;
                                        eatAnimationView.setLayoutParams(flashLp);
                                        eatAnimationView.setFrames((ArrayList) EatGameEndResources.getEndImageIds(), 80);
                                        eatAnimationView.startAnimation(false);
                                        // The new food is added 500 ms later on the main looper,
                                        // after the finish flash has played at its position. It
                                        // reads currentFood at run time, not at posting time.
                                        Handler mainHandler = new Handler(Looper.getMainLooper());
                                        mainHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(currentFood == null) { return; }
                                                gameMainLayout.addFood(wrapCoordinate(currentFood.getOffsetX())/scaleBase,
                                                        wrapCoordinate(currentFood.getOffsetY())/scaleBase,
                                                        currentFood.getSeatIndex());
                                            }
                                        },500);
                                    }else{
                                        gameMainLayout.addFood(wrapCoordinate(currentFood.getOffsetX())/scaleBase,
                                                wrapCoordinate(currentFood.getOffsetY())/scaleBase,
                                                currentFood.getSeatIndex());
                                    }
                                }
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }else if(etp == 13){
                // Hides both badges and clears the drawing. Nulling currentFood makes the next
                // playing event redraw from scratch and cancels pending delayed adds. The queue is
                // kept.
                setEatStatus(false,0,0);
                currentFood = null;
                joinGameStatusView.setVisibility(View.GONE);
                joinGamePlayingView.setVisibility(View.GONE);
                gameMainLayout.removeAllViews();
                gameMainLayout.invalidate();
        }else if(etp == 14){
            // Releasing the SoundPool frees its native resources, and nulling the queue makes the
            // next game start with a fresh six-slot queue.
            joinGameStatusView.setVisibility(View.GONE);
            joinGamePlayingView.setVisibility(View.GONE);
            gameMainLayout.removeAllViews();
            gameMainLayout.invalidate();
            if(soundPool != null){
                soundPool.release();
                soundPool = null;
            }
            if(eatFoodQueue != null){
                eatFoodQueue.clear();
                eatFoodQueue = null;
            }
        }
    }

    /**
     * Does nothing until the queue exists. Loads the food list for the type and subtype, tags each
     * item with the seed offsets, and appends a Point2D marker holding the wrapped seeds. It then
     * takes the first entry and draws it like the caller's GameSeat branch.
     */
    private void takeEatItem(int bite,int foodType,int foodSubType,float xSeed,float ySeed) throws InterruptedException{
        if(eatFoodQueue != null){
            List<GameSeat> itemList = FoodProvider.getInstance().getFoods(foodType, foodSubType);
            for (GameSeat item : itemList) {
                item.setOffsetX(xSeed);
                item.setOffsetY(ySeed);
                // offer returns false instead of blocking once all six slots are full, so items
                // beyond capacity, and possibly the marker, are not queued.
                eatFoodQueue.offer(item);
            }
            eatFoodQueue.offer(new Point2D(wrapCoordinate(xSeed),wrapCoordinate(ySeed)));
            GameComponent item = eatFoodQueue.take();
            if(item instanceof GameSeat){
                currentFood = (GameSeat) item;
                currentFood.setCount(bite);
                currentFood.setRank(foodType);
                currentFood.setPoints(((GameSeat)item).getPoints());
                if(currentFood != null){
                    if (bite > 0 && bite % 3 == 0) {
                        int x = gameMainLayout.computeFoodX(wrapCoordinate(currentFood.getOffsetX())/scaleBase);
                        int y = gameMainLayout.computeFoodY(wrapCoordinate(currentFood.getOffsetY())/scaleBase);
                        RelativeLayout.LayoutParams flashLp = (RelativeLayout.LayoutParams) eatAnimationView.getLayoutParams();
                        flashLp.leftMargin = x;
                        flashLp.topMargin = y;
                        eatAnimationView.setLayoutParams(flashLp);
                        eatAnimationView.setFrames((ArrayList) EatGameEndResources.getEndImageIds(), 80);
                        eatAnimationView.startAnimation(false);
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(currentFood == null) { return; }
                                gameMainLayout.addFood(wrapCoordinate(currentFood.getOffsetX())/scaleBase,
                                        wrapCoordinate(currentFood.getOffsetY())/scaleBase,
                                        currentFood.getSeatIndex());
                            }
                        },500);
                    }else{
                        gameMainLayout.addFood(wrapCoordinate(currentFood.getOffsetX())/scaleBase,
                                wrapCoordinate(currentFood.getOffsetY())/scaleBase,
                                currentFood.getSeatIndex());
                    }
                }
            }
        }
    }

    /**
     * Playing shows the count badge with an icon chosen by food type 0, 1 or 2; any other type
     * keeps the previous icon. Not playing hides both game badges.
     */
    public void setEatStatus(boolean playing,int bite,int foodType) {
        if(playing){
            joinGameStatusView.setVisibility(View.GONE);
            joinGamePlayingView.setVisibility(View.VISIBLE);
            joinGamePlayingView.setTextDrawableMargin(FCApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.texticonbutton_text_drawble_margin));
            switch (foodType){
                case 0:
                    joinGamePlayingView.setIconDrawable(R.drawable.game_eat_hambeger_small_icon);
                    break;
                case 1:
                    joinGamePlayingView.setIconDrawable(R.drawable.game_eat_riceroll_small_icon);
                    break;
                case 2:
                    joinGamePlayingView.setIconDrawable(R.drawable.game_eat_fruit_small_icon);
                    break;
            }
            // The badge counts finished foods, three bites each: bite 7 shows "X2", bite 15 shows
            // "X5".
            joinGamePlayingView.setText("X" + (bite / 3));
        }else{
            joinGamePlayingView.setVisibility(View.GONE);
            joinGameStatusView.setVisibility(View.GONE);
        }
    }

    public GameSeat getCurrentFood() {
        return currentFood;
    }

    /**
     * Scales by 17, shifts by 139 and reduces modulo 256 by truncated division. Example: 10 gives
     * 309, and 309 - 1*256 = 53, which callers divide by 256 to get about 0.207. Negative results
     * stay negative: -10 gives -31.
     */
    private float wrapCoordinate(float oldCoordinate){
        float coord = oldCoordinate * 17.f + 139.f;
        float newCoordinate = coord - ((int)(coord / scaleBase)) * scaleBase;
        return newCoordinate;
    }

    /**
     * Posts the gift's record to the event bus before any animation starts. When the source view
     * is still attached, the gift flies in first; otherwise it plays at once. An empty queue
     * clears the busy flag.
     */
    private void playNextGift() {
        PartyGiftItem item = giftQueue.poll();
        if(item != null) {
            // 礼物栏目增加记录
            if (item.giftRecord != null) {
                FCApplication.getEventBus().post(item.giftRecord);
            }

            // 有来源视图时先飞入, 否则直接动画
            if(item.sourceView != null && item.sourceView.isAttachedToWindow()) {
                isGiftPlaying = true;
                animateGiftFly(item.sourceView, item.gift);
            } else {
                playGiftAnimation(item.gift);
            }
        } else {
            isGiftPlaying = false;
        }

    }

    private void playGiftAnimation(HDGiftResource gift) {
        if(giftAnimationView != null) {
            // Besides the fly-in, the busy flag is raised here only when the frame animation
            // actually starts. Without a view, nothing plays and the flag stays down.
            isGiftPlaying = true;
            giftAnimationView.setVisibility(View.VISIBLE);
            giftAnimationView.setAnimationConfig(gift);
            giftAnimationView.play();
        }
    }

    private LinkedList<HDEmojiResource> emojiQueue = new LinkedList<HDEmojiResource>();
    private boolean isEmojiPlaying;
    public void enqueueEmoji(HDEmojiResource emoji) {
        // Like the gift queue, offer appends at the tail and poll takes from the head, so emojis
        // play in arrival order.
        emojiQueue.offer(emoji);
        if(!isEmojiPlaying) {
            playNextEmoji();
        }
    }


    /**
     * Pulls the next emoji, or marks the emoji queue idle when nothing is waiting.
     * emojiAnimEndListener calls this after each emoji finishes.
     */
    private void playNextEmoji() {
        HDEmojiResource emoji = emojiQueue.poll();
        if(emoji != null) {
            playEmojiAnimation(emoji);
        }else{
            isEmojiPlaying = false;
        }
    }

    private void playEmojiAnimation(HDEmojiResource emoji) {
        if(emojiAnimationView != null) {
            isEmojiPlaying = true;
            emojiAnimationView.setVisibility(View.VISIBLE);
            emojiAnimationView.setEmojiConfig(emoji);
            emojiAnimationView.play();
        }
    }

    @Override
    public String toString() {
        return  "kCodeId=" + codeId + ",userInfo:" + this.buddy + ",type:" + this.seatType + ",streamStatus:" + this.streamStatus;
    }

    /**
     * Switches the tile to avatar mode: hides the video surface, loads the 200x200 avatar and
     * shows the badge for TEMP_AWAY or VIDEO_PAUSED. Other states leave the badge as it was.
     */
    public void showHeadState() {
        headImage.setVisibility(View.VISIBLE);
        repeatBg.setVisibility(View.VISIBLE);

        if(surfaceView != null) {
            surfaceView.setVisibility(View.GONE);
        }
        if(this.buddy != null) {
            ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(),buddy.head_url, headImage, 200, 200);
        }

        if(streamStatus == STREAM_TEMP_AWAY) {
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.ic_member_status_tempaway);
        } else if(streamStatus == STREAM_VIDEO_PAUSED) {
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.ic_member_status_video_pause);
        }
    }

    /**
     * Reverse of showHeadState: shows the video and always hides the badge. The avatar is removed
     * only for STREAM_CLOSED; other states keep it under the surface.
     */
    public void showSurfaceView() {
        if(surfaceView != null) {
            surfaceView.setVisibility(View.VISIBLE);
        }

        //如果关闭推流就去掉用户头像
        if(streamStatus == STREAM_CLOSED) {
            headImage.setVisibility(View.GONE);
            repeatBg.setVisibility(View.GONE);
        }
        statusIcon.setVisibility(View.GONE);
    }

    private Handler hideHandler;
    /**
     * Shows the add-buddy button for 5000 ms when the seat has a buddy. While it is already
     * visible, calls neither reschedule nor extend the hide.
     */
    public void showAddBuddyTemporarily() {
        if(this.buddy != null) {
            if(hideHandler == null) {
                // The no-argument Handler binds to the calling thread's Looper, so the first call
                // must come from a thread with a Looper.
                hideHandler = new Handler();
            }
            if(addBuddyButton.getVisibility() != View.VISIBLE) {
                addBuddyButton.setVisibility(View.VISIBLE);
                hideHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addBuddyButton.setVisibility(View.GONE);
                    }
                }, 5000);
            }
        }
    }

    /**
     * Unhooks and hides the old view before adopting the new one, so a finish on the old view no
     * longer advances the gift queue. Null simply leaves no gift view.
     */
    public void setGiftAnimationView(GiftAnimationView animView) {
        if(giftAnimationView != null) {
            giftAnimationView.setFrameAnimationListener(null);
            giftAnimationView.setVisibility(View.GONE);
        }
        giftAnimationView = animView;
        if(giftAnimationView != null) {
            giftAnimationView.setFrameAnimationListener(giftAnimEndListener);
        }

    }

    /**
     * Created once and added to itemView's grandparent, which must be a RelativeLayout. The 1x1
     * size is a placeholder that animateGiftFly resizes before each flight.
     */
    private void ensureGiftFlyImage() {
        if(giftFlyImage == null) {
            RelativeLayout root = (RelativeLayout)itemView.getParent().getParent();
            giftFlyImage = new FCImageView(root.getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1, 1);
            root.addView(giftFlyImage, params);
        }
    }

    /**
     * Sizes the flying image to the source view's measured size, loads the gift thumbnail into it,
     * and animates x and y from the source view's position to this tile's position over 500 ms.
     */
    private void animateGiftFly(View startView, final HDGiftResource gift) {

        ensureGiftFlyImage();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) giftFlyImage.getLayoutParams();
        params.width = startView.getMeasuredWidth();
        params.height = startView.getMeasuredHeight();
        giftFlyImage.setLayoutParams(params);

        ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), gift.getThumbPath(FCApplication.getInstance()), giftFlyImage);

        // Positions come from getX and getY, which are relative to each view's own parent.
        final PropertyValuesHolder h1 = PropertyValuesHolder.ofFloat("x", startView.getX(), itemView.getX());
        PropertyValuesHolder h2 = PropertyValuesHolder.ofFloat("y", startView.getY(), itemView.getY());
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(giftFlyImage, h1, h2).setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the flyer and clears the flag before starting the frame animation, which
                // raises the flag again if a gift view exists.
                giftFlyImage.setVisibility(View.GONE);
                isGiftPlaying = false;
                playGiftAnimation(gift);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        giftFlyImage.setVisibility(View.VISIBLE);
        animator.start();
    }

    // 0: original size, 1: small
    public void setAddBuddyScale(int type) {
        // Type 0 restores full scale. Type 1 shrinks to 0.69 by 0.75 and hides the tool layout.
        // Any other value changes nothing.
        if(type == 0){
            if(addBuddyButton != null){
                addBuddyButton.setScaleX(1.f);
                addBuddyButton.setScaleY(1.f);
            }
        }else if(type == 1){
            if(addBuddyButton != null){
                addBuddyButton.setScaleX(0.69f);
                addBuddyButton.setScaleY(0.75f);
            }
            setToolsVisible(false);
        }
    }

    /**
     * 11 starts the rolling animation on both dice, 13 stops it and shows the rolled faces with
     * their sum, and 14 hides the dice and game badges. Other codes are ignored.
     */
    public void onDiceGameEvent(int etp, AuvPartyGameDice.DiceGamePlayer player) {
        switch (etp){
            case 11:
                // start rolling animation
                diceLayout.setVisibility(View.VISIBLE);
                diceResultView.setVisibility(View.INVISIBLE);
                updateDiceSize();
                joinGameStatusView.setVisibility(View.GONE);
                // The animation resource is cast to AnimationDrawable and started on each die
                // separately, so both dice roll independently.
                diceOneView.setImageResource(R.drawable.game_dice_playing_animation);
                AnimationDrawable diceAnim = (AnimationDrawable) diceOneView.getDrawable();
                diceAnim.start();

                diceTwoView.setImageResource(R.drawable.game_dice_playing_animation);
                diceAnim = (AnimationDrawable) diceTwoView.getDrawable();
                diceAnim.start();
                break;
            case 13:
                // show the rolled result
                int diceOneNum = player.getDice1();
                AnimationDrawable drawable = (AnimationDrawable) diceOneView.getDrawable();
                if (drawable != null)
                {
                    drawable.stop();
                }
                // Resolves the face drawable by name from the server value. getIdentifier returns
                // 0 when no resource has that name.
                int diceOneResId = context.getResources().getIdentifier("game_dice_icon_" +diceOneNum, "drawable", context.getPackageName());
                diceOneView.setImageResource(diceOneResId);
                AnimationDrawable diceTwoAnim = (AnimationDrawable) diceTwoView.getDrawable();
                if (diceTwoAnim != null)
                {
                    diceTwoAnim.stop();
                }
                int diceTwoNum = player.getDice2();
                int diceTwoResId = context.getResources().getIdentifier("game_dice_icon_" + diceTwoNum, "drawable", context.getPackageName());
                diceTwoView.setImageResource(diceTwoResId);
                diceResultView.setVisibility(View.VISIBLE);
                // The total is the plain sum of both dice: a 3 and a 5 show "8".
                diceResultView.setText("" + (diceTwoNum + diceOneNum));
                break;
            case 14:
                // reset
                setEatStatus(false, 0, 0);
                diceLayout.setVisibility(View.GONE);
                joinGamePlayingView.setVisibility(View.GONE);
                joinGameStatusView.setVisibility(View.GONE);
                diceResultView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each call releases the previous pool, so at most one eat sound plays at a time. Loading is
     * asynchronous, so playback happens in the load-complete callback.
     */
    public void playSoundRes(final int rawId){
        if(soundPool != null){
            soundPool.release();
            soundPool = null;
        }

        // One stream at a time, on the music stream; the third argument is the
        // sample-rate-converter quality.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC,5);
        final int soundId = soundPool.load(context,rawId,1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                // Plays at full left and right volume, priority 0, no loop, normal rate, on the
                // pool passed to the callback.
                soundPool.play(soundId, 1, 1, 0, 0, 1);
            }
        });
    }

    /**
     * Sizes the dice area from the tile's measured size against cached screen fractions. With a
     * 1920 px tall, 1080 px wide screen, a tile 600 px tall passes the quarter check (480) but
     * fits within a third (640). It then gets the small size when no wider than 540 px and the
     * medium size otherwise. Before layout, the measured height is 0, so the small branch is
     * chosen.
     */
    private void updateDiceSize(){
        int width = itemView.getMeasuredWidth();
        int height = itemView.getMeasuredHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams )diceShowLayout.getLayoutParams();
        Logger.debug("dicedev","updateGameDiceSize:" + width +"," + height +"," + screenWidth + "," + screenHeight);
        if (height <= (screenHeight / 4)) {
            diceResultView.setTextSize(15);
            params.width = context.getResources().getDimensionPixelSize(R.dimen.game_dice_layout_w_s);
            params.height = context.getResources().getDimensionPixelSize(R.dimen.game_dice_layout_w_s);
        } else if (height <= (screenHeight / 3)) {
            if(width <= screenWidth/2){
                diceResultView.setTextSize(15);
                params.width = context.getResources().getDimensionPixelSize(R.dimen.game_dice_layout_w_s);
                params.height = context.getResources().getDimensionPixelSize(R.dimen.game_dice_layout_w_s);
            }else{
                diceResultView.setTextSize(20);
                params.width = context.getResources().getDimensionPixelSize(R.dimen.game_dice_layout_w_m);
                params.height = context.getResources().getDimensionPixelSize(R.dimen.game_dice_layout_w_m);

            }
        } else if (height <= (screenHeight / 2)) {
            if(width <= screenWidth/2){
                diceResultView.setTextSize(20);
                params.width = context.getResources().getDimensionPixelSize(R.dimen.game_dice_layout_w_m);
                params.height = context.getResources().getDimensionPixelSize(R.dimen.game_dice_layout_w_m);
            }else{
                diceResultView.setTextSize(24);
                params.width = context.getResources().getDimensionPixelSize(R.dimen.game_dice_layout_w_l);
                params.height = context.getResources().getDimensionPixelSize(R.dimen.game_dice_layout_w_l);
            }
        } else {
            diceResultView.setTextSize(24);
            params.width = context.getResources().getDimensionPixelSize(R.dimen.game_dice_layout_w_l);
            params.height = context.getResources().getDimensionPixelSize(R.dimen.game_dice_layout_w_l);
        }
        diceShowLayout.setLayoutParams(params);
    }
}
