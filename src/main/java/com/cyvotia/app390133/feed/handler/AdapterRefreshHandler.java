/*
 * Handles a refresh message by redrawing the adapter's list when the adapter is ready, and by
 * starting the adapter's refresh otherwise; the message content is ignored.
 */
package com.cyvotia.app390133.feed.handler;

import android.os.Message;

import com.cyvotia.app390133.activity.BaseActivity;
import com.cyvotia.app390133.feed.FeedAdapter;
import com.cyvotia.app390133.handler.MessageHandler;

public final class AdapterRefreshHandler implements MessageHandler {
	private FeedAdapter adapter;
	
	public AdapterRefreshHandler(FeedAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void handleMessage(BaseActivity activity, Message msg) {
		if (adapter.isReady()) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.beginRefresh();
		}
	}
}
