/*
 * Switches the FeedAdapter's ready flag with scroll state: it is off while the list moves and on
 * once the list is idle, when any pending refresh is ended and the rows are redrawn.
 */
package com.cyvotia.app390133.feed;

import android.widget.AbsListView;

public final class EndlessScrollListener implements AbsListView.OnScrollListener {

    private FeedAdapter adapter;

    public EndlessScrollListener(FeedAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Left empty because only changes in scroll state matter here.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            adapter.setReady(false);
        } else {
            adapter.setReady(true);

            if(adapter.isRefreshing()) {
                adapter.endRefresh();
                adapter.notifyDataSetChanged();
            }
        }
    }
}
