/*
 * Adapts a list of PoiItem entries to a RecyclerView with three row kinds. Each item's type field
 * chooses the layout and the holder, and the holders read their data from the shared items list by
 * position. A click on a POI row sends that row's item to the item listener, while label rows take
 * no clicks.
 */
package com.veltetro.flashchat.app.frame.login;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseRecyclerAdapter;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.frame.model.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class LifeCirclePoiAdapter extends BaseRecyclerAdapter {

    /**
     * The adapter owns this list. setItems replaces its contents and never keeps the caller's
     * list.
     */
    private final List<PoiItem> items = new ArrayList<>();

    public void setItems(List<PoiItem> res){
        // Null and empty input both end in an empty list, and the view is refreshed either way.
        if(res == null || res.isEmpty()){
            items.clear();
            notifyDataSetChanged();
        }else{
            items.clear();
            items.addAll(res);
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        // Type 0 inflates the college layout with a user count, type 1 the graduate layout with a
        // selection marker, and type 2 a text label row. Each other type leaves viewHolder null.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.life_ciecle_poi_college_item, parent, false);
            viewHolder =  new PoiViewHolder(itemView);
        }else if(viewType == 1){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.life_ciecle_poi_gradute_item, parent, false);
            viewHolder =  new PoiViewHolder(itemView);
        }else if(viewType == 2){
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_label_line_text_line_white, parent, false);
            viewHolder = new LabelViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        super.bindItem(holder, position);
        holder.bindData(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type field is the view type, which ties each position to one of the
        // layouts above.
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class PoiViewHolder extends BaseViewHolder implements View.OnClickListener{

        private PoiItem poiItem;
        @BindView(R.id.name) public TextView name;
        @Nullable @BindView(R.id.user_count) public TextView userCount;
        @Nullable @BindView(R.id.checkbox_sel) public View selected;

        public PoiViewHolder(View itemView) {
            super(itemView);
            // The holder is its own click listener, so each POI row reports clicks through onClick
            // below.
            setOnClickListener(this);
        }

        @Override
        public void bindData(int position) {
            // Keeps the item so that a later click reports the item this row shows now.
            poiItem = items.get(position);
            name.setText(poiItem.name);
            // Type 1 rows come from the graduate layout, which has the selection marker. The other
            // POI type fills the user count through the poi_user_count format string instead.
            if(poiItem.type == 1){
                selected.setVisibility(poiItem.isSelected ? View.VISIBLE : View.GONE);
            }else{
                userCount.setText(FCApplication.getInstance().getString(R.string.poi_user_count,poiItem.userCount));
            }
        }

        @Override
        public void onClick(View v) {
            if(itemListener != null){
                // Passes -1 as the action with the clicked item, and nothing happens when no
                // listener is set.
                itemListener.onItemAction(-1,poiItem);
            }
        }
    }

    class LabelViewHolder extends BaseViewHolder{
        @BindView(R.id.label_text)
        TextView text;

        public LabelViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            PoiItem item = items.get(position);
            text.setText(item.name);
        }
    }

}
