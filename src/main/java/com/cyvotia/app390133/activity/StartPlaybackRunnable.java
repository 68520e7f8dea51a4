/*
 * Ends the buffering phase by dismissing the progress dialog and starting the video. It then shows
 * the controls, schedules their auto-hide and sets the play button to the pause icon to match the
 * playing state.
 */
package com.cyvotia.app390133.activity;

import com.cyvotia.app390133.R;

final class StartPlaybackRunnable implements Runnable
{
    private VideoBufferListener playback;

    StartPlaybackRunnable(VideoBufferListener playback)
    {
        this.playback = playback;
    }

    @Override
    public final void run()
    {
        playback.preparedListener.progressDialog.dismiss();

        playback.preparedListener.activity.videoView.start();
        playback.preparedListener.activity.showControls();
        playback.preparedListener.activity.scheduleHideControls();

        playback.preparedListener.activity.playButton
                .setImageResource(R.drawable.pause_icon);
    }
}
