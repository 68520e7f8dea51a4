/*
 * Logs image-load errors through ErrorReporter and turns progress into an empty message with code
 * 10004 on the owning activity's handler. Success and write calls are ignored.
 */
package com.cyvotia.app390133.image.callback;

import android.content.Context;

import com.cyvotia.app390133.activity.BaseActivity;
import com.cyvotia.app390133.callback.Callback;
import com.cyvotia.app390133.error.ErrorReporter;

/**
 * Handles exception messages and progress for images
 */
public final class ImageMessageCallback implements Callback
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
	public ImageMessageCallback(Context context)
	{
		this.context = context;
	}
	
	@Override
	public void onError(Exception e, Integer status)
	{
		ErrorReporter.logException(e);
	}

	@Override
	public void onProgress(Object result, Integer status)
	{
		// When the context is not a BaseActivity there is no handler to reach, so the progress
		// report is silently dropped.
		if (context instanceof BaseActivity)
			((BaseActivity)context).getHandler().sendEmptyMessage(10004);
	}

	@Override
	public void onSuccess(Object result, Integer status)
	{
		// nothing currently
	}

	@Override
	public void write(String output)
	{
		// nothing currently
	}
}
