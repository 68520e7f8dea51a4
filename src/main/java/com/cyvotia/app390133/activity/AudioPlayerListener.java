/*
 * Bridges audio player callbacks to the activity's UI. Most events are handed to small runnables
 * posted with runOnUiThread, and each runnable receives this listener so it can reach the
 * activity, spinner and buttons. Position and buffer updates go instead as Handler messages to the
 * activity's handleMessage: what 10001 carries playback progress and 10002 carries buffering. Each
 * message holds a 'progress' int already scaled to the seek bar's maximum.
 */
package com.cyvotia.app390133.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.media.audio.AudioListener;

final class AudioPlayerListener implements AudioListener {
  
  final WebViewActivity activity;
  final ProgressBar spinner;
  final ImageView playButton;
  final ImageView pauseButton;
	
  AudioPlayerListener(WebViewActivity activity, ProgressBar spinner, ImageView playButton, ImageView pauseButton) {
		this.activity = activity;
		this.spinner = spinner;
		this.playButton = playButton;
		this.pauseButton = pauseButton;
	}

	@Override
	public final void onStarted() {
		activity.runOnUiThread(new AudioStartedRunnable(this));
	}

	@Override
	public final void onPaused() {
		activity.runOnUiThread(new AudioPausedRunnable(this));
	}


  @Override
  public final void onConnected() {
    activity.runOnUiThread(new AudioBarShowRunnable(this));
  }

	@Override
	public final void onProgress(float progress) {
    // Skipped while the user drags the seek bar, so playback updates don't move the thumb under
    // their finger.
    if (!activity.seeking) {
      // With a maximum of 100 and progress 0.253, ceil(25.3) sends 26.
      int convertedProgress = (int)Math.ceil(activity.seekBar.getMax() * progress);

      Message msg = Message.obtain();
      msg.what = 10001;
      msg.getData().putInt("progress", convertedProgress);
      activity.getHandler().sendMessage(msg);
    }
	}

	@Override
	public final void onPrepared() {
		activity.runOnUiThread(new AudioPreparedRunnable(this));
	}

	@Override
	public final void onResumed() {
    activity.runOnUiThread(new AudioResumedRunnable(this));
	}

	@Override
	public final void onError(String msg) {
		ErrorReporter.logException(new Exception(msg));

		activity.runOnUiThread(new AudioErrorRunnable(this));
	}

	@Override
	public final void onBufferProgress(float progress) {
		// Unlike onProgress, this update is sent even while the user is seeking.
		int convertedProgress = (int) Math.ceil(activity.seekBar.getMax() * progress);

		Message msg = Message.obtain();
		msg.what = 10002;
		msg.getData().putInt("progress", convertedProgress);
		activity.getHandler().sendMessage(msg);
	}

  @Override
  public final void onCompleted() {
    activity.runOnUiThread(new AudioCompletedRunnable(this));
  }
}
