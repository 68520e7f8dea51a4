package com.cyvotia.app390133.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Overrides the WebViewClient's <code>shouldOverrideUrlLoading</code> method to handle playaudio://,
 * playvideo:// and showmap:// links; all other links go to a default handler.
 */
public final class UrlOverrideClient extends WebViewClient {
	private UrlHandler audioHandler;
	private UrlHandler videoHandler;
	private UrlHandler mapHandler;
	private UrlHandler defaultHandler;
	
	public UrlOverrideClient(UrlHandler audioHandler, UrlHandler videoHandler, UrlHandler mapHandler, UrlHandler defaultHandler) {
		this.audioHandler = audioHandler;
		this.videoHandler = videoHandler;
		this.mapHandler = mapHandler;
		this.defaultHandler = defaultHandler;
	}
	
	/**
	 * This always returns true, so the WebView never loads a link itself. Every URL, including
	 * plain http, goes to one of the four handlers.
	 */
	public final boolean shouldOverrideUrlLoading(WebView view, String strUrl) {
		// The scheme is matched case-insensitively; handlers receive the original URL.
		String normalizedUrl = strUrl.toLowerCase().trim();
		if(normalizedUrl.startsWith("playaudio://")) {
			this.audioHandler.handle(strUrl);
		} else if(normalizedUrl.startsWith("playvideo://")) {
			this.videoHandler.handle(strUrl);
		} else if(normalizedUrl.startsWith("showmap://")) {
			this.mapHandler.handle(strUrl);
		} else {
			this.defaultHandler.handle(strUrl);
		}
		return true;
	}
}
