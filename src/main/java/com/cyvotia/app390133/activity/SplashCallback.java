/*
 * Callback for splash loading. On success it posts message 10001 to the splash activity's handler,
 * unless the timeout thread has already set loaded. Errors are logged, and progress and write
 * notifications are ignored.
 */
package com.cyvotia.app390133.activity;

import com.cyvotia.app390133.callback.Callback;
import com.cyvotia.app390133.error.ErrorReporter;

final class SplashCallback implements Callback
{
    private SplashActivity    activity;
    /**
     * SplashTimerThread sets this to true when it times out and moves on, so a late success no
     * longer sends the message.
     */
    boolean                   loaded;

    SplashCallback(SplashActivity activity)
    {
        this.activity = activity;

        this.loaded = false;
    }

    @Override
    public final void onError(Exception error, Integer resultCode)
    {
        ErrorReporter.logException(error);
    }

    @Override
    public final void onProgress(Object result, Integer resultCode)
    {
    }

    @Override
    public final void write(String str)
    {
    }

    @Override
    public final void onSuccess(Object result, Integer resultCode)
    {
        if (!loaded)
        {
            activity.getHandler()
                    .sendEmptyMessage(10001);
        }
    }
}
