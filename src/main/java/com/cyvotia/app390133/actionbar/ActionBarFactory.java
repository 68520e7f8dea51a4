/*
 * Builds the view for a layout resource, wrapping it in a Socialize action bar for the given URL
 * when the app config enables Socialize and supplies both a key and a secret. Otherwise, or when
 * any step throws, the layout is inflated directly with no parent, so callers always get a view
 * for the layout.
 */
package com.cyvotia.app390133.actionbar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.config.AppConfig;
import com.cyvotia.app390133.util.Strings;
import com.socialize.ui.SocializeUI;
import com.socialize.ui.actionbar.ActionBarOptions;

public final class ActionBarFactory {
    public static View createActionBar(final Activity parent, final int id, final String url ) {
    	try {
	    	AppConfig cfg = SystemManager.getInstance().getConfigModule().getConfig();
	    	if(cfg.isSocializeEnabled()) {
	    		String trueUrl = url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url;
		    	String key = cfg.getSocializeKey();
		    	String secret = cfg.getSocializeSecret();
		    	String fbId = cfg.getFacebookAppId();
		    	
		    	// Without both credentials Socialize is never configured and the plain layout is
		    	// returned.
		    	if(Strings.isBlank(key) || Strings.isBlank(secret)) {
		    		return ((LayoutInflater)parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(id, null);
		    	}
		    	
		    	SocializeUI.getInstance().setSocializeCredentials(key, secret);
		    	 
		    	// The Facebook app id is optional and only set when present.
		    	if(!Strings.isBlank(fbId)) {
		    		SocializeUI.getInstance().setFacebookAppId(fbId);	
		    	}
		        
		        ActionBarOptions options = new ActionBarOptions();
		        options.setAddScrollView(false);
		    	 
		    	return SocializeUI.getInstance().showActionBar(parent, id, trueUrl, options, null);
	    	}
    	} catch(Exception e) {
    		// Failures from config lookup or Socialize are printed and swallowed so the caller
    		// still receives the plain layout below.
    		e.printStackTrace();
    	}
    	return ((LayoutInflater)parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(id, null);
    }
}
