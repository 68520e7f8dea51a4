/*
 * Resumes audio when the bar's play button is tapped, but only while the audio bar is shown.
 */
package com.cyvotia.app390133.activity;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {

  private WebViewActivity activity;
  
  PlayClickListener(WebViewActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v) {
  	if (activity.audioShown) {
  	  activity.audioPlayer.resume();
  	}
  }

}
