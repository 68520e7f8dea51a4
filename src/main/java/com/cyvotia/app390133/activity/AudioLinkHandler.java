/*
 * Responds to the page's audio link by making sure the audio bar is shown and, when needed,
 * reloading the entry's audio; the clicked URL itself is not used. It compares the entry's
 * playable audio URL with the URL the player holds. If the URL is the same and audio is playing,
 * playback is left alone. If the URL differs, the current stream is paused. When nothing is
 * playing or the URL differs, the controls switch to a loading spinner, the seek bar is reset and
 * the player loads again.
 */
package com.cyvotia.app390133.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.web.UrlHandler;

final class AudioLinkHandler implements UrlHandler {
  
  private WebViewActivity activity;
  
  AudioLinkHandler(WebViewActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void handle(String url) {
    final View audioBar = activity.findViewById(R.id.audio_player);
    
    if (!activity.audioShown) {
      audioBar.getParent().bringChildToFront(audioBar);
     
      audioBar.setVisibility(View.VISIBLE);

      Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
      animation.setFillAfter(true);
      audioBar.startAnimation(animation);
      activity.audioShown = true;

      activity.audioPlayer.play();
    }

    // This is read after play() above, so on the first show it reflects whatever state that call
    // left.
    boolean playingAudioBar = activity.audioPlayer.isPlaying();

    String urlPlaying = activity.audioPlayer.getUrl();
    // A null player URL counts as different audio.
    boolean differentAudio = urlPlaying == null || !activity.entry.getPlayableAudioUrl().equals(urlPlaying);

    if (differentAudio && playingAudioBar) {
      activity.audioPlayer.pause();
    }

    if (!playingAudioBar || differentAudio) {
      final View playerView = activity.findViewById(R.id.audio_player);

      ImageView playButton = (ImageView) playerView.findViewById(R.id.audiobar_play);
      ImageView pauseButton = (ImageView) playerView.findViewById(R.id.audiobar_pause);
      ProgressBar spinner = (ProgressBar) playerView.findViewById(R.id.audiobar_spinner);

      spinner.setVisibility(View.VISIBLE);
      playButton.setVisibility(View.GONE);
      pauseButton.setVisibility(View.GONE);
      activity.seekBar.setProgress(0);
      activity.seekBar.setSecondaryProgress(0);

      activity.audioPlayer.load();
    }
  }
  
}
