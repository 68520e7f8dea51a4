/*
 * When playback finishes, rewinds the video to the start and resets the button to the play icon,
 * so the next toggle starts playback again from the beginning.
 */
package com.cyvotia.app390133.activity;

import android.media.MediaPlayer;

import com.cyvotia.app390133.R;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener
{
    private VideoViewActivityNew activity;

    VideoCompletionListener(VideoViewActivityNew activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp)
    {
        activity.videoView.seekTo(0);
        activity.playButton.setImageResource(R.drawable.play_icon);
    }
}
