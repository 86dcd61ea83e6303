/*
 * Shows a list of TagItem entries in a RecyclerView as small rounded labels and lets a click
 * toggle each one. setData stores the group id and color, replaces the list and adds that list's
 * already-selected items to a static counter. The counter is shared by every instance, so
 * selections across all groups together are capped at 5. Callers reset the counter before filling
 * a set of adapters. Binding paints a selected label filled in the group color with white text,
 * and an unselected label as an outline in that color.
 */
package com.veltetro.flashchat.app.profile.tags;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetro.commontools.DpConverter;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class TagGridAdapter extends RecyclerView.Adapter {
    /**
     * The same list object is returned by getItems, so selections toggled by clicks are visible to
     * whoever reads it later.
     */
    private List<TagItem> items = new ArrayList<>();
    private Context context;
    /**
     * The id of the whole tag group, kept only so getSelectedId can hand it back, not the id of a
     * selected tag.
     */
    private long selectedId;
    /**
     * Used for the label fill or outline and for unselected text, so one group has a single color.
     */
    private int selectedColor;

    // Shared by all adapters so the selection limit spans every tag group
    private static int selectedCount = 0;

    public TagGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * The counter is only ever added to here, so calling setData twice on one adapter without
     * resetSelectedCount counts its preselected items twice.
     */
    public void setData(long selectedId, int selectedColor, List<TagItem> data) {
        this.selectedId = selectedId;
        this.selectedColor = selectedColor;

        items.clear();
        items.addAll(data);
        notifyDataSetChanged();

        for(TagItem item : items) {
            if(item.isSelected()) {
                selectedCount++;
            }
        }
    }

    /**
     * Call before filling a fresh set of adapters; otherwise counts left from earlier setData
     * calls or clicks carry over.
     */
    public static void resetSelectedCount() {
        selectedCount = 0;
    }

    public long getSelectedId() {
        return selectedId;
    }

    public List<TagItem> getItems() {
        return items;
    }

    /**
     * Every item gets the same 60 by 24 centered TextView with 12 size text, built in code rather
     * than inflated.
     */
    public BaseViewHolder createTagViewHolder(ViewGroup parent, int viewType) {
        TextView child = new TextView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DpConverter.dpToPx(context, 60.0F), DpConverter.dpToPx(context, 24.0F));
        child.setLayoutParams(params);
        child.setTextSize(12);
        child.setGravity(Gravity.CENTER);

        return new TagViewHolder(child);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagViewHolder(parent, viewType);
    }

    public void bindTagViewHolder(BaseViewHolder holder, int position) {

        holder.bindData(position);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever returns a TagViewHolder.
        bindTagViewHolder((BaseViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The label field is the item view itself, so styling it styles the whole cell.
     */
    private class TagViewHolder extends BaseViewHolder implements View.OnClickListener {
        private TextView label;

        public TagViewHolder(TextView v) {
            super(v);
            label = v;
        }

        @Override
        public void bindData(int position) {
            TagItem item = items.get(position);

            float radius = DpConverter.dpToPx(context, 4.0F);
            // RoundRectShape reads eight radii, an x and a y for each of the four corners, so
            // filling all eight gives evenly rounded corners.
            float[] roundRadius = new float[8];
            for(int i = 0; i < roundRadius.length; i++) {
                roundRadius[i] = radius;
            }
            RoundRectShape shape = new RoundRectShape(roundRadius, null, null);
            ShapeDrawable bg = new ShapeDrawable(shape);
            bg.getPaint().setColor(selectedColor);
            // setColor also sets alpha from the color, so this forces the shape opaque whatever
            // alpha selectedColor carries.
            bg.getPaint().setAlpha(0xFF);

            Paint.Style paintStyle = item.isSelected() ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE;
            bg.getPaint().setStyle(paintStyle);

            int fontColor = item.isSelected() ? context.getResources().getColor(R.color.white) : selectedColor;
            // ORing in 0xFF000000 forces full alpha on the text, e.g. 0x00FF8800 becomes
            // 0xFFFF8800.
            label.setTextColor(fontColor | 0xFF000000);
            label.setBackgroundDrawable(bg);
            label.setText(item.getText());

            setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is read at click time, not taken from bindData, so a click during
            // a pending layout change returns NO_POSITION and is ignored.
            int position = getAdapterPosition();
            if(position == RecyclerView.NO_POSITION) {
                return;
            }

            TagItem item = items.get(position);
            if(!item.isSelected()) {
                // The limit applies only when selecting: with 5 already chosen across all groups,
                // a sixth shows a toast and changes nothing, while clicking a selected label
                // always frees a slot, taking the count to 4.
                if(selectedCount >= 5) {
                    AppUtils.showToast(R.string.user_tags_select_count_up_limit);
                    return;
                }
                else {
                    selectedCount++;
                }
            }
            else {
                selectedCount--;
            }

            // The counter is updated first, and then the flag is flipped; notifyItemChanged
            // rebinds only this cell so its fill and text color redraw.
            item.setSelected(!item.isSelected());
            notifyItemChanged(position);
        }
    }
}
