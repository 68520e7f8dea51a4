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
      
      View lb = webViewActivity.findViewById(R.id.audio_player);

      if (!webViewActivity.audioShown) {
        lb.getParent().bringChildToFront(lb);
        lb.setVisibility(View.VISIBLE);

        Animation a = AnimationUtils.loadAnimation(webViewActivity, R.anim.slide_down);
        a.setFillAfter(true);
        lb.startAnimation(a);
        webViewActivity.audioShown = true;

        webViewActivity.audioPlayer.play();
      }

      holder.playButton.setVisibility(View.GONE);
      holder.spinner.setVisibility(View.GONE);
      holder.pauseButton.setVisibility(View.VISIBLE);
    }
  }
  
}
