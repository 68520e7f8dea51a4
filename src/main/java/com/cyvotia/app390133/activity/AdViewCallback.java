/*
 * Adds the activity's ad view to the given layout and makes that layout visible once the ad module
 * reports that the ad has loaded.
 */
package com.cyvotia.app390133.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app390133.ads.AdCallback;

final class AdViewCallback implements AdCallback {

  private WebViewActivity activity;
  private LinearLayout layout;
  
  AdViewCallback(WebViewActivity activity, LinearLayout layout) {
    this.activity = activity;
    this.layout = layout;
  }
  
  @Override
  public final void onLoaded() {
    layout.addView(activity.adView);
    layout.setVisibility(View.VISIBLE);
  }
  
}
