/*
 * A RecyclerView adapter that shows SnapModel entries as video covers, using one row layout for
 * every view type. setSnaps replaces the adapter's own list and redraws all rows. Binding loads
 * each cover image. Only the row at the base adapter's selectedPosition also gets the owner name,
 * the split creation time and the play mask. A row click reports the snap to itemListener and then
 * moves the selection to that row.
 */
package com.veltetro.flashchat.app.chatbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.commontools.CommonUtils;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseRecyclerAdapter;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.components.database.model.SnapModel;
import com.veltetro.flashchat.ui.view.FCImageView;
import com.veltetro.flashchat.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class SnapListAdapter extends BaseRecyclerAdapter {


    LayoutInflater inflater;

    /**
     * The adapter's own list: setSnaps copies entries into it rather than keeping the caller's
     * list.
     */
    private List<SnapModel> snaps = new ArrayList<>();

    Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public SnapListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Both branches clear the list and redraw, so a null or empty argument leaves the adapter
     * empty.
     */
    public void setSnaps(List<SnapModel> list) {
        if (list != null && !list.isEmpty()) {
            this.snaps.clear();
            snaps.addAll(list);
            notifyDataSetChanged();
        }
        else {
            this.snaps.clear();
            notifyDataSetChanged();
        }
    }

    public BaseViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.video_cover, parent, false);
        return new CountryCodeViewHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        super.bindItem(holder, position);
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return snaps == null ? 0 : snaps.size();
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.cover_img)
        FCImageView coverImage;
        @BindView(R.id.owner_name)
        TextView ownerName;
        @BindView(R.id.day)
        TextView dayStr;
        @BindView(R.id.hour)
        TextView hourStr;
        @BindView(R.id.play_mask)
        View playMask;

        SnapModel snap;
        /**
         * Refreshed on every bind because holders are reused; onClick reports this bind-time
         * position.
         */
        private int position;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            this.position = position;
            snap = snaps.get(position);
            ImageLoaderUtils.loadImageWithOption(FCApplication.getPictureService(), snap.getCoverUrl(), coverImage, true);
            coverImage.setVisibility(View.VISIBLE);
            // Only the selected row fills the name and time fields; other rows just hide the play
            // mask.
            if (selectedPosition == position) {
                ownerName.setText(snap.getOwnerDisplayName());

                // The formatted time is split on single spaces. With exactly two parts, for
                // example "x y", x goes to hourStr and y to dayStr; any other count blanks both.
                String[] times = CommonUtils.formatDateTime(snap.getCreateTime()).split(" ");
                if (null != times && times.length == 2) {
                    hourStr.setText(times[0]);
                    dayStr.setText(times[1]);
                } else {
                    hourStr.setText("");
                    dayStr.setText("");
                }
                playMask.setVisibility(View.VISIBLE);
            } else {
                playMask.setVisibility(View.GONE);
            }
            setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemListener != null) {
                itemListener.onItemAction(position, snap);
            }
            // The listener runs before the selection moves, so it still sees the previous
            // selectedPosition.
            SnapListAdapter.this.setSelectedPosition(position);
        }
    }

}
