/*
 * Timer task whose run only posts a HideControlsRunnable to the activity's UI thread, so no view
 * is changed from the timer thread.
 */
package com.cyvotia.app390133.activity;

import java.util.TimerTask;

final class HideControlsTask extends TimerTask {

  final VideoViewActivityNew activity;
  
  HideControlsTask(VideoViewActivityNew activity) {
    this.activity = activity;
  }
  
  @Override
  public final void run() {
    activity.runOnUiThread(new HideControlsRunnable(this));
  }
  
}
