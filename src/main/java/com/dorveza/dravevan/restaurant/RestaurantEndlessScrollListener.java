package com.dorveza.dravevan.restaurant;

import android.widget.AbsListView;

/**
 * Calls onLoadMore when the list is scrolled to within a few rows of its end. Each growth of the
 * list counts as one more page; the call is made once per page.
 */
public abstract class RestaurantEndlessScrollListener implements AbsListView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 5;

    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount < previousTotalItemCount) {
            // The list was replaced by a shorter one: start counting again.
            currentPage = totalItemCount == 0 ? 0 : 1;
            previousTotalItemCount = totalItemCount;
            loading = totalItemCount == 0;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }
        if (!loading && firstVisibleItem + visibleItemCount + VISIBLE_THRESHOLD >= totalItemCount) {
            loading = true;
            onLoadMore(currentPage + 1, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
