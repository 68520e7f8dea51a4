/*
 * Reports a session to the configured server with one HTTP GET. prepare must run before send.
 * prepare turns sending off when the "session.enabled" flag is false or the server URL is blank.
 * Otherwise it builds the URL from the server URL, a path that defaults to
 * "/analytics/log_application_download", and the udid, app id, build and key k. send returns true
 * when sending is off or the server answers 200, and false for any other status.
 */
package com.cyvotia.app390133.session.api;

import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.config.AppConfig;
import com.cyvotia.app390133.module.LoggerModule;
import com.cyvotia.app390133.session.Sendable;
import com.cyvotia.app390133.util.Md5Hex;
import com.cyvotia.app390133.util.Strings;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

public final class SessionSender implements Sendable {
	
	private boolean enabled;
	
	private String url;
	
	public SessionSender() {
		enabled = true;
	}
	
	public final void prepare() {
		AppConfig cfg = SystemManager.getInstance().getConfigModule().getConfig();
		if( !SystemManager.getInstance().getConfigModule().getConfigManager().getBoolean("session.enabled")
				|| Strings.isNullOrBlank(cfg.getServerUrl())) {
			enabled = false;
			return;
		}
		String udid = cfg.getUdid();
		int app = cfg.getAppId();
		String build = cfg.getBuild(); 
		String secretKey = "YOUR_SESSION_SALT" + udid + app;
		// k is the uppercase hex MD5 of the fixed prefix followed by the udid and the app id, so
		// udid "abc" with app 7 hashes the prefix plus "abc7".
		String k = Md5Hex.md5Hex(secretKey).toUpperCase();
		url = cfg.getServerUrl() 
				+ SystemManager.getInstance().getConfigModule().getConfigManager().getString("session.url.root", "/analytics/log_application_download")
				+ "?udid=" + udid
				+ "&app=" + app
				+ "&build=" + build
				+ "&k=" + k;
		
	}
	
	public final boolean send() throws IOException {
		if(!enabled) {
			return true;
		}
		DefaultHttpClient httpClient = null;
		try {
			boolean ret = true;
			httpClient = new DefaultHttpClient();
			LoggerModule.getLogger().info("Calling session api ["+url+"]");
			HttpGet getMethod = new HttpGet(url);
			HttpResponse response = httpClient.execute(getMethod);
			Integer status = response.getStatusLine().getStatusCode();
			if(status != HttpStatus.SC_OK) {
				LoggerModule.getLogger().warn("Session api responded with ["+status+"].  Session will be queued");
				ret = false;
			}
			return ret;
		} finally {
		    // The connection manager is shut down on every path, including when execute throws an
		    // IOException, which still propagates to the caller.
		    httpClient.getConnectionManager().shutdown();
		}
	}
}
