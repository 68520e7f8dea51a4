package com.cyvotia.app390133.login;

import android.content.Intent;

import com.cyvotia.app390133.Callback;
import com.cyvotia.app390133.activity.MainActivity;

/**
 * Receives the outcome of a <code>LoginTask</code>: on success the MainActivity is opened, on failure the
 * error dialog is shown.
 */
final class LoginCallback
	implements Callback {
	/**
	 * A reference to the listener that created an instance of this callback class.
	 */
	private SubmitClickListener owner;

	/**
	 * LoginCallback constructor that sets, for later use, the listener associated with it.
	 * @param owner An instance of this <code>SubmitClickListener</code> class.
	 */
	LoginCallback(final SubmitClickListener owner) {
		this.owner = owner;
	}

	/**
	 * Called when the login succeeded; opens the MainActivity and closes the login activity.
	 */
	public final void onComplete() {
		Intent redirectionIntent = new Intent(this.owner.activity, MainActivity.class);
		// Together with overridePendingTransition(0, 0), this flag suppresses both the opening and
		// the closing transition.
		redirectionIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		// Start the MainActivity Intent.
		this.owner.activity.startActivity(redirectionIntent);
		// Finishing the activity keeps Back in MainActivity from returning to the login form.
		this.owner.activity.finish();
		this.owner.activity.overridePendingTransition(0, 0);
	}

	/**
	 * Called when the login failed, with the error code describing the failure.
	 */
	public final void onProgress(int errorCode) {
		// Invalid credentials: clear the password field.
		if (errorCode == 1) {
			this.owner.activity.passwordField.setText("");
		}
		// errorCode must be set before showDialog(1), because onCreateDialog reads it to choose
		// the message.
		this.owner.activity.errorCode = errorCode;
		// removeDialog discards the managed progress dialog instead of only hiding it, and an
		// earlier error dialog, whose message was chosen for an earlier code.
		this.owner.activity.removeDialog(0);
		this.owner.activity.removeDialog(1);
		this.owner.activity.showDialog(1);
	}
}
