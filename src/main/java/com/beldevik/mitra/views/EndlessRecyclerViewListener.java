/*
 * Tracks a linear list's item count across scroll events and triggers paging once the last visible
 * row is within five rows of the end. The loading flag blocks further requests until the item
 * count rises above what it was at the last request. A shrinking count resets the page counter.
 */
package com.beldevik.mitra.views;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for more rows when the list is scrolled near its end: onLoadMore gets how many times it
 * has asked so far (1 the first time) and the rows the list holds. It asks again only after the
 * list has grown, and starts over when the list is emptied.
 */
public abstract class EndlessRecyclerViewListener extends RecyclerView.OnScrollListener {
    /** Rows left below the last visible one that make it ask. */
    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private int page = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts true, so nothing is requested until the first rows arrive.
     */
    private boolean loading = true;

    public EndlessRecyclerViewListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // Example: 20 rows arrive, so loading clears and previousTotalItemCount becomes 20. With
        // the last visible row at 16, 16 + 5 > 20, so page becomes 1 and onLoadMore(1, 20) runs.
        // No new request is made until the count passes 20.
        int totalItemCount = layoutManager.getItemCount();
        if (totalItemCount < previousTotalItemCount) {
            page = 0;
            previousTotalItemCount = totalItemCount;
            // An emptied list waits for rows again; one shrunk to, say, 10 clears loading at once
            // and may ask right away.
            loading = totalItemCount == 0;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // The check runs on every scroll callback, including the one after a layout change, not
        // only on user drags.
        if (!loading && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD > totalItemCount) {
            page++;
            loading = true;
            onLoadMore(page, totalItemCount, view);
        }
    }
}
