package com.cyvotia.app390133.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.activity.BaseActivity;

import java.security.InvalidParameterException;

/**
 * An Android activity that lets the user submit credentials (username and password) to a remote server. If the
 * credentials are confirmed to be valid the user is redirected to the MainActivity; otherwise an error dialog
 * is shown.<br><br>
 * <b>IMPORTANT!</b> The starting Intent <b>must</b> carry a URL extra containing the target for the submission.
 * The URL is kept in the saved instance state so it survives configuration changes.
 */
public class LoginActivity
	extends BaseActivity {
	/**
	 * The target URL to which the credentials are submitted.
	 */
	String url;

	/**
	 * Read from the configuration; when true the login task is given a client from
	 * <code>ConnectivityUtil.createHttpClient()</code>.
	 */
	boolean rememberMe;

	/**
	 * A text edit box that lets the user enter the username portion of authentication credentials.
	 */
	EditText usernameField;

	/**
	 * A text edit box that lets the user enter the password portion of authentication credentials.
	 */
	EditText passwordField;

	/**
	 * A button that lets the user execute a click upon it in order to submit authentication credentials.
	 */
	Button submitButton;

	/**
	 * Any integer representation of an error that was detected by the system during submission.
	 */
	int errorCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On first creation the URL must come from the starting Intent. After recreation it comes
		// from the state saved in onSaveInstanceState.
		if (savedInstanceState == null) {
			Intent intent = this.getIntent();
			if (intent.hasExtra("com.cyvotia.app390133.UiExtra.URL")) {
				this.url = intent.getStringExtra("com.cyvotia.app390133.UiExtra.URL");
			} else {
				// A missing extra aborts onCreate, so the activity cannot run without a target.
				throw new InvalidParameterException();
			}
		} else {
			this.url = savedInstanceState.getString("com.cyvotia.app390133.UiExtra.URL");
		}

		// Blank or whitespace-only URLs are rejected too, including one restored from saved state.
		if (this.url == null || this.url.trim().length() == 0) {
			throw new InvalidParameterException();
		}

		// Read from the configuration on every creation. SubmitClickListener decides which HTTP
		// client to use from this flag.
		this.rememberMe = SystemManager.getInstance().getConfigModule().getConfig().isRememberMeEnabled();

		this.setContentView(R.layout.login_activity);
		this.usernameField = (EditText)this.findViewById(R.id.login_activity_username_field);
		this.passwordField = (EditText)this.findViewById(R.id.login_activity_password_field);
		this.submitButton = (Button)this.findViewById(R.id.login_activity_submission_button);

		// One watcher serves both fields, because any edit must recheck both.
		CredentialsWatcher credentialsWatcher = new CredentialsWatcher(this);
		this.usernameField.addTextChangedListener(credentialsWatcher);
		this.passwordField.addTextChangedListener(credentialsWatcher);
		this.submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key as the Intent extra, and read back in onCreate.
		outState.putString("com.cyvotia.app390133.UiExtra.URL", this.url);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Dialog ids: SubmitClickListener shows 0 while the login runs, and LoginCallback shows 1
		// after a failure.
		switch (id) {
			case 0: // progress dialog
				ProgressDialog progressDialog = new ProgressDialog(this);
				dialog = progressDialog;
				progressDialog.setMessage(this.getString(R.string.login_activity_progress_dialog_notification));
				// It cannot be cancelled, so the user cannot dismiss it while LoginTask runs.
				// LoginCallback removes it on failure.
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(true);
				break;
			case 1: // error dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// Not cancelable, so the single neutral button is the only way to close it.
				builder.setCancelable(false);

				String alertMessage;
				// LoginCallback sets errorCode before calling showDialog(1). The codes from
				// LoginTask are 1 invalid credentials, 2 server or response error, 3 SSL error and
				// 4 network error, and any other value gets the general message.
				switch (this.errorCode) {
					case 1:
						alertMessage = this.getString(R.string.login_activity_invalid_credentials_error_notification);
						break;
					case 2:
						alertMessage = this.getString(R.string.login_activity_server_error_notification);
						break;
					case 3:
						alertMessage = this.getString(R.string.login_activity_secure_connection_error_notification);
						break;
					case 4:
						alertMessage = this.getString(R.string.login_activity_network_error_notification);
						break;
					default:
						alertMessage = this.getString(R.string.login_activity_general_error_notification);
						break;
				}
				builder.setMessage(alertMessage);
				builder.setNeutralButton(this.getString(R.string.outcome_dialog_single_button_caption), new ErrorDialogListener(this));

				dialog = builder.create();
				break;
		}
		return dialog;
	}
}
