/*
 * Feeds a RecyclerView with party categories, one row per HDPartyCategory, and tracks one selected
 * category. setCategories replaces the rows, while selectCategory or a row click moves the
 * selection by clearing isSelected on the old category, setting it on the new one and redrawing
 * every row. A selection can be asked for before any data arrives: on an empty adapter
 * selectCategory only remembers it, and setCategories later matches it against the new list.
 * setClickable enables or dims all rows together.
 */
package com.veltetro.flashchat.app.party;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.util.ImageLoaderUtils;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseRecyclerAdapter;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.components.rpc.http.model.HDPartyCategory;
import com.veltetro.flashchat.ui.view.FCImageView;

import java.util.ArrayList;
import java.util.List;

public class PartyCategorysAdapter extends BaseRecyclerAdapter {

    /**
     * The adapter owns this copy. setCategories copies into it, so later changes to the caller's
     * list do not show until setCategories is called again.
     */
    private final List<HDPartyCategory> categories = new ArrayList<>();

    /**
     * Icon edge in pixels. The constructor replaces the 40 with the result of converting 20 dp to
     * pixels, and both width and height of each icon use it.
     */
    private int iconSize = 40;
    private boolean clickable = true;
    /**
     * Holds the instance from categories whose isSelected is true, or a pending choice while the
     * list is empty. Null means nothing is selected.
     */
    private HDPartyCategory selectedCategory;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PartyCategorysAdapter() {
        this.iconSize = com.veltetro.commontools.DpConverter.dpToPx(FCApplication.getAppContext(), 20.0F);
    }

    public void setCategories(List<HDPartyCategory> list) {
        // Null or empty input clears the rows but keeps selectedCategory, so an earlier selection
        // is still matched on the next non-empty list.
        if (list == null || list.isEmpty()) {
            categories.clear();
            this.notifyDataSetChanged();
            return;
        }

        categories.clear();
        categories.addAll(list);
        if (selectedCategory != null) {
            // indexOf uses equals, so the stored selection may be a different object. It is
            // swapped for the list's own instance so that setting isSelected changes the row that
            // is drawn. A selection that is not in the new list is dropped.
            int index = categories.indexOf(selectedCategory);
            if (index != -1) {
                selectedCategory = categories.get(index);
                selectedCategory.isSelected = true;
            } else {
                selectedCategory = null;
            }
        }
        this.notifyDataSetChanged();
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.party_category_item_lay, parent, false);
        return new PartySubjectHolder(itemView);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        super.bindItem(holder, position);
        holder.bindData(position);
    }

    /**
     * Every row uses the same layout, so a single fixed view type is returned.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public HDPartyCategory getSelectedCategory() {
        return selectedCategory;
    }

    /**
     * This is an inner holder, so it reads categories, iconSize, clickable and selectedCategory
     * straight from the adapter.
     */
    class PartySubjectHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.category_title)
        public TextView title;
        @BindView(R.id.category_bg)
        public View bg;
        @BindView(R.id.category_icon)
        FCImageView icon;
        private HDPartyCategory category;

        public PartySubjectHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            // The holder remembers its category so that onClick acts on the row it last bound.
            category = categories.get(position);
            title.setText(category.name);
            ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), category.img_url, icon, iconSize, iconSize);
            // Both the background and the title get the selected state, so selected-state styling
            // applies to each of them.
            bg.setSelected(category.isSelected);
            title.setSelected(category.isSelected);
            // When clicks are off, the listener is removed rather than ignored, and the row is
            // drawn at half opacity. Rebinding after setClickable applies the change to each row.
            if (PartyCategorysAdapter.this.clickable) {
                this.setOnClickListener(this);
                rootView.setAlpha(1.0f);
            } else {
                this.setOnClickListener((View.OnClickListener) null);
                rootView.setAlpha(0.5f);
            }
        }

        @Override
        public void onClick(View v) {
            Logger.debug("PartySubjectHolder onItemClick:" + itemListener);
            // The old selection is cleared before the toggle. Clicking the already selected
            // category sets it false and the toggle sets it true again, so a click never
            // deselects. Clicking another row leaves only the new one selected.
            if (selectedCategory != null) {
                selectedCategory.isSelected = false;
            }
            category.isSelected = !category.isSelected;

            selectedCategory = category;
            // Every row is redrawn, because the previously selected row changed too.
            notifyDataSetChanged();
            if (itemListener != null) {
                itemListener.onItemAction(-1, category);
            }
        }
    }

    public void selectCategory(HDPartyCategory category) {
        // A null category is ignored and the current selection stays.
        if (category == null) {
            return;
        }
        // With no rows yet, the category is kept only as a pending choice, and setCategories
        // resolves it later.
        if (this.getItemCount() == 0) {
            this.selectedCategory = category;
            return;
        }

        int index = categories.indexOf(category);
        // A category that is not in the list leaves the current selection untouched.
        if (index != -1) {
            if (this.selectedCategory != null) {
                selectedCategory.isSelected = false;
            }
            this.selectedCategory = categories.get(index);
            selectedCategory.isSelected = true;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Every row is redrawn so that listeners and alpha change at the same time.
     */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        notifyDataSetChanged();
    }
}
