/*
 * Callback that starts the stored intent and finishes the launching activity when the work it was
 * handed succeeds. Errors are only logged, so the activity then stays open, and progress and write
 * notifications are ignored.
 */
package com.cyvotia.app390133.activity;

import android.content.Intent;

import com.cyvotia.app390133.callback.Callback;
import com.cyvotia.app390133.error.ErrorReporter;

final class LaunchIntentCallback implements Callback
{
    private FeedLaunchActivity activity;

    private Intent            intent;

    LaunchIntentCallback(FeedLaunchActivity activity, Intent intent)
    {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onSuccess(Object result, Integer resultCode)
    {
        activity.startActivity(intent);
        activity.finish();
        // Zero animation resources turn off the transition, so the switch to the new activity
        // appears immediately.
        activity.overridePendingTransition(0, 0);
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
    public final void onError(Exception error, Integer resultCode)
    {
        ErrorReporter.logException(error);
    }
}
