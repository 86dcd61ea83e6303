/*
 * Adds scroll-to-end paging on top of BaseRecyclerAdapter. At construction it attaches a scroll
 * listener to the RecyclerView, but only if that view's layout manager is a LinearLayoutManager.
 * After each scroll, if the last item is visible and no load is pending, it calls onLoadMore and
 * sets isLoading. The caller must call resetLoading when loading finishes, or no further load
 * fires.
 */
package com.veltetro.flashchat.app.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.veltetro.commontools.Logger;

public abstract class LoadMoreRecyclerAdapter extends BaseRecyclerAdapter {

	protected int lastVisiblePosition;
	protected boolean isLoading;
	protected int totalItemCount;
	private OnLoadMoreListener loadMoreListener;

	public LoadMoreRecyclerAdapter(Context context, RecyclerView recyclerView) {
		this(context, recyclerView, null);
	}

	public LoadMoreRecyclerAdapter(Context context, RecyclerView recyclerView, OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
		addScrollListener(recyclerView);
	}
	public void setLoadMoreListener(OnLoadMoreListener listener){
		this.loadMoreListener = listener;
	}

	private void addScrollListener(RecyclerView recyclerView) {
		// The layout manager must be set before this adapter is built; with a null view or another
		// layout manager no listener is added and paging never starts.
		if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
			final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					totalItemCount = layoutManager.getItemCount();
					lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
					Logger.log("test","totalItemCount ="+totalItemCount+"-----lastVisibleItemPosition ="+lastVisiblePosition);
					// Example: with 20 items and position 19 visible, 19 == 19 starts a load. With
					// no items, 0 - 1 is -1, which equals the -1 that findLastVisibleItemPosition
					// returns when nothing is visible, so an empty list also starts one.
					if (!isLoading && (totalItemCount-1 == lastVisiblePosition) && (loadMoreListener != null)) {
						loadMoreListener.onLoadMore();
						// Set after the callback returns, so a resetLoading call made inside
						// onLoadMore is overwritten here and has to come later.
						isLoading = true;
					}
				}
			});
		}
	}

	// call it after loading done
	public void resetLoading()
	{
		isLoading = false;
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
