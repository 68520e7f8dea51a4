/*
 * Ad-load callback that, once the ad has loaded, adds the activity's adView to the given layout
 * and makes that layout visible.
 */
package com.cyvotia.app390133.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app390133.ads.AdCallback;

final class AdViewAttacher implements AdCallback {

	private PhoneGapTabActivity activity;
	private LinearLayout layout;

	AdViewAttacher(PhoneGapTabActivity activity, LinearLayout layout) {
    	this.activity = activity;
		this.layout = layout;
    }

	@Override
	public final void onLoaded() {
	    // adView is read when the load finishes, not when this callback is built.
	    layout.addView(activity.adView);
	    layout.setVisibility(View.VISIBLE);
	}
}
