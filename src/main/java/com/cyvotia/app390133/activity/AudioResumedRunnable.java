/*
 * Runnable that puts the holder's controls into the playing state: spinner and play button hidden,
 * pause shown. It does not touch the player.
 */
package com.cyvotia.app390133.activity;

import android.view.View;

final class AudioResumedRunnable implements Runnable {

  private AudioPlayerListener holder;
  
  AudioResumedRunnable(AudioPlayerListener holder) {
    this.holder = holder;
  }
  
  @Override
  public final void run() {
    holder.spinner.setVisibility(View.GONE);
    holder.playButton.setVisibility(View.GONE);
    holder.pauseButton.setVisibility(View.VISIBLE);
  }
  
}
