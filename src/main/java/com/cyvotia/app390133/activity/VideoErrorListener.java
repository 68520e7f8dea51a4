/*
 * On a media player error, dismisses the buffering progress dialog and shows the video error text
 * in an error dialog. The what and extra codes are not examined.
 */
package com.cyvotia.app390133.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.util.Dialogs;

final class VideoErrorListener implements MediaPlayer.OnErrorListener
{
    private VideoViewActivityNew activity;

    private ProgressDialog progressDialog;

    VideoErrorListener(VideoViewActivityNew activity,
            ProgressDialog progressDialog)
    {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        progressDialog.dismiss();

        Dialogs.showErrorDialog(activity,
                activity.getText(R.string.video_error_message));

        // Returning true marks the error as handled, so the MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
