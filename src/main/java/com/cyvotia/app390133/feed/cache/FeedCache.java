/*
 * Keeps feeds in a loading cache keyed by URL string and serves them to callers through the
 * FeedStore methods. Each entry added with putEntry is linked back to this cache so it can reach
 * the loader. requestFeed starts a load and wraps the caller's callback so that it receives the
 * Feed instead of the cache entry. init reads the TTL, the size limit and the reap cycle from
 * configuration, choosing the size key by whether external storage is mounted.
 */
package com.cyvotia.app390133.feed.cache;

import android.content.Context;

import com.cyvotia.app390133.cache.CachePolicy;
import com.cyvotia.app390133.cache.loader.LoadingCache;
import com.cyvotia.app390133.callback.Callback;
import com.cyvotia.app390133.config.ConfigManager;
import com.cyvotia.app390133.feed.FeedStore;
import com.cyvotia.app390133.feed.components.Entity;
import com.cyvotia.app390133.feed.components.Feed;
import com.cyvotia.app390133.feed.parser.DefaultFeedLoader;
import com.cyvotia.app390133.util.Storage;

public final class FeedCache extends LoadingCache implements FeedStore {
	private DefaultFeedLoader loader;
	
	protected FeedCache() {
		super(null, 0, 0);
	}
	
	@Override
	public final boolean putEntry(Comparable url, CachePolicy policy) {
		// Callers must pass a String key and a CacheFeedRef policy; anything else fails with a
		// ClassCastException.
		String key = (String)url;
		CacheFeedRef ref = (CacheFeedRef)policy;
		ref.setCache(this);
		return super.putEntry(key, ref);
	}
	
	public final DefaultFeedLoader getLoader() {
		return loader;
	}
	
	@Override
	public final Feed getFeed(String url) {
		// Gives null both when there is no entry and when the entry holds no Feed, for example
		// after eviction.
		CacheFeedRef ref = (CacheFeedRef)super.get(url);
		return ref != null ? ref.getFeed() : null;
	}
	
	@Override
	public final Feed getCachedFeed(String url) {
		return getFeed(url);
	}
	
	@Override
	public final Entity getEntity(String feedUrl, String entryUrl) {
		Feed feed = getFeed(feedUrl);
		// findByUrl runs only when the feed is already held; otherwise the result is null and no
		// load is started.
		return feed != null ? feed.findByUrl(entryUrl) : null;
	}
	
	@Override
	public final void requestFeed(String url, Callback callback) {
		super.load(url, new FeedCallbackWrapper(this, callback));
	}
	
	@Override
    public final void init(Context ctx) {
		super.init(ctx);
		setDefaultTTL(ConfigManager.getInstance().getLong("feed.cache.defaultTTL", -1L));
		if(Storage.isExternalStorageMounted()) {
			// Both branches fall back to 5242880 bytes (5 MiB); only the configuration key
			// differs.
			setMaxSize(ConfigManager.getInstance().getLong("feed.cache.maxSDCapacityBytes", 5242880L));
		} else {
			setMaxSize(ConfigManager.getInstance().getLong("feed.cache.maxCapacityBytes", 5242880L));
		}
		setReapCycle(ConfigManager.getInstance().getLong("feed.cache.reapCycle", -1L));
	}
	
	@Override
	protected final boolean isForceLoad() {
		return true;
	}
}
