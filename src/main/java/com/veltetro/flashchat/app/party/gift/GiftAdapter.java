/*
 * Shows sendable gifts as a row of items, each with a thumbnail, a name and a price in diamonds.
 * setGifts copies the given list into the adapter and refreshes the row. For each position,
 * bindItem calls GiftHolder.bindData, which fills the texts and picks a local or remote thumbnail.
 * It also keeps the gift, so a click can pass both the position and the gift to itemListener.
 * Every bind looks the gift up again, so rebinding reflects whatever is on disk at that moment.
 */
package com.veltetro.flashchat.app.party.gift;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseRecyclerAdapter;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.components.rpc.http.model.HDGiftResource;
import com.veltetro.flashchat.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts one can send, as a row of thumbnails with name and price in diamonds; a tap reports
 * the gift to the item listener.
 */
public class GiftAdapter extends BaseRecyclerAdapter {

    class GiftHolder extends BaseViewHolder implements View.OnClickListener {
        ImageView thumb;
        TextView name;
        TextView cost;

        private HDGiftResource gift;

        GiftHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.gift_thumb);
            name = (TextView) itemView.findViewById(R.id.gift_name);
            cost = (TextView) itemView.findViewById(R.id.gift_cost);
        }

        @Override
        public void bindData(int position) {
            // The gift is kept per holder so onClick reports the gift that is bound, not a fresh
            // lookup.
            gift = gifts.get(position);
            name.setText(gift.name);
            // cost is the format argument of the my_diamond_balance2 string resource, so how the
            // price is worded comes from that resource.
            cost.setText(context.getString(R.string.my_diamond_balance2, gift.cost));
            // The unpacked thumbnail when the gift's zip is here, else the server's cover.
            String thumbPath = gift.getThumbPath(context);
            // The choice is made on every bind, so once a gift's zip is unpacked, the next rebind
            // of that item switches from the cover URL to the local file.
            if (thumbPath != null) {
                ImageLoaderUtils.loadLocalImage(FCApplication.getPictureService(), thumbPath, thumb);
            } else {
                ImageLoaderUtils.loadImage(FCApplication.getPictureService(), gift.cover_url, thumb);
            }
            setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemListener != null) {
                // The position can be RecyclerView.NO_POSITION (-1) while an update waits for
                // layout, but the gift kept at bind is still passed.
                itemListener.onItemAction(getAdapterPosition(), gift);
            }
        }
    }

    private final Context context;
    private final List<HDGiftResource> gifts = new ArrayList<>();

    public GiftAdapter(Context context) {
        this.context = context;
    }

    /**
     * The items are copied; null clears the row.
     */
    public void setGifts(List<HDGiftResource> gifts) {
        this.gifts.clear();
        if (gifts != null) {
            this.gifts.addAll(gifts);
        }
        // The whole row rebinds, because the lists are not compared.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        super.bindItem(holder, position);
        // bindData reads gifts by position, so it relies on getItemCount matching this list.
        holder.bindData(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; parent only
        // supplies the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.party_gift_item, parent, false);
        return new GiftHolder(v);
    }
}
