/*
 * Animation listener that acts only when the animation it is attached to ends, setting the given
 * bar to GONE; its start and repeat callbacks do nothing.
 */
package com.cyvotia.app390133.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Removes the audio bar from view once its slide-up animation ends.
 */
final class AudioBarHideListener implements Animation.AnimationListener {

  private WebViewActivity activity;
  private View bar;

  AudioBarHideListener(WebViewActivity activity, View bar) {
    this.activity = activity;
    this.bar = bar;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    // GONE, unlike INVISIBLE, also gives the bar's layout space back to the views around it.
    bar.setVisibility(View.GONE);
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationStart(Animation animation) {
  }

}
