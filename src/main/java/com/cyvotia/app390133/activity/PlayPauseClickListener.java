/*
 * Toggles video playback from the play button, but only when the controls are visible and the
 * video has been prepared. The icon is then set to show the action the next tap will perform.
 */
package com.cyvotia.app390133.activity;

import android.view.View;

import com.cyvotia.app390133.R;

final class PlayPauseClickListener implements View.OnClickListener
{
    private VideoViewActivityNew activity;

    PlayPauseClickListener(VideoViewActivityNew activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.controlsVisible && activity.prepared)
        {
            if (activity.videoView.isPlaying())
            {
                activity.videoView.pause();

                activity.playButton.setImageResource(R.drawable.play_icon);
            }
            else
            {
                activity.videoView.start();

                activity.playButton.setImageResource(R.drawable.pause_icon);
            }
        }
    }
}
