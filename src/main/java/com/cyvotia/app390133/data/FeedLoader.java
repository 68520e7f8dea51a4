/*
 * Implements FeedStore on top of FeedManager lookups for stored feeds and entities, and starts a
 * FeedFetchTask for background loads. The synchronous getters log any failure and return null.
 * Only one fetch task is tracked at a time, and a new request cancels the previous one.
 */
package com.cyvotia.app390133.data;

import android.content.Context;

import com.cyvotia.app390133.callback.Callback;
import com.cyvotia.app390133.feed.FeedManager;
import com.cyvotia.app390133.feed.FeedStore;
import com.cyvotia.app390133.feed.components.Entity;
import com.cyvotia.app390133.feed.components.Feed;
import com.cyvotia.app390133.error.ErrorReporter;

import java.sql.SQLException;

public final class FeedLoader implements FeedStore {
	
	private Context context;
	private FeedFetchTask refreshTask;
	
	public FeedLoader(Context context) {
		this.context = context;
	}
	
	/**
	 * With bCache false, the entries are read through FeedManager and set on the feed. With bCache
	 * true, the feed is returned as found.
	 */
	static Feed fetchFeed(String id, boolean bCache) throws SQLException
	{
		Feed feed = FeedManager.findFeed(id);
        if(feed != null && !bCache){
            feed.setEntries(FeedManager.getFeedEntities(feed));
        }
       
        return feed;
	}
	
	@Override
	public final Feed getFeed(String id) {
		Feed feed = null;
		try {
			feed = fetchFeed(id,false);
		} catch (Exception e) {
			ErrorReporter.logException(e);
		}
		
		return feed;
	}
	
	@Override
	public final Feed getCachedFeed(String id) {
		Feed feed = null;
		try {
			feed = fetchFeed(id,true);
		} catch (Exception e) {
			ErrorReporter.logException(e);
		}
		
		return feed;
	}
	
	/**
	 * feedId is not used: the entity is looked up by entityId alone, and a SQLException gives
	 * null.
	 */
	@Override
	public final Entity getEntity(String feedId, String entityId) {
		Entity ent = null;
		try {
            ent = FeedManager.findEntity(entityId);
        } catch (SQLException e) {
        	ErrorReporter.logException(e);
        }		
		return ent;
		
	}
	
	@Override
	public final void requestFeed(String url, Callback callback) {
		if (refreshTask != null) {
			stop();
		}
		
		refreshTask = new FeedFetchTask(this, context, callback);
		refreshTask.execute(url);
	}

	@Override
	public final void stop() {
		if (refreshTask != null) {
			// cancel(true) allows the worker thread to be interrupted. AsyncTask then calls
			// onCancelled instead of onPostExecute, so no final success or error is reported.
			refreshTask.cancel(true);
			refreshTask = null;
		}
	}
}
