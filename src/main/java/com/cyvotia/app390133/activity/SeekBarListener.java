/*
 * Turns a finished drag on the audio seek bar into a seek on the player. Starting a drag sets the
 * activity's seeking flag, which stops playback progress from moving the bar. Ending the drag
 * clears the flag after the seek.
 */
package com.cyvotia.app390133.activity;

import android.widget.SeekBar;

import com.cyvotia.app390133.module.LoggerModule;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

  private WebViewActivity activity;
  
  SeekBarListener(WebViewActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onStopTrackingTouch(SeekBar seekBar) {
  	if (activity.audioShown) {
  	  LoggerModule.getLogger().debug("Seek bar is at " + seekBar.getProgress());
      float progress = seekBar.getProgress();
      float converted = progress / seekBar.getMax();

      // Do not seek past the buffered part of the stream
      int percent = (int)(converted * 100);
      // getBufferedFraction is compared with a 0 to 100 percent here. With progress 75 of 100 and
      // 40 buffered, converted drops to 0.40, and a duration of 200000 then gives a seekTime of
      // 80000.
      if (percent > activity.audioPlayer.getBufferedFraction()) {
        converted = activity.audioPlayer.getBufferedFraction() / 100f;
      }

      int seekTime = (int)(converted * activity.audioPlayer.getDuration());
      LoggerModule.getLogger().debug("MediaPlayer seeking to " + seekTime);
      activity.audioPlayer.seekTo(seekTime);
  	  
  	  activity.seeking = false;
  	}
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar) {
  	if (activity.audioShown) {
  	  activity.seeking = true;
  	}
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
  	// Noop
  }

}
