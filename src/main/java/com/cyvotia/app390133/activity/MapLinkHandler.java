/*
 * Opens MapViewActivity for the entry's location when the page's map link is handled, ignoring the
 * URL itself. Latitude, longitude and title travel as the 'lat', 'long' and 'caption' extras, the
 * same keys onCreate uses when it opens the map directly.
 */
package com.cyvotia.app390133.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app390133.feed.components.Entity;
import com.cyvotia.app390133.web.UrlHandler;

final class MapLinkHandler implements UrlHandler {
  
  private WebViewActivity activity;
  private Entity entry;
  private Context context;
  
  public MapLinkHandler(WebViewActivity activity, Context context, Entity entry) {
    this.activity = activity;
    this.entry = entry;
    this.context = context;
  }
  
  @Override
  public final void handle(String url) {
  	Intent mapIntent = new Intent(context, MapViewActivity.class);
  	mapIntent.putExtra("lat", entry.getGeoPointLat());
  	mapIntent.putExtra("long", entry.getGeoPointLong());
  	mapIntent.putExtra("caption", entry.getTitle());
  	activity.startActivity(mapIntent);
  }
  
}
