/*
 * A RecyclerView adapter that shows one avatar per buddy from its own copy of a list. setBuddies
 * replaces that copy and refreshes the whole list. onCreateViewHolder and onBindViewHolder
 * delegate to createHolder and bindItem. These inflate buddy_head_item and fill each row through
 * the holder's bindData. Tapping a row reports that row's buddy to itemListener.
 */
package com.veltetro.flashchat.app.buddy;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseRecyclerAdapter;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class BuddyHeadAdapter extends BaseRecyclerAdapter {

    Context context;

    /**
     * The adapter owns this list. setBuddies copies entries into it and never stores the caller's
     * list.
     */
    private List<BuddyModel> buddies = new ArrayList<>();

    LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {

        bindItem((BaseViewHolder) viewholder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BuddyHeadAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;

    }

    public void setBuddies(List<BuddyModel> buddies) {
        // A null or empty argument clears the list, so the adapter shows no items.
        if (buddies != null && !buddies.isEmpty()) {
            this.buddies.clear();
            this.buddies.addAll(buddies);
            notifyDataSetChanged();
        } else {
            this.buddies.clear();
            notifyDataSetChanged();
        }
    }


    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.buddy_head_item, parent, false);
        return new CountryCodeViewHolder(convertView);
    }

    @Override
    public void bindItem(BaseViewHolder viewHolder, int rawPosition) {
        super.bindItem(viewHolder, rawPosition);
        viewHolder.bindData(rawPosition);
    }

    @Override
    public int getItemCount() {
        return buddies == null ? 0 : buddies.size();
    }


    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        /**
         * Refreshed on every bind, so a click always reports the buddy currently shown by this
         * holder.
         */
        BuddyModel buddy;

        @BindView(R.id.user_icon)
        FCHeadImageView userIcon;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int rawPosition) {

            buddy = buddies.get(rawPosition);

            // An empty or null head_url shows the default avatar; otherwise the image is loaded
            // through the application's picture service.
            if (TextUtils.isEmpty(buddy.head_url)) {
                userIcon.setImageResource(R.drawable.app_default_avatar);
            } else {
                ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), buddy.head_url, userIcon);
            }
            // The holder registers itself as the click listener on every bind.
            setOnClickListener(CountryCodeViewHolder.this);

        }

        @Override
        public void onClick(View v) {
            if (itemListener != null) {
                // Passes action code -1 together with the bound buddy, and only when a listener
                // has been set.
                itemListener.onItemAction(-1, buddy);
            }
        }
    }
}
