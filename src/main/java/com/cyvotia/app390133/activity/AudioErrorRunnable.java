/*
 * Handles an audio playback failure by hiding the listener's loading spinner and showing an error
 * dialog with the audio error text on the listener's activity.
 */
package com.cyvotia.app390133.activity;

import android.view.View;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.util.Dialogs;

final class AudioErrorRunnable implements Runnable
{
    private AudioPlayerListener holder;

    AudioErrorRunnable(AudioPlayerListener holder)
    {
        this.holder = holder;
    }

    @Override
    public void run()
    {
        holder.spinner.setVisibility(View.GONE);
        Dialogs.showErrorDialog(holder.activity,
                holder.activity.getText(R.string.audio_error_message));
    }
}
