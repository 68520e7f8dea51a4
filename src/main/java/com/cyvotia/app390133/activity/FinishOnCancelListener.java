/*
 * Ends the video activity when the dialog it is attached to is cancelled, for instance with the
 * back key.
 */
package com.cyvotia.app390133.activity;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener
{
    private VideoViewActivityNew activity;

    FinishOnCancelListener(VideoViewActivityNew activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        activity.finish();
    }
}
