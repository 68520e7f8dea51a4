package com.cyvotia.app390133.activity;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener
{
    private VideoViewActivityNew videoView;

    FinishOnCancelListener(VideoViewActivityNew videoView)
    {
        this.videoView = videoView;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        // Cancelling the dialog closes the whole video screen, not just the dialog.
        videoView.finish();
    }
}
