package com.cyvotia.app390133.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{
    private VideoViewActivityNew videoView;

    BackClickListener(VideoViewActivityNew videoView)
    {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View view)
    {
        // Ignores taps while the controls are hidden, so the invisible button does nothing.
        if (videoView.controlsVisible)
        {
            videoView.onBackPressed();
        }
    }
}
