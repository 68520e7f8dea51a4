package com.cyvotia.app390133.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the submit button only while both the username and the password edit boxes contain non-blank text;
 * otherwise the button is disabled.
 */
final class CredentialsWatcher
	implements TextWatcher {
	/**
	 * A reference to the activity that created an instance of this listener class.
	 */
	private LoginActivity activity;

	/**
	 * CredentialsWatcher constructor that sets, for later use, the activity associated with it.
	 * @param activity
	 *        The active instance of the <code>LoginActivity</code> class.
	 */
	CredentialsWatcher(final LoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * Whenever a character is added or removed from the username or password fields, the button will be enabled
	 * if both fields contain non-blank text and disabled otherwise.
	 */
	public final void afterTextChanged(Editable s) {
		// The Editable argument is ignored, because the watcher serves both fields and must read
		// both.
		final String username = this.activity.usernameField.getText().toString();
		final String password = this.activity.passwordField.getText().toString();
		// Trimming makes whitespace-only input count as blank, e.g. "   " disables the button.
		// This mirrors the check in LoginTask's constructor, which would otherwise throw.
		if ((username == null || username.trim().length() == 0) || (password == null || password.trim().length() == 0)) {
			this.activity.submitButton.setEnabled(false);
		} else {
			this.activity.submitButton.setEnabled(true);
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// This event is not going to be used.
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// This event is not going to be used.
	}
}
