/*
 * Shows search results as one row per named group, and each row holds a nested list of that
 * group's buddies and chatboxes. setResultGroups copies in a map whose insertion order defines the
 * row order. bindData walks the map to the row's position, puts the group name in titleView and
 * gives the group's list to a fresh SearchContentAdapter in the nested RecyclerView. Only the last
 * row also shows the keyword and a load-more entry, whose click is passed to the LoadMoreListener
 * set from outside.
 */
package com.veltetro.flashchat.app.chatbox;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.components.database.model.BaseModel;
import com.veltetro.flashchat.ui.view.ListDividerDecoration;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SearchModeAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * A LinkedHashMap keeps groups in the order they were put, which is what makes row position n
     * map to the n-th group.
     */
    private Map<String, List<BaseModel>> resultGroups = new LinkedHashMap<>();

    /**
     * Read only when the last row is bound; setKeyword does not refresh any rows, so a new keyword
     * appears only after that row is bound again.
     */
    private String keyword;
    private LoadMoreListener loadMoreListener;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public SearchModeAdapter(Context context) {
        this.context = context;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }


    class FcChatBoxViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.chatbox_search_title)
        TextView titleView;

        @BindView(R.id.chatbox_search_recyclerview)
        RecyclerView searchContentRecyclerview;

        @BindView(R.id.chatbox_search_more)
        View loadmoreView;

        @BindView(R.id.chatbox_find_key)
        TextView keyView;

        /**
         * Set by selectGroup and kept across bindings, so a position with no matching group leaves
         * the previous group's values in place.
         */
        String groupKey;
        List<BaseModel> groupItems;

        int groupIndex = 0;

        public FcChatBoxViewHolder(View itemView) {
            super(itemView);
            // Added once per row, as a rebound row keeps its decorations.
            searchContentRecyclerview.addItemDecoration(new ListDividerDecoration(context, LinearLayout.VERTICAL, 65));
        }

        @Override
        public void bindData(int position) {
            Logger.debug("bindData>>>>>>>" + position);
            selectGroup(position);
            if (!TextUtils.isEmpty(groupKey))
                titleView.setText(groupKey);

            // An empty or missing group skips this block and leaves the nested list with whatever
            // adapter an earlier binding gave it.
            if (groupItems != null && !groupItems.isEmpty()) {
                searchContentRecyclerview.setLayoutManager(new LinearLayoutManager(context));

                // A new adapter is made on every bind, so the nested rows never carry items left
                // over from another group.
                SearchContentAdapter adapter = new SearchContentAdapter(context);
                searchContentRecyclerview.setAdapter(adapter);

                adapter.setItems(groupItems);
            }

            // Only the last group shows the "search more" entry.
            if (position == getItemCount() - 1) {
                loadmoreView.setVisibility(View.VISIBLE);
                keyView.setText(keyword);
                loadmoreView.setOnClickListener(this);
            } else {
                loadmoreView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v){
            // Clicks arriving while no listener is set are dropped.
            if (loadMoreListener != null){
                loadMoreListener.onLoadMore();
            }
        }

        // Picks the group at the given position in insertion order.
        public void selectGroup(int position) {
            // Linear walk over the entries: with groups A, B and C and position 2, groupIndex
            // reaches 2 at C, and C is selected.
            groupIndex = 0;
            for (Map.Entry<String, List<BaseModel>> kv : resultGroups.entrySet()) {
                if (groupIndex == position) {
                    Logger.debug("" + kv.getKey() + "value = " + kv.getValue() + " index = " + groupIndex);
                    groupKey = kv.getKey();
                    groupItems = kv.getValue();
                    break;
                }
                groupIndex++;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.chatbox_search_key_item, parent, false);
        FcChatBoxViewHolder holder = new FcChatBoxViewHolder(view);
        return holder;
    }


    public void bindViewHolder(BaseViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return resultGroups != null && !resultGroups.isEmpty() ? resultGroups.size() : 0;
    }

    /**
     * The entries are copied into the adapter's own map, but the lists themselves are shared with
     * the caller; an empty map gives zero rows.
     */
    public void setResultGroups(Map<String, List<BaseModel>> resultGroups) {
        this.resultGroups.clear();
        this.resultGroups.putAll(resultGroups);
        notifyDataSetChanged();
    }

}
