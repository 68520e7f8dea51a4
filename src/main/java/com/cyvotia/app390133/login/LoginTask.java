package com.cyvotia.app390133.login;

import android.os.AsyncTask;

import com.cyvotia.app390133.Callback;
import com.cyvotia.app390133.module.LoggerModule;
import com.cyvotia.app390133.util.ConnectivityUtil;
import com.cyvotia.app390133.util.Json;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Submits login credentials to the target URL in the background and reports the outcome to a callback.
 */
public final class LoginTask
	extends AsyncTask {
	/**
	 * The HTTP client used to send the credentials.
	 */
	private HttpClient httpClient;

	/**
	 * A constant representation of the URL linking to the server where the login information will be processed, from
	 * here on called a "target".
	 */
	private final String url;

	/**
	 * A constant string representation of something considered a username.
	 */
	private final String username;

	/**
	 * A constant string representation of something considered a password.
	 */
	private final String password;

	/**
	 * An asynchronous callback mechanism that this task will notify upon success or failures of attempted authentication.
	 */
	private final Callback callback;

	/**
	 * Any integer representation of an error that was detected by the system during submission.
	 */
	private int errorCode;

	/**
	 * The default constructor for the LoginTask prepares it for execution by storing references to all entities required
	 * during the entire login process.
	 * @param url A required URL that points to the server where the credentials are going to be sent.
	 * @param username A required string representation of something that is a username.
	 * @param password A required string representation of something that is a password.
	 * @param callback An optional callback object that will execute upon both success and failures.
	 */
	public LoginTask(final String url, final String username, final String password, final Callback callback) {
		// This is the default client. setHttpClient can replace it, but only before execute.
		this.httpClient = new DefaultHttpClient();

		// A blank URL, username or password is rejected, while a null callback is allowed.
		if (url == null || url.trim().length() == 0 || username == null || username.trim().length() == 0 || password == null
		|| password.trim().length() == 0) {
			throw new InvalidParameterException();
		} else {
			this.url = url;
			this.username = username;
			this.password = password;
			this.callback = callback;
		}
	}
	
	/**
	 * Submits the credentials on a background thread.
	 */
	protected final Object doInBackground(Object[] params) {
		// The params are ignored, because every input comes from the constructor.
		return this.submitCredentials();
	}
	
	/**
	 * Runs on the UI thread and notifies the callback of the outcome of this task.
	 */
	protected final void onPostExecute(Object serviceCompleted) {
		// Every handled path in submitCredentials assigns a Boolean, so unboxing here does not
		// meet a null.
		Boolean complete = (Boolean)serviceCompleted;
		
		if (this.callback != null) {
			if (complete) {
				this.callback.onComplete();
			} else {
				// On failure the error code travels through onProgress: 1 invalid credentials, 2
				// bad status or response, 3 SSL, 4 other network error.
				this.callback.onProgress(this.errorCode);
			}
		}
	}

	/**
	 * Submits the username and password as a URL-encoded HTTP POST to the target and reads the "authenticated"
	 * flag of the JSON response.
	 * @return true if the server reported the credentials as authenticated; false otherwise, in which case the
	 *         error code is set.
	 */
	private Boolean submitCredentials() {
		Boolean successful;
		try {
			// The target must read the form fields "username" and "password", e.g. a body of
			// username=a&password=b.
			List params = new ArrayList(2);
			params.add(new BasicNameValuePair("username", this.username));
			params.add(new BasicNameValuePair("password", this.password));

			HttpPost postRequest = new HttpPost(this.url);
			// This constructor can throw UnsupportedEncodingException, an IOException, which the
			// outer catch reports as code 4.
			final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);
			postRequest.setEntity(entity);

			// Only the URL is logged, never the credentials.
			LoggerModule.getLogger().debug(String.format("started submitting login credentials through HTTP POST (URL=%s)", this.url));
			HttpResponse response = this.httpClient.execute(postRequest);
			int statusCode = response.getStatusLine().getStatusCode();
			// A non-success status is reported as code 2 without reading the body.
			if (!ConnectivityUtil.isSuccessStatusCode(statusCode)) {
				successful = false;
				this.errorCode = 2;
				LoggerModule.getLogger().debug(String.format("login failed because of a non-success HTTP status code received from " + 
				"the server (StatusCode=%s)", statusCode));
			} else {
				LoggerModule.getLogger().debug(String.format("login credentials were successfully delivered (StatusCode=%s)", statusCode));
				// The body must be a JSON object with a boolean "authenticated", e.g.
				// {"authenticated":true}.
				try {
					// Reading the content may throw an IOException; a malformed response falls to the generic catch.
					if (Json.readJson(response.getEntity().getContent()).getBoolean("authenticated")) {
						successful = true;
						LoggerModule.getLogger().debug("login succeeded");
					} else {
						successful = false;
						// Code 1 makes LoginCallback clear the password field.
						this.errorCode = 1;
						LoggerModule.getLogger().debug("login failed due to invalid credentials");
					}
				} catch (IOException ioException) {
					successful = false;
					this.errorCode = 2;
					LoggerModule.getLogger().debug("login failed because the server response content could not be " +
					"represented as a stream of data");
				} catch (Exception exception) {
					successful = false;
					this.errorCode = 2;
					LoggerModule.getLogger().debug("login failed because the server response is not in the correct JSON format");
				}
			}
		} catch (ClientProtocolException clientProtocolException) {
			successful = false;
			this.errorCode = 4;
			LoggerModule.getLogger().debug(String.format("a ClientProtocolException occurred while sending login credentials: %s", 
			clientProtocolException.getMessage()));
		} catch (IOException ioException) {
			successful = false;
			// SSLException is also an IOException. It gets its own code, 3, so the user sees the
			// secure-connection message.
			if (ioException instanceof SSLException) {
				this.errorCode = 3;
				LoggerModule.getLogger().debug(String.format("an SSLException occurred while sending login credentials: %s", 
				ioException.getMessage()));
			} else {
				this.errorCode = 4;
				LoggerModule.getLogger().debug(String.format("an IOException occurred while sending login credentials: %s", 
				ioException.getMessage()));
			}
		}
		// Every caught exception sets both the result and the error code. Uncaught runtime
		// exceptions propagate instead.
		return successful;
	}
	
	/**
	 * Replaces the HTTP client used to send the credentials.
	 * @param httpClient The HTTP client interface used to send the credentials through an HTTP POST.
	 */
	public final void setHttpClient(HttpClient httpClient) {
		// This takes effect only if called before execute, because doInBackground reads the field.
		this.httpClient = httpClient;
	}
}
