/*
 * Opens the web view activity for a tapped feed row. The feed URL is always passed as an intent
 * extra, and the entry's URL is added when the row has an entry.
 */
package com.cyvotia.app390133.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app390133.activity.WebViewActivity;
import com.cyvotia.app390133.feed.FeedEntryAdapter;
import com.cyvotia.app390133.feed.components.Entity;

public final class FeedItemClickListener implements AdapterView.OnItemClickListener {
	private Context context;
	
	public FeedItemClickListener(Context context) {
		this.context = context;
	}
	
	@Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's adapter must be a FeedEntryAdapter; the clicked position indexes straight
		// into its entry list.
		final FeedEntryAdapter adapter = (FeedEntryAdapter) parent.getAdapter();
    	Intent intent = new Intent(context, WebViewActivity.class);
    	intent.putExtra("url", adapter.getFeedUrl());
    	
    	Entity entry = (Entity) adapter.getEntries().get(position);
    	if(entry != null) {
    		// A null entry leaves entry_url unset, so the activity receives only the feed URL.
    		intent.putExtra("entry_url", entry.getUrl());
    	}
        context.startActivity(intent);
    }
}
