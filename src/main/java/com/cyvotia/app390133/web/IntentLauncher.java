/*
 * Opens a url in an installed app that handles a view intent for it. If none resolves,
 * openExternal returns false and starts nothing.
 */
package com.cyvotia.app390133.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentLauncher {
	public static boolean openExternal(final Context context, final String strUrl) {
		Intent i = buildViewIntent(context, strUrl);
		boolean launched = false;
		if(i != null) {			
			context.startActivity(i);
			launched = true;
		}		
		return launched;
	}
	
	public static Intent buildViewIntent(final Context context, final String strUrl) {
		Uri uri = Uri.parse(strUrl);
		
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.setData(uri);
		
		// A null from resolveActivity means no app can show the uri, so null is returned.
		if(i.resolveActivity(context.getPackageManager()) == null) {
			i = null;
		}
		return i;
	}
	
}
