/*
 * Each press on the video shows the controls and restarts their hide timer. Returning false leaves
 * the view's own touch handling in place.
 */
package com.cyvotia.app390133.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener
{
    private VideoViewActivityNew activity;

    VideoTouchListener(VideoViewActivityNew activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            activity.showControls();
            activity.scheduleHideControls();
        }

        return false;
    }
}
