/*
 * Shows snaps in a RecyclerView, with placeholder snaps as date-label rows and the rest as cover
 * tiles. setSnaps replaces the backing list and refreshes the view. getItemViewType picks the row
 * kind from isPlaceholder, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * hands the position to the holder, which reads its snap from the shared list. Tapping a cover
 * posts that snap on the application event bus.
 */
package com.veltetro.flashchat.app.video;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.util.ImageLoaderUtils;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.video.model.SnapHolder;
import com.veltetro.flashchat.components.database.model.SnapModel;
import com.veltetro.flashchat.ui.view.FCImageView;

import java.util.ArrayList;
import java.util.List;

public class VideoMoredAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's elements are copied in with addAll, so later changes to the caller's list do
     * not show until setSnaps runs again.
     */
    private final List<SnapModel> snaps = new ArrayList<SnapModel>();

    public boolean isLabelAt(int position) {
        return snaps.get(position).isPlaceholder();
    }


    public void setSnaps(List<SnapModel> snaps){

        // Null and empty input both leave the list empty, giving zero items.
        if(snaps == null || snaps.isEmpty()){
            this.snaps.clear();
            this.notifyDataSetChanged();
            return;
        }

        this.snaps.clear();
        this.snaps.addAll(snaps);
        this.notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseViewHolder  viewholder;
        // Type 0 comes from getItemViewType for placeholders; any other value gets the cover
        // layout.
        if(viewType == 0) {
            View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.video_more_grid_head, parent, false);
            viewholder = new VideoChatMoreLableHolder(view);
        }else{
            View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.video_more_cover, parent, false);
             viewholder = new VideoChatMoreHolder(view);
        }
        return viewholder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof VideoChatMoreHolder){
            ((VideoChatMoreHolder) holder).bindData(position);
        }else if( holder instanceof VideoChatMoreLableHolder){
            ((VideoChatMoreLableHolder) holder).bindData(position);
        }
    }

    @Override
    public int getItemViewType( int position ) {
        // For snaps [placeholder, video, video] the types are 0, 1, 1, so one label row precedes
        // two covers.
        return isLabelAt(position) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return snaps.size();
    }



    class VideoChatMoreLableHolder extends BaseViewHolder {

       @BindView(R.id.year)
        public TextView year;

        @BindView(R.id.day)
        public TextView day;

        public VideoChatMoreLableHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(final int position) {
            SnapModel sm = snaps.get(position);
            day.setText(sm.getLocalTag());
            // An empty note removes the year line with GONE, and VISIBLE is set again in the other
            // branch because holders are reused for other rows.
            if(TextUtils.isEmpty(sm.getLocalNote())){
                year.setVisibility(View.GONE);
            }else{
                year.setVisibility(View.VISIBLE);
                year.setText(sm.getLocalNote());
            }
        }
    }

     class VideoChatMoreHolder extends BaseViewHolder implements View.OnClickListener {

         @BindView(R.id.cover_img_more)
         public FCImageView videoCover;

        private SnapModel snap;

        public VideoChatMoreHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(final int position) {
            // The snap is kept on the holder so onClick posts the snap bound last, not whatever
            // later sits at that position.
            snap = snaps.get(position);
            ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), snap.getCoverUrl(), videoCover);
            setOnClickListener(this);
        }

         @Override
         public void onClick(View view) {

             FCApplication.getEventBus().post(new SnapHolder(snap));

         }
     }
}
