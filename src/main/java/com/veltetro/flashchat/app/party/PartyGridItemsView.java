/*
 * Lays out party member seats as child views in one of two modes and keeps them in step with the
 * party's member list. In grid mode (styleMode 0), child 0 is hidden unless it is the only child,
 * and the other children fill a one- or two-column grid sized by computeGridSizes. In rush mode
 * (styleMode 1), child 0 takes the top 64% of the height and the rest sit below it in rows of
 * four. showRushMike swaps the rush seat with the top display seat by storing positions in their
 * seatFlag fields, which onMeasure and onLayout then read, and a Handler advances the countdown
 * every second until exitRushMike stops it. onFinishInflate must run before any rush method,
 * because those methods use the top display seat it creates.
 */
package com.veltetro.flashchat.app.party;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.base.model.FCParty;
import com.veltetro.flashchat.app.party.game.PartyGameState;
import com.veltetro.flashchat.app.video.engine.filter.ItemBounds;
import com.veltetro.flashchat.components.database.model.BuddyModel;

import java.util.ArrayList;
import java.util.Iterator;

public class PartyGridItemsView extends ViewGroup implements View.OnClickListener {

  private Context context;

  private OnItemClickListener itemClickListener;

  /**
   * 0 selects the grid layout and 1 the rush layout; showRushMike sets 1 and exitRushMike sets 0.
   */
  private int styleMode = 0;

  /**
   * Holds every registered or added seat, including the top display seat, which is registered
   * without being added as a child through addItemView. Removals go through iterators so the list
   * and the children stay in step.
   */
  private ArrayList<PartyMemberSeat> partyGridItems = new ArrayList<>();

  private PartyGridItemsBgView bgView;

  public PartyGridItemsView(Context context) {
    super(context);
    initContext(context);
  }

  public PartyGridItemsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initContext(context);
  }

  public PartyGridItemsView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initContext(context);
  }

  /**
   * Grid-mode cell size from computeGridSizes. lastItemWidth is the full view width when the seat
   * count is odd, so the final seat spans both columns.
   */
  private int itemWidth, itemHeight;
  private int lastItemWidth;

  /**
   * Rush-mode sizes from updateItemSizes. For example, a 1080x1920 view gives a 1080x1228 big slot
   * and 270x346 normal slots.
   */
  private int bigItemHeight, bigItemWidth;
  private int normalItemHeight, normalItemWidth;

  private PartyMemberSeat topDisplayItem;
  private PartyMemberSeat rushMikeItem;

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // A size change makes the cached rush sizes stale, so they are recomputed from the new
    // measured size before placement.
    if (changed) {
      updateItemSizes(true);
    }

    int itemCount = getChildCount();

    if (styleMode == 0) {
      if (itemCount == 1) {
        View child = getChildAt(0);
        child.layout(0, 0, r - l, b - t);
      } else {
        // With more than one child, child 0 is collapsed to zero size and the grid is computed for
        // the remaining itemCount - 1 seats.
        getChildAt(0).layout(0, 0, 0, 0);
        computeGridSizes(itemCount - 1);

        for (int i = 1; i < itemCount; i++) {
          View child = getChildAt(i);

          int tmpItemWidth = itemWidth;
          if (i == itemCount - 1) {
            tmpItemWidth = lastItemWidth;
          }
          int tmpItemHeight = itemHeight;
          int x = 0, y = 0;

          // In two columns, odd i goes left and even i goes right, two per row. With five
          // children, i=3 lands at (0, itemHeight) and i=4 at (itemWidth, itemHeight). With an odd
          // seat count the last index is odd, so it starts at x=0 and spans the width.
          if (itemCount > 3) {
            x = (i % 2 == 0) ? tmpItemWidth : 0;
            y = (i - 1) / 2 * itemHeight;
          } else if (itemCount == 3 && i == 2) {
            x = 0;
            y = tmpItemHeight;
          }
          child.layout(x, y, x + tmpItemWidth, y + tmpItemHeight);
        }
      }
    } else {
      // Rush mode uses each child's measured size from onMeasure and its slot from
      // getItemX/getItemY: slot 0 at the origin, then slots 1-8 in two rows of four.
      for (int i = 0; i < itemCount; i++) {
        View child = getChildAt(i);
        int itemWidth = child.getMeasuredWidth();
        int itemHeight = child.getMeasuredHeight();
        int x = getItemX(i);
        int y = getItemY(i);

        PartyMemberSeat item = (PartyMemberSeat) child.getTag();
        // A speaking seat uses the position that layoutRushItems stored in seatFlagFirst/seatFlagSecond
        // instead of its slot. This swaps the rush seat and the top display seat.
        if (item.isSpeaking) {
          x = item.seatFlagFirst;
          y = item.seatFlagSecond;
        }
        child.layout(x, y, x + itemWidth, y + itemHeight);
      }
    }
  }


  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Sizes come from getMeasuredWidth/Height, which still hold the previous pass's result because
    // super.onMeasure runs last. While they are zero, the cache stays zero and is retried on the
    // next pass.
    this.updateItemSizes(false);
    int itemCount = getChildCount();

    if (styleMode == 0) {

      if (itemCount == 1) {
        View child = getChildAt(0);
        child.measure(MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(),
                MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(),
                        MeasureSpec.EXACTLY));
      } else {
        // Child 0 is not measured in this branch, because onLayout gives it zero size.
        computeGridSizes(itemCount - 1);
        for (int i = 1; i < itemCount; i++) {
          View child = getChildAt(i);
          int tmpItemWidth = itemWidth;
          if (i == itemCount - 1) {
            tmpItemWidth = lastItemWidth;
          }
          child.measure(MeasureSpec.makeMeasureSpec(tmpItemWidth, MeasureSpec.EXACTLY),
                  MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }
      }
    } else {
      for (int i = 0; i < itemCount; i++) {
        View child = getChildAt(i);
        int width = normalItemWidth, height = normalItemHeight;
        // Slot 0 gets the big size and every other slot gets the normal size.
        if (i == 0) {
          width = bigItemWidth;
          height = bigItemHeight;
        }
        PartyMemberSeat item = (PartyMemberSeat) child.getTag();
        // Speaking seats take the size stored in seatFlagThird/seatFlagFourth, to match the swapped
        // position used in onLayout.
        if (item.isSpeaking) {
          width = item.seatFlagThird;
          height = item.seatFlagFourth;
        }
        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
      }
    }

    // Measures this view from the parent's specs; the children above were measured against the
    // previous size.
    super.onMeasure(widthMeasureSpec,heightMeasureSpec);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    Logger.log("onFinishInflate:" + getMeasuredWidth() + "," + getMeasuredHeight());
    // The top display seat must exist before sizes are cached and before any rush call uses it.
    initTopDisplayView();
    updateItemSizes(true);
  }

  /**
   * Repeats onLayout's grid placement for one child index and stores it as fractions of the view
   * size (x, y, width, height). For example, in a 1080x1920 view with four children, index 2 is
   * 540 px wide at x=540, y=0, giving (0.5, 0, 0.5, 0.5).
   */
  public void fillItemBounds(ItemBounds itemBounds, int index) {
    int x = 0, y = 0;

    int itemCount = getChildCount();
    computeGridSizes(itemCount - 1);

    int tmpItemWidth = itemWidth;
    if (index == itemCount - 1) {
      tmpItemWidth = lastItemWidth;
    }
    int tmpItemHeight = itemHeight;

    if (itemCount > 3) {
      x = (index % 2 == 0) ? tmpItemWidth : 0;
      y = (index - 1) / 2 * itemHeight;
    } else if (itemCount == 3 && index == 2) {
      x = 0;
      y = tmpItemHeight;
    }

    itemBounds.setBounds(x * 1.0f / getMeasuredWidth(), y * 1.0f / getMeasuredHeight(), (float) tmpItemWidth * 1.0f / getMeasuredWidth(),
        (float) tmpItemHeight * 1.0f / getMeasuredHeight());

  }

  /**
   * Slot 0 is at x=0, slots 1-4 fill the first row from left to right and slots 5-8 the second. So
   * index 4 gives 3*normalItemWidth and index 5 gives 0.
   */
  public int getItemX(int index) {
    int line = (index - 1) / 4;
    return index>0? (index - (4 * line + 1)) * normalItemWidth : 0;
  }

  /**
   * Slot 0 is at y=0 and the rows below start at bigItemHeight. In the 1080x1920 example, index 5
   * is at 1228 + 346 = 1574.
   */
  public int getItemY(int index) {
    int line = (index - 1) / 4;
    return index>0? bigItemHeight + (line * normalItemHeight) : 0;
  }

  /**
   * The big slot takes the full width and 64% of the height, and the remaining height is split
   * between two rows of normal slots. Without forceUpdate, the cache is filled only while
   * bigItemWidth is still zero.
   */
  private void updateItemSizes(boolean forceUpdate) {
    if (bigItemWidth == 0 || forceUpdate) {

      bigItemWidth = this.getMeasuredWidth();
      bigItemHeight = (int) (this.getMeasuredHeight() * 0.64f);
      normalItemWidth = getMeasuredWidth() / 4;
      normalItemHeight = (getMeasuredHeight() - bigItemHeight) / 2;
    }
  }


  private void initContext(Context context) {
    this.context = context;
    this.initScreenMetrics();
    // The Handler is created here, so it runs on the thread that constructs the view. Each tick
    // removes 1000 from the remaining time and reposts itself while time remains. With a total of
    // 10000 and 3000 left, showRushMike shows 0.7, then the ticks show 0.8, 0.9 and 1.0, and stop.
    timerHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
          case MSG_UPDATE_RUSH:
            rushRemainingTime -= 1000;
            updateRushProgress();
            if (rushRemainingTime > 0) {
              sendEmptyMessageDelayed(MSG_UPDATE_RUSH, 1000);
            }
            break;
        }
      }
    };
  }


  private int screenWidth, screenHeight;
  /**
   * The ticker subtracts 1000 for each 1000 ms delay, so both values count milliseconds.
   */
  private int rushTotalTime, rushRemainingTime;

  private static final int MSG_UPDATE_RUSH = 0X1;

  private Handler timerHandler;

  /**
   * Screen size is read only when the context is an Activity; otherwise both values stay 0.
   */
  private void initScreenMetrics() {
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      DisplayMetrics outMetrics = new DisplayMetrics();
      activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
      screenHeight = outMetrics.heightPixels;
      screenWidth = outMetrics.widthPixels;
    }
  }

  private void updateRushProgress() {
    Logger.log("updateMikeRushProgress:" + rushTotalTime + "," + rushRemainingTime);
    // Progress is the elapsed fraction of the total; a non-positive total skips the division.
    if (rushTotalTime > 0) {
      float progress = (rushTotalTime - rushRemainingTime) * 1.0f / rushTotalTime;

      if (rushMikeItem != null) {
        rushMikeItem.setRushProgress(progress);
      }
    }
  }

  public interface OnItemClickListener {
    void onItemClick(PartyMemberSeat item);
  }

  /**
   * Looks up the container inside this view's own hierarchy, builds the top display seat there
   * with code -100, and registers it for clicks without going through addItemView.
   */
  private void initTopDisplayView() {
    ViewGroup topDisplayParent = findViewById(R.id.top_display_view);
    topDisplayItem = PartyMemberSeat.createSeatInLayout(-100, context, topDisplayParent, null, PartyMemberSeat.STREAM_EMPTY, null, 2);
    registerItem(topDisplayItem);
  }

  /**
   * Duplicate seats are ignored, and self seats get no click listener.
   */
  public void registerItem(PartyMemberSeat item) {
    if (!partyGridItems.contains(item)) {
      this.partyGridItems.add(item);
      if (!item.isSelf()) {
        item.itemView.setOnClickListener(this);
      }
    }
  }

  /**
   * Works like registerItem, but non-self seats also get a background and the seat's view becomes
   * a child. The first child goes at index 0, and later ones are appended only when seatType is 0
   * or 1; other types are only listed. layoutRushItems then reapplies the swap in rush mode.
   */
  public void addItemView(PartyMemberSeat item) {
    if (!partyGridItems.contains(item)) {
      this.partyGridItems.add(item);
      if (!item.isSelf()) {
        item.itemView.setOnClickListener(this);
        addItemBackground(item);
      }
      if (getChildCount() == 0){
        addView(item.itemView, 0);
      } else if (item.seatType == 0) {
        //普通item，放到最底部
        addView(item.itemView);
      }else if (item.seatType == 1) {
        //倒计时清麦item
        addView(item.itemView);
      }
      layoutRushItems();
    }
  }


  /**
   * Pads rush mode up to nine children (the big slot plus two rows of four) with type-1
   * placeholder seats, which removeRushItems later drops. Their codes are the negated child
   * indexes.
   */
  public void fillPlaceholderItems() {
    if (styleMode == 1) {
      int itemCount = getChildCount();
      for (int i = itemCount; i < 9; i++) {
        PartyMemberSeat item = PartyMemberSeat.createSeat(-i, context, null, -1, null, 1);
        addItemView(item);
      }
    }
  }

  /**
   * Maps the seat count to a grid: 2 gives 2x1, 3-4 give 2x2, 5-6 give 3x2, 7 or more give 4x2,
   * and 0 or 1 give a single cell. For example, three seats in 1080x1920 give 540x960 cells and a
   * 1080-wide last seat.
   */
  private void computeGridSizes(int normalItemCount) {
    int rows = 2;
    int columns = 1;

    if (normalItemCount != 2) {
      if (normalItemCount >= 3
              && normalItemCount < 5) {
        rows = 2;
        columns = 2;

      } else if (normalItemCount >= 5
              && normalItemCount < 7) {
        rows = 3;
        columns = 2;

      } else if (normalItemCount >= 7) {
        rows = 4;
        columns = 2;
      } else {
        rows = 1;
      }
    }

    itemWidth =  (int) (getMeasuredWidth() * 1.0f / columns);
    itemHeight = (int) (getMeasuredHeight() * 1.0f / rows);

    if (normalItemCount % 2 == 0) {
      lastItemWidth = itemWidth;
    } else {
      lastItemWidth = getMeasuredWidth();
    }
  }


  /**
   * Requires a non-null item and a completed onFinishInflate. A different seat resets the previous
   * rush seat and the top display, copies its buddy to the top display, and swaps places with it;
   * the same seat only restarts the countdown.
   */
  public void showRushMike(PartyMemberSeat item, int rushTotalTime, int leftTime) {
    styleMode = 1;

    fillPlaceholderItems();

    if (!item.equals(rushMikeItem)) {
      resetRushItem(rushMikeItem);
      rushMikeItem = item;
      topDisplayItem.buddy = item.buddy;
      layoutRushItems();

    } else {
      Logger.log("same showRushMikeStyle");
    }

    this.rushRemainingTime = leftTime;
    this.rushTotalTime = rushTotalTime;

    updateRushProgress();

    // Clearing pending ticks first keeps a single ticker running when this method is called again.
    timerHandler.removeMessages(MSG_UPDATE_RUSH);
    timerHandler.sendEmptyMessageDelayed(MSG_UPDATE_RUSH, 1000);

    notifyItemStates();
  }

  /**
   * Stops the ticker, drops the type-1 placeholder seats and returns to the grid layout, then
   * clears the swap flags.
   */
  public void exitRushMike() {
    timerHandler.removeMessages(MSG_UPDATE_RUSH);
    this.removeRushItems();
    styleMode = 0;
    requestLayout();
    resetRushItem(rushMikeItem);
    rushMikeItem = null;
    notifyItemStates();
  }

  /**
   * Passes styleMode (0 or 1) to each seat's scaling after every mode change.
   */
  private void notifyItemStates() {
    for (PartyMemberSeat item : partyGridItems) {
      //清麦倒计时不需要处理
      if (item.seatType != 1) {
        item.setAddBuddyScale(styleMode);
      }
    }
  }

  /**
   * Clears the speaking flag, which makes onMeasure and onLayout use the stored swap position, on
   * the given seat and on the top display. It also empties the top display's buddy; a null seat
   * only resets the top display.
   */
  private void resetRushItem(PartyMemberSeat item) {

    if (item != null) {
      item.isSpeaking = false;
      item.refreshView();
    }

    topDisplayItem.buddy = null;
    topDisplayItem.isSpeaking = false;
    topDisplayItem.refreshView();
  }

  /**
   * 仅移除倒计时item
   */
  public void removeRushItems() {
    // Removal goes through the iterator to avoid ConcurrentModificationException, and through
    // removeView so the matching background is removed too.
    Iterator<PartyMemberSeat> itor = partyGridItems.iterator();
    while (itor.hasNext()) {
      PartyMemberSeat item = itor.next();
      if (item.seatType == 1) {
        itor.remove();
        removeView(item.itemView);
      }
    }
  }

  /**
   * With a rush seat, the top display takes that seat's slot and normal size, while the rush seat
   * takes the big slot at the origin. Both are flagged speaking so onMeasure and onLayout read
   * these stored values. Without a rush seat, the top display's stored values are set to the big
   * slot. Nothing happens outside rush mode.
   */
  private void layoutRushItems() {
    if (styleMode == 1) {
      if (rushMikeItem != null) {
        // The rush seat's slot among the children, used to place the top display where the rush
        // seat was.
        int position = indexOfChild(rushMikeItem.itemView);
        topDisplayItem.seatFlagThird = normalItemWidth;
        topDisplayItem.seatFlagFourth = normalItemHeight;
        topDisplayItem.seatFlagFirst = getItemX(position);
        topDisplayItem.seatFlagSecond = getItemY(position);

        rushMikeItem.seatFlagThird = bigItemWidth;
        rushMikeItem.seatFlagFourth = bigItemHeight;
        rushMikeItem.seatFlagFirst = 0;
        rushMikeItem.seatFlagSecond = 0;

        topDisplayItem.isSpeaking = true;
        rushMikeItem.isSpeaking = true;
        rushMikeItem.refreshView();

      } else {
        topDisplayItem.seatFlagThird = bigItemWidth;
        topDisplayItem.seatFlagFourth = bigItemHeight;
        topDisplayItem.seatFlagFirst = 0;
        topDisplayItem.seatFlagSecond = 0;
      }
      topDisplayItem.refreshView();
      requestLayout();
    }
  }


  /**
   * Returns the live list, not a copy.
   */
  public ArrayList<PartyMemberSeat> getPartyGridItems() {
    return partyGridItems;
  }

  /**
   * Keeps rush, empty-stream and self seats, and removes all others from both the list and the
   * children.
   */
  public void removeUnusedItems() {

    Iterator<PartyMemberSeat> itor = partyGridItems.iterator();

    while (itor.hasNext()) {
      PartyMemberSeat item = itor.next();
      if (!item.isRushMike()
              && !item.isStreamEmpty()
              && !item.isSelf()) {
        itor.remove();
        removeView(item.itemView);
      }
    }
  }

  /**
   * Removes every seat except rush seats, from both the list and the children.
   */
  public void removeNonPermanentItems() {

    Iterator<PartyMemberSeat> itor = partyGridItems.iterator();

    while (itor.hasNext()) {
      PartyMemberSeat item = itor.next();
      if (!item.isRushMike()) {
        itor.remove();
        removeView(item.itemView);
      }
    }
  }

  /**
   * Sends event 14 to every seat in the GAME_EAT and GAME_SHAZI modes; other modes do nothing.
   */
  public void onGameAction(PartyGameState.GameMode mode) {

    for (PartyMemberSeat item : partyGridItems) {
      if (item != null) {
        if (mode == PartyGameState.GameMode.GAME_EAT) {
          item.onEatGameEvent(14, null, true, 0);
        } else if (mode == PartyGameState.GameMode.GAME_SHAZI) {

          item.onDiceGameEvent(14, null);
        }
      }
    }
  }

  // 按派对成员列表刷新item
  public void refreshItems(FCParty party) {

    // A null party changes nothing.
    if (party != null) {
      Logger.log("brfore refreshNewItems:" + partyGridItems.size());

      ArrayList<Integer> kcodeList = party.getKcodeIdList();

      // The first pass drops seats whose code is no longer in the party, sparing rush,
      // empty-stream and self seats.
      Iterator<PartyMemberSeat> itor = partyGridItems.iterator();

      while (itor.hasNext()) {
        PartyMemberSeat item = itor.next();

        if (!item.isRushMike()
            && !item.isStreamEmpty()
            && !item.isSelf()
            && !kcodeList.contains(item.codeId)) {
          itor.remove();
          removeView(item.itemView);

          // 如果没在房间，倒计时状态的也移除
          if (rushMikeItem != null && rushMikeItem.codeId == item.codeId) {
            rushMikeItem = null;
          }
        }
      }

      // The second pass builds seats in member order, reusing existing ones with a refreshed buddy
      // and creating active type-0 seats for new members.
      ArrayList<PartyMemberSeat> candidateList = new ArrayList<>();

      for (BuddyModel buddy : party.memberList) {

        PartyMemberSeat item = findItemByKCode(buddy.kCodeId);

        if (item == null) {
          PartyMemberSeat model = PartyMemberSeat.createSeat(buddy.kCodeId, context, null, PartyMemberSeat.STREAM_ACTIVE, buddy, 0);
          candidateList.add(model);
        } else {
          item.buddy = buddy;
          candidateList.add(item);
        }

      }

      // Clearing all but the rush seats and re-adding the candidates makes the child order follow
      // the member list. Seats still listed are skipped by addItemView's duplicate check and keep
      // their place.
      removeNonPermanentItems();

      for (PartyMemberSeat item : candidateList) {
        addItemView(item);
      }

      // Pads and reapplies the swap, because removing and re-adding changed the child indexes the
      // swap positions depend on.
      fillPlaceholderItems();
      layoutRushItems();

      Logger.log("after refreshNewItems:" + partyGridItems.size());
    }
  }

  /**
   * Matches through PartyMemberSeat.equals against a probe seat built from the code, and returns
   * the first match or null.
   */
  public PartyMemberSeat findItemByKCode(int kcode) {

    int index = partyGridItems.indexOf(new PartyMemberSeat(kcode));

    if (index != -1) {
      return partyGridItems.get(index);
    }

    return null;
  }

  /**
   * Checks only type-0 seats with a buddy, and returns the first whose buddy id matches.
   */
  public PartyMemberSeat findItemByBuddyId(long buddyId) {

    for (PartyMemberSeat item : partyGridItems) {
      if (item.seatType == 0) {
        if (item.buddy != null && item.buddy.id == buddyId) {
          return item;
        }
      }

    }

    return null;
  }


  public BuddyModel findBuddyById(long uid) {
    PartyMemberSeat item = findItemByBuddyId(uid);
    return item != null ? item.buddy : null;
  }


  public void setBgView(PartyGridItemsBgView bgView) {
    this.bgView = bgView;
  }

  /**
   * The background view gets one colored view per non-self seat added, appended in the same order
   * as the children.
   */
  private void addItemBackground(PartyMemberSeat item) {
    if (this.bgView != null) {
      View view = new View(context);
      view.setBackgroundColor(item.bgColor);
      this.bgView.addView(view);
    }
  }

  private void removeBackgroundAt(int i) {
    if (this.bgView != null) {
      this.bgView.removeViewAt(i);
    }
  }

  /**
   * The index must be read before super.removeView, because the child is gone afterwards. A view
   * that is not a child removes no background.
   */
  @Override
  public void removeView(View child) {
    int i = indexOfChild(child);
    super.removeView(child);

    if (i >= 0) {
      removeBackgroundAt(i);
    }
  }

  public void setOnItemClickListener(OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  /**
   * The view's tag holds its seat; a missing seat or listener drops the click.
   */
  @Override
  public void onClick(View v) {
    PartyMemberSeat item = (PartyMemberSeat) v.getTag();

    Logger.log("PartyGridItem onClick:" + item);

    if (item != null && itemClickListener != null) {
      itemClickListener.onItemClick(item);
    }
  }

  public boolean isRushMikeMode() {
    return styleMode == 1;
  }


  /**
   * Matches the 0.64 factor used for bigItemHeight in updateItemSizes.
   */
  public float getRushMikeBigItemPercent() {
    return 0.64f;
  }

  /**
   * Returns the size cached by the last updateItemSizes call, which is 0 before the first measure.
   */
  public int getRushMikeNormalItemHeight() {
    return normalItemHeight;
  }

  public int getRushMikeNormalItemWidth() {
    return normalItemWidth;
  }
}
