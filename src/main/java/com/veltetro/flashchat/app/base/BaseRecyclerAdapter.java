/*
 * Adapter base whose onBindViewHolder casts each holder to BaseViewHolder and passes it the shared
 * item listener through bindItem, which subclasses extend to fill rows. selectedPosition starts at
 * -1, which matches no row.
 */
package com.veltetro.flashchat.app.base;

import android.support.v7.widget.RecyclerView;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {

    protected BaseViewHolder.OnItemActionListener itemListener;
    protected int selectedPosition = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder a subclass creates must be a BaseViewHolder, or this cast throws.
        bindItem((BaseViewHolder)holder, position);
    }

    public void bindItem(BaseViewHolder holder, int position){
        holder.setItemListener(itemListener);
    }

    public void setItemListener(BaseViewHolder.OnItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh redraws both the previously selected row and the new one.
        notifyDataSetChanged();
    }
}
