/*
 * Row holder that binds its ButterKnife fields when built, exposes click and long-click listeners
 * on the row's root view, and holds the OnItemActionListener the adapter sets on each bind.
 * Subclasses fill the row in bindData.
 */
package com.veltetro.flashchat.app.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected View rootView;
    protected OnItemActionListener itemListener;
    public BaseViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        // Binding in the constructor makes the fields ready before the first bindData call.
        ButterKnife.bind(this, itemView);
    }

    public abstract void bindData(int position);

    public void setOnClickListener(View.OnClickListener l){
        rootView.setOnClickListener(l);
    }

    public void setOnLongClickListener(View.OnLongClickListener l) {
        rootView.setOnLongClickListener(l);
    }

    public void setItemListener(OnItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Callback carrying the row position and a payload whose type is up to each holder.
     */
    public interface OnItemActionListener {
        void onItemAction(int pos, Object data);
    }
}
