/*
 * Adapts cache callbacks for a caller that expects Feed objects: results that arrive as a
 * CacheFeedRef are unwrapped to their Feed before being passed on. Write and error calls are
 * forwarded unchanged.
 */
package com.cyvotia.app390133.feed.cache;

import com.cyvotia.app390133.callback.Callback;

final class FeedCallbackWrapper implements Callback {
	private Callback callback;
	private FeedCache cache;
	
	FeedCallbackWrapper(FeedCache cache, Callback callback) {
		this.cache = cache;
		this.callback = callback;
	}
	
	@Override
    public final void onSuccess(Object result, Integer resultId) {
		// The result must be a CacheFeedRef; the Feed passed on is null if the entry holds none.
		CacheFeedRef ref = (CacheFeedRef) result;
		callback.onSuccess(ref.getFeed(), resultId);
	}

	@Override
    public final void onProgress(Object result, Integer status) {
		CacheFeedRef ref = (CacheFeedRef) result;
		callback.onProgress(ref.getFeed(), status);
	}

	@Override
    public final void write(String str) {
		callback.write(str);
	}
	
	@Override
	public final void onError(Exception error, Integer resultCode) {
		callback.onError(error, resultCode);
	}
}
