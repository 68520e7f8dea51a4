/*
 * Reloads the feed when a press lands inside the refresh Rect. Raw screen coordinates are compared
 * against the Rect, so the Rect must be held in screen coordinates rather than in the view's own.
 */
package com.cyvotia.app390133.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app390133.module.LoggerModule;

final class RefreshTouchListener implements View.OnTouchListener
{
    private MainActivity activity;

    private Rect         bounds;

    RefreshTouchListener(MainActivity activity, Rect bounds)
    {
        this.activity = activity;
        this.bounds = bounds;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (LoggerModule.getLogger().isDebugEnabled())
            {
                LoggerModule.getLogger().debug(
                        "Slider touch at ["
                                + (int) event.getRawX() + ","
                                + (int) event.getRawY() + "]");
            }

            // For example, with bounds (0,0)-(100,100), a press at raw (30,40) reloads the feed,
            // while a press at (150,40) does not.
            if (bounds.contains((int) event.getRawX(),
                    (int) event.getRawY()))
            {

                if (LoggerModule.getLogger().isDebugEnabled())
                    LoggerModule.getLogger().debug("Refresh touched");

                activity.reloadFeed();
                // Returning true consumes the press. All other events return false, so the view
                // still handles them.
                return true;
            }
        }

        return false;
    }
}
