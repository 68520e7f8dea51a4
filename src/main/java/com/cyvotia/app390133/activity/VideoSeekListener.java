package com.cyvotia.app390133.activity;

import android.widget.SeekBar;

final class VideoSeekListener implements SeekBar.OnSeekBarChangeListener
{
    private VideoViewActivityNew videoView;

    VideoSeekListener(VideoViewActivityNew videoView)
    {
        this.videoView = videoView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser)
    {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        videoView.cancelHideControls();

        if (videoView.controlsVisible)
        {
            if (videoView.videoView.isPlaying())
            {
                videoView.mediaHelper.pause();
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        if (videoView.controlsVisible)
        {
            // Maps the bar position to a time. For example, progress 250 of max 1000 on a 60000 ms
            // video seeks to 15000 ms.
            float value = ((float) seekBar.getProgress())
                    / seekBar.getMax();

            int time = (int) (value * videoView.videoView.getDuration());

            videoView.videoView.seekTo(time);

            // Monitoring resumes only if the video is still playing after the seek.
            if (videoView.videoView.isPlaying())
            {
                videoView.mediaHelper.unpause();
            }

            videoView.scheduleHideControls();
        }
    }
}
