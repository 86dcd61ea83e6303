/*
 * Lays an adapter's views out in one sideways-scrolling row. setAdapter moves the data-set
 * observer to the new adapter and calls rebuild, and each later change or invalidation of the data
 * calls rebuild again. Each rebuild empties the row and asks the adapter for every position anew,
 * offering back the view it returned for that position last time.
 */
package com.veltetro.flashchat.ui.view.horlist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling list fed by a ListAdapter (e.g. the sticker group and item adapters):
 * one row of the adapter's views, rebuilt when the adapter's data changes, reporting taps to an
 * AdapterView.OnItemClickListener (with a null parent, this not being an AdapterView).
 */
public class HListView extends HorizontalScrollView {

    private final LinearLayout container;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    /** The views of the last build, handed back to the adapter for reuse by position. */
    private final List<View> recycled = new ArrayList<>();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops the old adapter from rebuilding this view. Clearing recycled
        // stops the old adapter's views from being offered to the new one as convert views.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        recycled.clear();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private void rebuild() {
        // The old views are copied before the list is cleared. removeAllViews detaches them, so
        // the adapter can return one again as a child without it still having a parent.
        List<View> old = new ArrayList<>(recycled);
        container.removeAllViews();
        recycled.clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Reuse is by position only: with 3 old views and a count of 5, positions 0 to 2 get
            // an old view and positions 3 and 4 get null.
            View convert = i < old.size() ? old.get(i) : null;
            View child = adapter.getView(i, convert, container);
            recycled.add(child);
            final int position = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener and the adapter are read at tap time, so a listener set after
                    // the adapter still gets taps.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
            container.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }
}
