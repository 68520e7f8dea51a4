/*
 * Runs on the UI thread after the audio player connects, and does nothing unless the player
 * reports that it is playing. It then reveals the audio bar if it is still hidden and switches the
 * controls to their playing state.
 */
package com.cyvotia.app390133.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyvotia.app390133.R;

final class AudioBarShowRunnable implements Runnable {

  private AudioPlayerListener holder;
  
  AudioBarShowRunnable(AudioPlayerListener holder) {
    this.holder = holder;
  }
  
  @Override
  public final void run() {
    if (holder.activity.audioPlayer.isPlaying()) {
      final WebViewActivity webViewActivity = holder.activity;
      
      View audioBar = webViewActivity.findViewById(R.id.audio_player);

      // The shared audioShown flag keeps the slide-down animation and the play() call from
      // repeating when the bar is already up.
      if (!webViewActivity.audioShown) {
        audioBar.getParent().bringChildToFront(audioBar);
        audioBar.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(webViewActivity, R.anim.slide_down);
        animation.setFillAfter(true);
        audioBar.startAnimation(animation);
        webViewActivity.audioShown = true;

        webViewActivity.audioPlayer.play();
      }

      holder.playButton.setVisibility(View.GONE);
      holder.spinner.setVisibility(View.GONE);
      holder.pauseButton.setVisibility(View.VISIBLE);
    }
  }
  
}
