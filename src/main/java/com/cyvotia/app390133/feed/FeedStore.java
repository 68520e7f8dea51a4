package com.cyvotia.app390133.feed;

import com.cyvotia.app390133.callback.Callback;
import com.cyvotia.app390133.feed.components.Entity;
import com.cyvotia.app390133.feed.components.Feed;

/**
 * Contains all feed and entity information for one feed. Acts
 * as the model from which views are populated.
 */
public interface FeedStore {
    /**
     * Looks up one entity by feed url and entity id. requestFeed is the only method here that hands
     * its result back through a callback; getCachedFeed and getFeed block and must stay off the UI
     * thread.
     */
    public Entity getEntity(String feedUrl, String entityId);
    /**
     * Launches a background thread to get the requested feed and passes
     * it to the calling activity. Implementations choose whether to pull
     * it from cache first, pull it from the server or use a hybrid approach
     * Use this when displaying a feed without waiting for it to load first.
     *
     * @param url URL of feed to load
     * @param callback Implement onSuccess to handle the feed
     */
    public void requestFeed(String url, Callback callback);

    /**
     * Returns a feed object just from the cache.
     * Don't call this on the UI thread.
     *
     * @param url
     * @return feed or null if not found in cache
     */
    public Feed getCachedFeed(String url);

    /**
     * Returns a feed object with the specified URL
     * Don't call this on the UI thread.
     *
     * @param url
     * @return Feed object for specified url
     */
    public Feed getFeed(String url);

    /**
     * Cleans up anything related to this feed, such as pending
     * background threads
     */
    public void stop();
}
