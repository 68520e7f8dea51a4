package com.cyvotia.app390133.activity;

final class ProgressTickRunnable implements Runnable {

  private ProgressTimerTask timerTask;
  
  ProgressTickRunnable(ProgressTimerTask timerTask) {
    this.timerTask = timerTask;
  }
  
  @Override
  public final void run() {
    VideoViewActivityNew.fadeOutControls(timerTask.vvan);
  }
  
}
