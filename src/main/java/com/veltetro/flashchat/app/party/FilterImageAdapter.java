/*
 * Shows every filter type as a row with an image, a selection mask and a name, all inflated from
 * one row layout. The filter array is fetched once when the adapter is built and stays fixed, so
 * the item count and each bound position index straight into it. onBindViewHolder and
 * onCreateViewHolder forward to bindItem and inflateViewHolder. Each holder reads its type's
 * selected flag to show or hide the mask. A tap sets that flag, reports the type to itemListener
 * and redraws every row.
 */
package com.veltetro.flashchat.app.party;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.base.BaseRecyclerAdapter;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.video.effect.FilterType;

public class FilterImageAdapter extends BaseRecyclerAdapter{
    LayoutInflater inflater;
    Context context;

    /**
     * Read once at construction, so later changes to the set of filter types do not reach this
     * adapter.
     */
    private FilterType[] filterTypes=FilterType.getAllFilterType();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public FilterImageAdapter(Context context){
        inflater = LayoutInflater.from(context);
        this.context=context;
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.filter_image_lay, parent, false);
        return new CountryCodeViewHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        super.bindItem(holder, position);
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // A null array gives zero rows, so bindData is never asked to index into it.
        return filterTypes == null? 0 : filterTypes.length;
    }
    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener{
        @BindView(R.id.filter_image)
        ImageView filterImage;
        @BindView(R.id.mask)
        ImageView mask;
        @BindView(R.id.filter_name)
        TextView filterName;

        FilterType filterType;
        public CountryCodeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            // The bound type is kept in the holder so a later tap acts on the row's current item,
            // not the one it was first created for.
            filterType = filterTypes[position];
            filterImage.setImageResource(filterType.filterDrawableId);
            if (filterType.isSelected) {
                mask.setVisibility(View.VISIBLE);
            } else {
                mask.setVisibility(View.GONE);
            }
            filterName.setText(filterType.filterNameRes);
            // The holder is its own listener and is registered again on each bind, so a recycled
            // row reports the type it now shows.
            setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only this type's flag is set here. notifyDataSetChanged then rebinds every row, so
            // each mask follows the current flags.
            filterType.isSelected=true;
            if (itemListener != null) {
                itemListener.onItemAction(-1, filterType);
            }
            notifyDataSetChanged();
        }
    }
}
