/*
 * Opens VideoViewActivityNew with the entry's playable video URL as the 'url' extra when the
 * page's video link is handled; the clicked URL itself is not used.
 */
package com.cyvotia.app390133.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app390133.feed.components.Entity;
import com.cyvotia.app390133.web.UrlHandler;

final class VideoLinkHandler implements UrlHandler {
  
  private WebViewActivity activity;
  private Entity entry;
  private Context context;
  
  public VideoLinkHandler(WebViewActivity activity, Context context, Entity entry) {
    this.activity = activity;
    this.entry = entry;
    this.context = context;
  }
  
  @Override
  public final void handle(String url) {
  	Intent videoIntent = new Intent(context, VideoViewActivityNew.class);
  	videoIntent.putExtra("url", entry.getPlayableVideoUrl());
  	activity.startActivity(videoIntent);
  }
  
}
