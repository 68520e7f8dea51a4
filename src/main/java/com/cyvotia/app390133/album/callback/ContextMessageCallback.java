/*
 * Logs errors through ErrorReporter and turns each progress report into an empty message with code
 * 10005 on the activity's handler. Success and write calls are ignored.
 */
package com.cyvotia.app390133.album.callback;

import android.content.Context;

import com.cyvotia.app390133.activity.BaseActivity;
import com.cyvotia.app390133.callback.Callback;
import com.cyvotia.app390133.error.ErrorReporter;

/**
 * Handles exception messages and progress
 * 
 */
public final class ContextMessageCallback implements Callback
{
	/**
	 * The application context
	 */
	private Context context;
	
	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public ContextMessageCallback(Context context)
	{
		this.context = context;
	}
	
	@Override
	public void onError(Exception e, Integer resultCode)
	{
		ErrorReporter.logException(e);
	}

	@Override
	public void onProgress(Object anything, Integer resultCode)
	{
		// Only a BaseActivity offers a handler here, so with an application or other context
		// progress reports are silently dropped.
		if (context instanceof BaseActivity)
			((BaseActivity)context).getHandler().sendEmptyMessage(10005);
	}

	@Override
	public void onSuccess(Object object, Integer resultCode)
	{
		// nothing currently
	}

	@Override
	public void write(String output)
	{
		// nothing currently
	}
}
