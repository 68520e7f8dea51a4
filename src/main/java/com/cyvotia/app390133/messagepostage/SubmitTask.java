/*
 * Runs one multipart HTTP POST off the UI thread and reports back on the UI thread through a
 * Callback: onComplete on success, or onProgress with an error code. submit builds the form from
 * app config plus the message and optional file, sends it with httpClient, and maps failures to
 * codes 1 to 4, which the activity turns into messages. errorCode is written in doInBackground and
 * read in onPostExecute, which AsyncTask runs afterwards. setHttpClient can replace the client
 * before execute.
 */
package com.cyvotia.app390133.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app390133.Callback;
import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.module.LoggerModule;
import com.cyvotia.app390133.config.AppConfig;
import com.cyvotia.app390133.util.ConnectivityUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Submits a message together with some additional information
 * (corresponded device/application information) and an optional picture to the server via HTTP POST. 
 *
 */
public final class SubmitTask extends AsyncTask<Void, Void, Boolean> {
	
	/**
	 * Used unless setHttpClient replaces it.
	 */
	private HttpClient httpClient = new DefaultHttpClient();
	private final Callback listener;
	private final String url, message;
	private final File attachment;
	
	/**
	 * Stays 0 on success; each failure path in submit sets it once.
	 */
	private int errorCode;

	public SubmitTask(String url, String message, File attachment, Callback listener){
		// Rejects a null or blank url or message up front, e.g. a message of " " throws.
		// attachment and listener may be null.
		if (url == null || url.trim().length() == 0 || 
			message == null || message.trim().length() == 0
			){
			throw new InvalidParameterException();
		}
		this.url = url;
		this.message = message;
		this.attachment = attachment;
		this.listener = listener;
	}

	@Override
	protected final Boolean doInBackground(Void... params) {
		return submit();
	}

	@Override
	protected final void onPostExecute(Boolean outcome) {
		// With no listener the outcome is dropped.
		if(listener != null){
			if (outcome){
				listener.onComplete();
			}else{
				listener.onProgress(errorCode);
			}
		}
	}
	
	private Boolean submit() {
		// Starts false, so every caught failure returns false with errorCode already set.
		boolean success = false;
		try{
			AppConfig appConfig = SystemManager.getInstance().getConfigModule().getConfig();
			String deviceUID = appConfig.getUdid();
			String appTitle = appConfig.getAppName();
			String appUID = Integer.toString(appConfig.getAppId());
			
			HttpPost post = new HttpPost(url);
			
			MultipartEntity multipartEntity = new MultipartEntity();
			// Multipart form field names of the request. Free text goes as UTF-8, because the
			// one-argument StringBody is US-ASCII and turns other characters into '?'.
			multipartEntity.addPart("device_id", new StringBody(deviceUID));
			multipartEntity.addPart("application_id", new StringBody(appUID));
			multipartEntity.addPart("application_name", new StringBody(appTitle, Charset.forName("UTF-8")));
			multipartEntity.addPart("message", new StringBody(message, Charset.forName("UTF-8")));
			if (attachment != null){
				// A file that is missing when the request is written raises FileNotFoundException,
				// which becomes code 4 below.
				multipartEntity.addPart("photo", new FileBody(attachment));
			}
			post.setEntity(multipartEntity);
			
			LoggerModule.getLogger().debug(String.format("started submitting a message through HTTP POST (URL=%s)", url));
			
			int statusCode = httpClient.execute(post).getStatusLine().getStatusCode();
			// Only the status code decides the outcome; any status ConnectivityUtil rejects gives
			// code 1.
			if(ConnectivityUtil.isSuccessStatusCode(statusCode)){
				LoggerModule.getLogger().debug(String.format("a message was successfully delivered (StatusCode=%s)", statusCode));
				success = true;
			}else{
				errorCode = 1;
				LoggerModule.getLogger().debug(String.format("message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
			}
		}catch(UnsupportedEncodingException uee){
			// Raised as an unchecked failure instead of being mapped to an error code.
			throw new RuntimeException(uee);
		}catch(ClientProtocolException cpe){
			// some connection or protocol error
			errorCode = 3;
			LoggerModule.getLogger().debug(String.format("a ClientProtocolException occurred while sending a message: %s", cpe.getMessage()));
		}catch(IOException ioe){
			// ClientProtocolException is an IOException but is caught by the earlier clause. The
			// remaining IOExceptions are told apart by type: SSL gives 2, a missing file 4, and
			// anything else 3.
			if(ioe instanceof SSLException){
				// some connection or protocol error
				errorCode = 2;
				LoggerModule.getLogger().debug(String.format("an SSLException occurred while sending a message: %s", ioe.getMessage()));
			}else if (ioe instanceof FileNotFoundException){
				errorCode = 4;
				LoggerModule.getLogger().debug(String.format("a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s", ioe.getMessage()));
			}else {
				errorCode = 3;
				LoggerModule.getLogger().debug(String.format("an IOException occurred while sending a message: %s", ioe.getMessage()));
			}
		}
		return success;
	}

	/**
	 * Takes effect only if called before execute, since the client is used in doInBackground.
	 */
	public final void setHttpClient(HttpClient httpClient){
		this.httpClient = httpClient;
	}
}
