/*
 * Switches the audio controls to the paused state: the play button becomes visible and the pause
 * button is removed from the layout.
 */
package com.cyvotia.app390133.activity;

import android.view.View;

final class AudioPausedRunnable implements Runnable
{
    private AudioPlayerListener holder;

    AudioPausedRunnable(AudioPlayerListener holder)
    {
        this.holder = holder;
    }

    @Override
    public final void run()
    {
        holder.playButton.setVisibility(View.VISIBLE);
        holder.pauseButton.setVisibility(View.GONE);
    }
}
