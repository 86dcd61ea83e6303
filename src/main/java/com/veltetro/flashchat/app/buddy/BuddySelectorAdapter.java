/*
 * Shows a sectioned, multi-select list of buddies. updateBuddies flattens the given list into
 * displayItems, putting a label item before the first buddy of each first-letter group (starred
 * buddies share one group), and records each label's position in letterIndex. The row type comes
 * from whether an item is a label, and each holder reads its item back from displayItems by
 * position. Tapping a buddy row flips its selection, keeps selectedBuddies in step and sends a
 * message with what 100 and the buddy to the Handler given to setHandler, if one was set.
 */
package com.veltetro.flashchat.app.buddy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.util.ImageLoaderUtils;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuddySelectorAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    Context context;

    LayoutInflater inflater;

    private List<BuddyModel> displayItems = new ArrayList<>();

    private List<BuddyModel> selectedBuddies = new ArrayList<>();

    /**
     * Maps a section key to the position of its label item in displayItems; starred buddies use
     * the key "**".
     */
    private Map<String, Integer> letterIndex = new HashMap<>();

    private Handler handler;

    /**
     * Position whose row divider is hidden. updateBuddies resets it to -1, which matches no
     * position, so every divider shows.
     */
    private int dividerPosition;

    public BuddySelectorAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Rebuilds the display list from scratch and also drops the previous selection. A label is
     * added only the first time a key is seen, so the input must already be grouped by key: keys
     * A, B, A give labels A and B only, and the second A buddy ends up under the B label.
     */
    public void updateBuddies(List<BuddyModel> buddies) {
        dividerPosition = -1;
        if (buddies == null || buddies.isEmpty()) {
            displayItems.clear();
            selectedBuddies.clear();
            letterIndex.clear();
            notifyDataSetChanged();
            return;
        }

        letterIndex.clear();
        displayItems.clear();
        selectedBuddies.clear();

        for (BuddyModel buddy : buddies) {
            String firstLetter = buddy.firstLetter;
            // Starred buddies are grouped under their own section key
            if (buddy.isMyStar()) {
                firstLetter = "**";
            }

            if (letterIndex.get(firstLetter) == null) {
                letterIndex.put(firstLetter, displayItems.size());
                // Starred sections get the localized star caption as their label; all other
                // sections show the raw first letter.
                String label = buddy.isMyStar() ? context.getString(R.string.star_buddy) : buddy.firstLetter;
                displayItems.add(BuddyModel.obtainDisplayLable(label));
            }

            displayItems.add(buddy);
        }

        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        BaseViewHolder viewHolder;
        switch (viewType) {
            default:
                view = inflater.inflate(R.layout.list_item_base_string, parent, false);
                viewHolder = new LabelViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.buddy_sec_list_item, parent, false);
                viewHolder = new BuddyItemViewHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Labels are type 0 and buddies type 1; onCreateViewHolder treats any type other than 1 as
        // a label.
        return displayItems.get(position).isDisplayLable() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }


    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    class BuddyItemViewHolder extends BaseViewHolder implements View.OnClickListener{
        @BindView(R.id.head) FCHeadImageView userIcon;

        @BindView(R.id.user_name) TextView countryName;

        @BindView(R.id.selected) CheckBox select;

        @BindView(R.id.item_divider) View divider;

        BuddyModel buddy;

        public BuddyItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            buddy = displayItems.get(position);
            countryName.setText(buddy.getUserName());

            if (TextUtils.isEmpty(buddy.head_url)) {
                userIcon.setImageResource(R.drawable.app_default_avatar);
            } else {
                ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), buddy.head_url, userIcon);
            }

            if (buddy.isSelected) {
                select.setChecked(true);
            } else {
                select.setChecked(false);
            }
            if (dividerPosition == position) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only buddies for which isBuddyOp holds can be toggled; tapping any other buddy just
            // shows a toast naming it.
            if (buddy.isBuddyOp()) {
                if (buddy.isSelected) {
                    selectedBuddies.remove(buddy);
                } else {
                    selectedBuddies.add(buddy);
                }

                buddy.isSelected = !buddy.isSelected;

                // Redraws every row so the checkbox follows the flipped isSelected flag.
                notifyDataSetChanged();

                if (handler != null) {
                    Message msg = handler.obtainMessage(100);
                    msg.obj = buddy;
                    handler.sendMessage(msg);
                }
            } else {
                Toast.makeText(context, context.getString(R.string.invite_msg_failed, buddy.getUserName()), Toast.LENGTH_SHORT).show();
            }
        }
    }

    class LabelViewHolder extends BaseViewHolder {
        @BindView(R.id.text) TextView text;

        public LabelViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            BuddyModel displayLable = displayItems.get(position);
            text.setText(displayLable.displayLable);
        }
    }

    /**
     * The key must be one that updateBuddies stored ("**" for stars). An absent key gives null,
     * and unboxing null throws NullPointerException.
     */
    public int getLetterPosition(String letter) {
        return letterIndex.get(letter);
    }
}
