/*
 * Feeds a RecyclerView with two kinds of row taken from one flat list: label items, which report
 * isDisplayLable(), and buddies. setBuddies builds that list and a key-to-position index.
 * getItemViewType maps each item to type 0 or 1, and onCreateViewHolder picks the matching holder,
 * whose bindData reads buddyList by position. Tapping a normal buddy row shows a single shared
 * BuddyProfileCard that is given handler, which posts what the card sends back to the event bus.
 */
package com.veltetro.flashchat.app.buddy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.share.buddy.BuddyWrapper;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows buddies with a label row before each group. Star buddies form one group under the key "*"
 * and the star label. Every other buddy is grouped by its firstLetter.
 */
public class MyBuddyAdapter extends RecyclerView.Adapter<BaseViewHolder>{

    /**
     * Maps each group key ("*" or a firstLetter) to the index of that group's label row in
     * buddyList; getPositionForLetter reads it.
     */
    private Map<String, Integer> letterPositions = new HashMap<>();
    /**
     * Label items and buddies interleaved in display order; every adapter position indexes this
     * list.
     */
    private List<BuddyModel> buddyList = new ArrayList<>();

    LayoutInflater inflater;
    Context context;

    /**
     * Created on the first profile tap and reused for every later one.
     */
    private BuddyProfileCard profileCard;

    public MyBuddyAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Replaces the whole list and redraws all rows. Null or empty input clears both the list and
     * the index. Groups come out contiguous only if the input is already ordered by key. A key
     * seen again later gets no second label. Example: [starA, B1, B2] gives rows
     * label*,starA,labelB,B1,B2 and {"*":0,"B":2}.
     */
    public void setBuddies(List<BuddyModel> buddies) {
        if (buddies != null && !buddies.isEmpty()) {
            letterPositions.clear();
            buddyList.clear();
            for (BuddyModel buddy : buddies) {
                String letter = buddy.firstLetter;
                // star buddies are grouped under their own key
                if (buddy.isMyStar()) {
                    letter = "*";
                }
                Integer position = letterPositions.get(letter);
                if (position == null) {
                    // The index is taken before the label is appended, so it points at the label
                    // row rather than the buddy.
                    letterPositions.put(letter, buddyList.size());
                    if (buddy.isMyStar()) {
                        // The star group's label shows the star_buddy string; other labels show
                        // the buddy's firstLetter.
                        buddyList.add(BuddyModel.obtainStarDisplayLable(context.getString(R.string.star_buddy)));
                    } else {
                        buddyList.add(BuddyModel.obtainDisplayLable(buddy.isMyStar() ? context.getString(R.string.star_buddy) : buddy.firstLetter));
                    }
                }
                buddyList.add(buddy);
            }
            notifyDataSetChanged();
        } else {
            letterPositions.clear();
            buddyList.clear();
            notifyDataSetChanged();
        }
    }

    public int getPositionForLetter(String letter) {
        Integer position = letterPositions.get(letter);
        if (position == null) {
            // Unknown keys fall back to 0, the top row. With {"*":0,"B":2}, "B" gives 2 and "Q"
            // gives 0.
            return 0;
        }
        return position;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder viewHolder;
        View view;

        switch (viewType) {
            // Type 1 is a buddy row; any other value, meaning 0 from getItemViewType, inflates a
            // label row.
            case 1:
                view = inflater.inflate(R.layout.my_buddy_item2, viewGroup, false);
                viewHolder = new MyBuddyAdapter.CountryCodeViewHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.list_item_base_string, viewGroup, false);
                viewHolder = new MyBuddyAdapter.LabelViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, final int position) {
        viewHolder.bindData(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Labels are type 0 and buddies are type 1, which are the values onCreateViewHolder
        // switches on.
        return this.buddyList.get(position).isDisplayLable() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return buddyList == null ? 0 : buddyList.size();
    }

    class LabelViewHolder extends BaseViewHolder implements View.OnClickListener{
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.setting)
        TextView setting;

        public LabelViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            BuddyModel buddy = buddyList.get(position);
            text.setText(buddy.displayLable);
            // Both branches set visibility and the listener, because holders are reused and a
            // recycled label would otherwise keep the previous row's link.
            if (buddy.isMyStar()) {
                setting.setVisibility(View.VISIBLE);
                setting.setOnClickListener(this);
            } else {
                setting.setVisibility(View.GONE);
                setting.setOnClickListener(null);
            }
        }

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.setting) {
                Navigator.openAddStarBuddy(context);

            }
        }
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.user_name)
        TextView countryName;

        @BindView(R.id.user_icon)
        FCHeadImageView userIcon;

        @BindView(R.id.online_desc)
        TextView desc;

        @BindView(R.id.add)
        View addBtn;

        @BindView(R.id.user_icon_guide)
        ImageView userIconGuide;

        BuddyModel buddy;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
            // desc is hidden once here; bindData never touches it, so it stays hidden when the row
            // is recycled.
            desc.setVisibility(View.GONE);
        }

        @Override
        public void bindData(int position) {
            buddy = buddyList.get(position);
            countryName.setText(buddy.getUserName());
            // A guide item shows the add button and guide image instead of a head photo. It also
            // clears the row listener so that only the button reacts. INVISIBLE keeps the icon's
            // space, so the layout does not shift.
            if (buddy.isDisplayStarBuddyGuide()) {
                addBtn.setVisibility(View.VISIBLE);
                userIcon.setVisibility(View.INVISIBLE);
                userIconGuide.setVisibility(View.VISIBLE);
                addBtn.setOnClickListener(this);
                setOnClickListener(null);
            } else {
                addBtn.setVisibility(View.GONE);
                userIcon.setVisibility(View.VISIBLE);
                userIconGuide.setVisibility(View.GONE);
                ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), buddy.head_url, userIcon);
                setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // The add button opens star settings; any other view using this listener opens the
            // profile card, but only when context is an Activity.
            if (v.getId() == R.id.add) {
                openBuddySettings();
            } else {
                if(context instanceof Activity) {
                    showProfileCard(buddy,(Activity) context);
                }
            }
        }
    }

    /**
     * Built with the no-argument constructor, so the adapter must be created on a thread that has
     * a Looper; messages other than 1004 are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // buddy update sent back by the profile card
                case 1004:
                    BuddyModel buddy = (BuddyModel) msg.obj;
                    FCApplication.getEventBus().post(new BuddyWrapper(buddy));
                    break;
            }
        }
    };

    private void showProfileCard(BuddyModel buddy,Activity baseActivity){

        // Taps are dropped without creating or showing the card when the Activity is missing or
        // finishing.
        if (baseActivity == null || baseActivity.isFinishing()) {
            return;
        }

        // The first call builds the card with this Activity and hooks up handler; later calls keep
        // that Activity and only swap the buddy.
        if (profileCard == null) {
            profileCard = new BuddyProfileCard(baseActivity, buddy);
            profileCard.setCallbackHandler(handler);
        }else{
            profileCard.setBuddy(buddy);
        }

        profileCard.show();
    }

    public void dismissProfileCard() {
        // Does nothing if no card was ever created.
        if (profileCard != null) {
            profileCard.dismissAll();
        }
    }

    private void openBuddySettings() {
        Navigator.openAddStarBuddy(context);
    }
}
