/*
 * Tracks video playback and buffering through the prepared listener's seek bar and activity.
 * Playback progress moves the bar directly. Each buffer update fills the secondary bar and, until
 * the activity is marked prepared, either starts playback or posts a loading-indicator update.
 */
package com.cyvotia.app390133.activity;

import android.widget.VideoView;

import com.cyvotia.app390133.module.LoggerModule;
import com.cyvotia.app390133.media.video.VideoProgressThread;

final class VideoBufferListener extends VideoProgressThread {

  final VideoPreparedListener preparedListener;
  
  VideoBufferListener(VideoPreparedListener preparedListener, VideoView videoView) {
    super(videoView);
    
    this.preparedListener = preparedListener;
  }
  
  @Override
  public final void onProgress(float progress) {
    int convertedProgress = (int) (preparedListener.seekBar.getMax() * progress);
    preparedListener.seekBar.setProgress(convertedProgress);
  }

  @Override
  public final void onBufferProgress(float progress) {
    LoggerModule.getLogger().debug("Video buffer at " + progress);

    // Playback starts once more than 10 percent is buffered, or at once when the activity's
    // bufferPercent is zero or less. After the activity is prepared, every update takes the else
    // branch.
    if (!preparedListener.activity.prepared && (preparedListener.activity.bufferPercent <= 0 || progress > 10)) {
      VideoViewActivityNew.markPrepared(preparedListener.activity);
      preparedListener.activity.runOnUiThread(new StartPlaybackRunnable(this));
    } else {
      // Scale the buffer so that 10 percent fills the loading indicator
      float convertedProgress = (progress / 10f) * 100f;
      preparedListener.activity.runOnUiThread(new BufferingProgressRunnable(this, convertedProgress));
    }

    // With a maximum of 1000, 12 percent buffered gives 120.
    int secondaryProgress = (int) (preparedListener.seekBar.getMax() * (progress / 100f));
    preparedListener.seekBar.setSecondaryProgress(secondaryProgress);
  }
  
}
