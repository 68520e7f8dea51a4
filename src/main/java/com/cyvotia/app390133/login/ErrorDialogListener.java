package com.cyvotia.app390133.login;

import android.content.DialogInterface;

/**
 * Whenever a login error needs to be displayed to the user, a non-cancelable dialog with one button is shown.
 * By executing a click upon this button, the user confirms having seen the error message and the dialog
 * disappears.
 */
final class ErrorDialogListener
	implements DialogInterface.OnClickListener {
	/**
	 * A reference to the activity that created an instance of this listener class.
	 */
	private LoginActivity activity;

	/**
	 * ErrorDialogListener constructor that sets, for later use, the activity associated with it.
	 * @param activity
	 *        The active instance of the <code>LoginActivity</code> class.
	 */
	ErrorDialogListener(final LoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * Any click upon the dialog button will cause the affected dialog to disappear.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		// This only dismisses the dialog. The activity stays on the login form, with the password
		// cleared after invalid credentials, so the user can edit the fields and submit again.
		dialog.dismiss();
	}
}
