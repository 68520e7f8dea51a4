/*
 * Loads a feed on an AsyncTask worker thread, using the stored copy when one exists and otherwise
 * fetching through FeedManager if the device is online. Progress and the loaded feed are reported
 * to the Callback from the worker thread. The final success or error is reported from
 * onPostExecute on the UI thread. The error and feed fields carry results from the worker into
 * onPostExecute, and FetchListenerAdapter can set error from the fetch side.
 */
package com.cyvotia.app390133.data;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app390133.callback.Callback;
import com.cyvotia.app390133.feed.FeedManager;
import com.cyvotia.app390133.feed.components.Feed;
import com.cyvotia.app390133.feed.parser.ParsedFeed;
import com.cyvotia.app390133.util.ConnectivityUtil;

final class FeedFetchTask extends AsyncTask<String, String, Integer> {

	Exception error;
	Callback listener;
	private FeedLoader owner;
	private Context context;
	private Feed feed;
	
	public FeedFetchTask(FeedLoader owner, Context context, Callback listener) {
		this.owner = owner;
		this.listener = listener;
		this.context = context;
	}
	
	@Override
	protected final Integer doInBackground(String... args) {
		return fetchInBackground(args);
	}

	/**
	 * Runs on the UI thread after the worker finishes. The mask keeps bits 24 and 28, so the test
	 * passes when bit 24 is set and bit 28 is clear: 16777216 passes, while 268435457 and
	 * 268439824 both have bit 28 set and fail. A failing code with no recorded exception reaches
	 * neither listener method.
	 */
	@Override 
	protected final void onPostExecute(Integer result) {
		// 16777216 signals a successful fetch
		if ((result & 0x11000000) == 16777216) {
			if (listener != null) {
				if (feed != null) {
					listener.onSuccess(feed, 16777216);
				} else {
					listener.onSuccess(null, 268435457);
				}
			}
		} else if (error != null) {
			if (listener != null) {
				listener.onError(error, result);
			}
		}
	}
	
	private final Integer fetchInBackground(String... args) {
		// Starts as a failure code. A thrown exception keeps whatever code was set so far and is
		// stored in error for onPostExecute.
		Integer result = 268435457;

		try {
			feed = FeedLoader.fetchFeed(args[0], false);
			ParsedFeed parsedFeed = null;

			// no local version, download feed and try to create structure from
			// it
			if (feed == null) {
				if (ConnectivityUtil.isOnline(context)) {
					FetchListenerAdapter listenerAdapter =
                        listener != null ? new FetchListenerAdapter(this) : null;

					parsedFeed = FeedManager.getInstance().fetchFeed(context,args[0], listenerAdapter);	
					
					if (parsedFeed != null) {
						result = parsedFeed.getCode();
					}					
				} else {
					// device is offline
					result = 268439824;
				}
			} else {
				// the stored feed is a successful fetch
				result = 16777216;
			}

			// signal loaded feed to listener
			if (listener != null) {
				if (feed != null) {
					listener.onProgress(feed, 16777216);
				} else if (parsedFeed != null) {
					feed = parsedFeed.getFeed();

					if (feed != null) {
						listener.onProgress(feed, 16777216);
					} else if (error == null) {
						listener.onProgress(null, parsedFeed.getCode());
					}
				} else {
					listener.onProgress(null, result);
				}
			}

		} catch (Exception e) {
			error = e;
		}
		
		return result;
	}
}
