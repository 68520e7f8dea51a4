/*
 * Hides the audio bar when its close button is tapped, and does nothing if the bar isn't shown.
 */
package com.cyvotia.app390133.activity;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

  private WebViewActivity activity;
  
  CloseClickListener(WebViewActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v) {
  	if (activity.audioShown) {
  	  activity.hideAudioBar();
  	}
  }
  
}
