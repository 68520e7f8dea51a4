package com.cyvotia.app390133.activity;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {

  final VideoViewActivityNew vvan;
  
  ProgressTimerTask(VideoViewActivityNew vvan) {
    this.vvan = vvan;
  }
  
  @Override
  public final void run() {
    vvan.runOnUiThread(new ProgressTickRunnable(this));
  }
  
}
