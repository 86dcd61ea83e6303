/*
 * Shows emoji resources as a row of thumbnails. setEmojis fills the adapter's own list and
 * refreshes the row. bindItem passes each position to EmojiHolder.bindData, which looks the emoji
 * up in that list, loads its thumbnail from local storage and keeps the emoji for clicks. A click
 * sends the holder's position and the kept emoji to itemListener, if one is set.
 */
package com.veltetro.flashchat.app.party.emoji;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseRecyclerAdapter;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.components.rpc.http.model.HDEmojiResource;
import com.veltetro.flashchat.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The emojis one can play on one's own seat, as a row of thumbnails; a tap reports the emoji to
 * the item listener.
 */
public class EmojiAdapter extends BaseRecyclerAdapter {

    class EmojiHolder extends BaseViewHolder implements View.OnClickListener {
        ImageView thumb;

        private HDEmojiResource emoji;

        EmojiHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.emoji_thumb);
        }

        @Override
        public void bindData(int position) {
            // The holder keeps the emoji from its latest bind, so a click reports the item that is
            // actually shown.
            emoji = emojis.get(position);
            // Only a local path is tried, with no URL fallback, so the thumbnail depends on the
            // emoji already being unpacked on the device.
            ImageLoaderUtils.loadLocalImage(FCApplication.getPictureService(), emoji.getThumbPath(context), thumb);
            setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a data change
                // waits for layout, but the kept emoji still goes with it.
                itemListener.onItemAction(getAdapterPosition(), emoji);
            }
        }
    }

    private final Context context;
    private final List<HDEmojiResource> emojis = new ArrayList<>();

    public EmojiAdapter(Context context) {
        this.context = context;
    }

    /**
     * The items are copied; null clears the row.
     */
    public void setEmojis(List<HDEmojiResource> emojis) {
        this.emojis.clear();
        if (emojis != null) {
            this.emojis.addAll(emojis);
        }
        // A full refresh, because the old and new lists are never compared item by item.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        super.bindItem(holder, position);
        // bindData indexes emojis directly, so positions are valid only while getItemCount reports
        // this same list's size.
        holder.bindData(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; parent still supplies
        // the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.party_emoji_item, parent, false);
        return new EmojiHolder(v);
    }
}
