package com.cyvotia.app390133.activity;

import android.view.View;

final class AudioCompletedRunnable implements Runnable
{
    private AudioPlayerListener holder;

    AudioCompletedRunnable(AudioPlayerListener holder)
    {
        this.holder = holder;
    }

    @Override
    public final void run()
    {
        // Same as AudioPausedRunnable: shows play and hides pause, the stopped state.
        holder.playButton.setVisibility(View.VISIBLE);
        holder.pauseButton.setVisibility(View.GONE);
    }
}
