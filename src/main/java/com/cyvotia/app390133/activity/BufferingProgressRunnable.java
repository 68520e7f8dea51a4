/*
 * Sets the buffering dialog's text to the given progress value, formatted by the activity's
 * numberFormat and followed by a percent sign. The dialog and the activity are reached through the
 * buffer listener's prepared listener.
 */
package com.cyvotia.app390133.activity;

final class BufferingProgressRunnable implements Runnable
{
    private VideoBufferListener playback;

    private float             progress;

    BufferingProgressRunnable(VideoBufferListener playback,
            float progress)
    {
        this.playback = playback;
        this.progress = progress;
    }

    @Override
    public final void run()
    {
        playback.preparedListener.progressDialog.setMessage("Buffering... "
                + playback.preparedListener.activity.numberFormat.format(progress) + "%");
    }
}
