/*
 * Click handler for the video screen's back control. It acts as a back press only while the
 * activity reports its controls as visible, and ignores taps otherwise.
 */
package com.cyvotia.app390133.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{
    private VideoViewActivityNew activity;

    BackClickListener(VideoViewActivityNew activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.controlsVisible)
        {
            activity.onBackPressed();
        }
    }
}
