package com.cyvotia.app390133.activity;

import android.view.View;

import com.cyvotia.app390133.R;

final class PlayPauseClickListener implements View.OnClickListener
{
    private VideoViewActivityNew videoView;

    PlayPauseClickListener(VideoViewActivityNew videoView)
    {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View view)
    {
        // Acts only when controls are shown and the video is prepared. The icon shows the action
        // the next tap will perform.
        if (videoView.controlsVisible && videoView.prepared)
        {
            if (videoView.videoView.isPlaying())
            {
                videoView.videoView.pause();

                videoView.playButton.setImageResource(R.drawable.play_icon);
            }
            else
            {
                videoView.videoView.start();

                videoView.playButton.setImageResource(R.drawable.pause_icon);
            }
        }
    }
}
