/*
 * Shows a screen with one tab running PhoneGapActivityGroup, passing on this activity's extras,
 * and sets the optional "section" extra as slider text. When the ad module has ads enabled, an ad
 * view is created for the ad layout and loaded with an AdViewAttacher, which adds it to that
 * layout once loaded. The same adView is handed to ActivityFinisher for the section list, and is
 * detached and destroyed in onDestroy. Back finishes without a transition animation.
 */
package com.cyvotia.app390133.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.section.SectionListBinder;

public class PhoneGapTabActivity extends TabActivity
{
	/**
	 * Package-visible so AdViewAttacher can read it; stays null when ads are disabled.
	 */
	View adView;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature( Window.FEATURE_NO_TITLE );

        setContentView(R.layout.phonegap_view);
        getWindow().setWindowAnimations(0);
        // The launching intent must carry extras, otherwise getExtras returns null and this line
        // throws.
        String section = getIntent().getExtras().getString("section");
        if( section != null ) {
        	((TextView) findViewById(R.id.slider_text)).setText(section);
        }
         
        TabHost tabHost = getTabHost();
        Intent intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
        intent.putExtras(getIntent().getExtras());
        tabHost.addTab(tabHost.newTabSpec("PhoneGapActivityGroup")
            .setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon))
            .setContent(intent));
        tabHost.setCurrentTab(0);
        
        LinearLayout layout = (LinearLayout) findViewById(R.id.ad_marker);
        if (SystemManager.getInstance().getAdModule().isAdsEnabled()) {
        	adView = SystemManager.getInstance().getAdModule().createAdView(this, layout);
        	SystemManager.getInstance().getAdModule().loadAd(adView, new AdViewAttacher(this, layout));
        }
        
        // Bound after the ad setup so the listener gets the ad view, or null without ads.
        SectionListBinder.bindSectionList(this, new ActivityFinisher(this, adView)); 
    }
	@Override
	protected void onDestroy() {
		// The view is detached from its parent, if the ad was attached, before a WebView ad is
		// destroyed, then the field is cleared.
		if( adView != null ) {
			if( adView.getParent() != null ) {
				((ViewGroup) adView.getParent()).removeView(adView);
			}
			if( adView instanceof WebView ) {
				((WebView) adView).destroy();
			}
			adView = null;
		}
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		finish();
        // Called right after finish to suppress the exit animation.
        overridePendingTransition( 0, 0 );
	}
	
}
