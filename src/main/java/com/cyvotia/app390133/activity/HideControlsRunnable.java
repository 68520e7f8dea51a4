/*
 * Fades out the controls of the task's activity; HideControlsTask posts it so that it runs on the
 * UI thread.
 */
package com.cyvotia.app390133.activity;

final class HideControlsRunnable implements Runnable {

  private HideControlsTask timerTask;
  
  HideControlsRunnable(HideControlsTask timerTask) {
    this.timerTask = timerTask;
  }
  
  @Override
  public final void run() {
    VideoViewActivityNew.fadeOutControls(timerTask.activity);
  }
  
}
