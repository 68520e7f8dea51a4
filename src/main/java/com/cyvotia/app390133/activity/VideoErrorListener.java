package com.cyvotia.app390133.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.util.Dialogs;

final class VideoErrorListener implements MediaPlayer.OnErrorListener
{
    private VideoViewActivityNew videoView;

    private ProgressDialog progressDialog;

    VideoErrorListener(VideoViewActivityNew videoView,
            ProgressDialog progressDialog)
    {
        this.videoView = videoView;
        this.progressDialog = progressDialog;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        // Closes the loading dialog before the error is shown.
        progressDialog.dismiss();

        Dialogs.showErrorDialog(videoView,
                videoView.getText(R.string.video_error_message));

        // Returning true marks the error handled, so MediaPlayer does not also call the completion
        // listener.
        return true;
    }
}
