/*
 * Loads one feed off the UI thread. doInBackground passes the url given as the first execute
 * argument to FeedManager.fetchFeed and keeps the ParsedFeed. onPostExecute then hands its Feed
 * and result code to the listener's onSuccess.
 */
package com.cyvotia.app390133.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app390133.callback.Callback;
import com.cyvotia.app390133.feed.components.Feed;
import com.cyvotia.app390133.feed.parser.ParsedFeed;

final class FeedLoaderTask extends AsyncTask {
    private ParsedFeed result;
    private FeedManager owner;
    private Callback listener;
    private Context context;

    @Override
    protected Object doInBackground(Object[] params) {
        // The first parameter is the feed url.
        result = owner.fetchFeed(context, (String) params[0], listener);
        // The ParsedFeed stays in a field so onPostExecute can read its code, since only the Feed
        // travels as the task's result.
        return result.getFeed();
    }

    @Override
    protected void onPostExecute(Object result) {
        Feed feed = (Feed) result;
        if(listener != null)
            listener.onSuccess(feed, this.result.getCode());
    }

    public FeedLoaderTask(FeedManager owner, Context context, Callback listener) {
        super();
        this.owner = owner;
        this.listener = listener;
        this.context = context;
    }
}
