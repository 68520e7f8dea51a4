package com.cyvotia.app390133.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
    final VideoViewActivityNew activity;

    final SeekBar           seekBar;

    final ProgressDialog    progressDialog;

    VideoPreparedListener(VideoViewActivityNew activity,
            SeekBar seekBar, ProgressDialog progressDialog)
    {
        this.activity = activity;
        this.seekBar = seekBar;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onPrepared(MediaPlayer mp)
    {
        // Replaces the activity's progressThread on every prepare. The seek listener pauses and
        // resumes whichever instance is stored here.
        activity.progressThread = new VideoBufferListener(this,
                activity.videoView);

        activity.progressThread.start();
    }
}
