package com.cyvotia.app390133.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Network state checks and the HTTP client whose cookies (the remembered session) are shared.
 */
public final class ConnectivityUtil
{
	private static final CookieStore COOKIES = new BasicCookieStore();

	/**
	 * Each client has its own connections, so a response left unread by one task cannot block
	 * the next; all of them share one cookie store.
	 */
	public static final HttpClient createHttpClient()
	{
		DefaultHttpClient client = new DefaultHttpClient();
		client.setCookieStore(COOKIES);
		return client;
	}

	public static final boolean isSuccessStatusCode(int statusCode)
	{
		return statusCode >= 200 && statusCode < 300;
	}

	public static final boolean isAirplaneModeOn(Context context)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
		}
		return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	public static final boolean isOnline(Context context)
	{
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * Also true while a connection is still being set up.
	 */
	public static final boolean isConnected(Context context)
	{
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnectedOrConnecting();
	}

	private static NetworkInfo activeNetwork(Context context)
	{
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}
}
