/*
 * Shows a list of buddy avatars. setBuddies copies the given models into the adapter's own list
 * and refreshes the view. onCreateViewHolder inflates buddy_head_item into a
 * CountryCodeViewHolder. onBindViewHolder goes through bindItem to the holder's bindData, which
 * loads the avatar for that position. A tap on an avatar reports that holder's buddy to the item
 * listener.
 */
package com.veltetro.flashchat.app.chatbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.util.ImageLoaderUtils;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseRecyclerAdapter;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.components.database.model.ChatBoxBuddyModel;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class MemberHeadAdapter extends BaseRecyclerAdapter {

    LayoutInflater inflater;
    Context context;
    private List<ChatBoxBuddyModel> buddies = new ArrayList<ChatBoxBuddyModel>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return inflateViewHolder(parent, type);
    }

    public MemberHeadAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Both branches clear the list and notify. Null or empty input leaves zero items; any other
     * input replaces the contents with a copy of the caller's entries, so later changes to the
     * caller's list only show after another call.
     */
    public void setBuddies(List<ChatBoxBuddyModel> buddies) {
        if (buddies != null && !buddies.isEmpty()) {
            this.buddies.clear();
            this.buddies.addAll(buddies);
            notifyDataSetChanged();
        } else {
            this.buddies.clear();
            notifyDataSetChanged();
        }
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int type) {
        View itemView = inflater.inflate(R.layout.buddy_head_item, parent, false);
        BaseViewHolder holder = new CountryCodeViewHolder(itemView);
        return holder;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        super.bindItem(holder, position);
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return buddies == null ? 0 : buddies.size();
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        ChatBoxBuddyModel buddy;

        @BindView(R.id.user_icon)
        FCHeadImageView userIcon;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            // The buddy is stored on the holder so that onClick reports the model currently shown,
            // even after the view has been reused for another position.
            this.buddy = buddies.get(position);
            // An empty or null head_url shows the bundled default avatar instead of loading an
            // image.
            if (TextUtils.isEmpty(buddy.head_url)) {
                userIcon.setImageResource(R.drawable.app_default_avatar);
            } else {
                ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), buddy.head_url, userIcon);
            }
            setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemListener != null) {
                itemListener.onItemAction(-1, buddy);
            }
        }
    }
}
