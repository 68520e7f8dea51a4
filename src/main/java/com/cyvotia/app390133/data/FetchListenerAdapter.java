/*
 * Lets FeedManager's fetch report into FeedFetchTask. An error is stored on the task for
 * onPostExecute, text messages go to the task's listener, and progress and success are ignored.
 */
package com.cyvotia.app390133.data;

import com.cyvotia.app390133.callback.Callback;

final class FetchListenerAdapter implements Callback {

	private FeedFetchTask task;
	
	FetchListenerAdapter(FeedFetchTask owner) {
		this.task = owner;
	}

	@Override
	public final void onProgress(Object result, Integer code) {
	}

	@Override
	public final void onError(Exception e, Integer code) {
		task.error = e;
	}

	@Override
	public final void write(String obj) {
		task.listener.write(obj);
	}

	@Override
	public final void onSuccess(Object result, Integer code) {
		
	}
}
