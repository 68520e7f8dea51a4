package com.cyvotia.app390133.album.callback;

import com.cyvotia.app390133.activity.BaseActivity;
import com.cyvotia.app390133.callback.Callback;
import com.cyvotia.app390133.error.ErrorReporter;

/**
 * Handles exception and progress messages
 * 
 */
public final class ActivityMessageCallback implements Callback
{
	/**
	 * The activity where we can find the messenger
	 */
	private BaseActivity activity;
	
	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	public ActivityMessageCallback(BaseActivity activity)
	{
		// Progress messages go to this activity's handler.
		this.activity = activity;
	}
	
	@Override
	public void onError(Exception e, Integer resultCode)
	{
		ErrorReporter.logException(e);
	}

	@Override
	public void onProgress(Object anything, Integer resultCode)
	{
		// Sent on every progress report, whatever the argument.
		activity.getHandler().sendEmptyMessage(10002);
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
