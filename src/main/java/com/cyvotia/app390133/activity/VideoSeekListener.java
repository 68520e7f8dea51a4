package com.cyvotia.app390133.activity;

import android.widget.SeekBar;

/**
 * Seek bar handler for the video screen. When a drag starts, it cancels the controls' auto-hide
 * and pauses the progress thread if the video is playing. When the drag ends, it maps the bar
 * position to a time, seeks there, resumes the thread and schedules hiding again. Progress changes
 * during the drag are ignored.
 */
final class VideoSeekListener implements SeekBar.OnSeekBarChangeListener
{
    private VideoViewActivityNew activity;

    VideoSeekListener(VideoViewActivityNew activity)
    {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser)
    {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        activity.cancelHideControls();

        if (activity.controlsVisible)
        {
            if (activity.videoView.isPlaying())
            {
                activity.progressThread.pause();
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        if (activity.controlsVisible)
        {
            // Example: progress 250 of max 1000 on a 120000 ms video gives 0.25, which seeks to
            // 30000 ms.
            float value = ((float) seekBar.getProgress())
                    / seekBar.getMax();

            int time = (int) (value * activity.videoView.getDuration());

            activity.videoView.seekTo(time);

            if (activity.videoView.isPlaying())
            {
                activity.progressThread.unpause();
            }

            activity.scheduleHideControls();
        }
    }
}
