/*
 * Thread that enforces the splash timeout. It polls every 100 ms until timeoutMillis have passed
 * since the activity's startTime, or until the activity sets minTimeElapsed. If time runs out
 * first, it stops the feed provider, marks the callback loaded so that its success message is
 * skipped, and calls goToMain itself.
 */
package com.cyvotia.app390133.activity;

import com.cyvotia.app390133.SystemManager;

final class SplashTimerThread extends Thread
{
    private SplashActivity activity;

    private int               timeoutMillis;

    private SplashCallback    callback;

    public SplashTimerThread(SplashActivity activity, int timeoutMillis,
            SplashCallback callback)
    {
        this.activity = activity;
        this.timeoutMillis = timeoutMillis;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        long now = System.currentTimeMillis();
        // For example, with startTime 1000 and timeoutMillis 3000, the loop ends once now reaches
        // 4000, within one 100 ms sleep of that point.
        while (now - activity.startTime < timeoutMillis
                && !activity.minTimeElapsed)
        {
            try
            {
                Thread.sleep(100);
                now = System.currentTimeMillis();
            }
            catch (InterruptedException e)
            {

            }
        }
        if (!activity.minTimeElapsed)
        {
            SystemManager.getInstance().getFeedModule().getFeedProvider().stop();
            callback.loaded = true;
            activity.goToMain();
        }
    }
}
