package com.cyvotia.app390133.login;

import android.view.View;

import com.cyvotia.app390133.Callback;
import com.cyvotia.app390133.util.ConnectivityUtil;

/**
 * When the available button is clicked upon, the login activity shows a progress dialog and starts submitting
 * the entered username and password to the target URL through a <code>LoginTask</code>.
 */
final class SubmitClickListener
	implements View.OnClickListener {
	/**
	 * A reference to the activity that created an instance of this listener class.
	 */
	final LoginActivity activity;

	/**
	 * SubmitClickListener constructor that sets, for later use, the activity associated with it.
	 * @param activity
	 *        An active instance of the <code>LoginActivity</code> class.
	 */
	SubmitClickListener(final LoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * Any click upon an associated button will cause submission of the credentials.
	 */
	public final void onClick(View v) {
		Callback callback = new LoginCallback(this);
		// The progress dialog is shown before the task starts. It stays until LoginCallback
		// removes it on failure, or the activity finishes on success.
		this.activity.showDialog(0);

		final String username = this.activity.usernameField.getText().toString();
		final String password = this.activity.passwordField.getText().toString();
		// The LoginTask constructor throws on a blank username or password. CredentialsWatcher
		// keeps the button disabled in that case.
		LoginTask loginTask = new LoginTask(this.activity.url, username, password, callback);
		// Without remember-me, the task keeps its own DefaultHttpClient.
		if (this.activity.rememberMe) {
			loginTask.setHttpClient(ConnectivityUtil.createHttpClient());
		}
		// Each click builds a new task, because an AsyncTask can be executed only once.
		loginTask.execute(new Void[0]);
	}
}
