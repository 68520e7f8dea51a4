package com.cyvotia.app390133.activity;

import android.view.View;

final class ShowContentRunnableAlt implements Runnable
{
    private AudioPlayerListener holder;

    ShowContentRunnableAlt(AudioPlayerListener holder)
    {
        this.holder = holder;
    }

    @Override
    public final void run()
    {
        // Same as ShowContentRunnable: shows play and hides pause, the stopped state.
        holder.playButton.setVisibility(View.VISIBLE);
        holder.pauseButton.setVisibility(View.GONE);
    }
}
