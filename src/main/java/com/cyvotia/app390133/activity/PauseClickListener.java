/*
 * Pauses the audio player when the bar's pause button is tapped, but only while the audio bar is
 * shown.
 */
package com.cyvotia.app390133.activity;

import android.view.View;

final class PauseClickListener implements View.OnClickListener {

  private WebViewActivity activity;
  
  PauseClickListener(WebViewActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v) {
  	if (activity.audioShown) {
  	  activity.audioPlayer.pause();
  	}
  }
  
}
