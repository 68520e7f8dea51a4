/*
 * Keeps the activity's submit button enabled only while the message field holds some
 * non-whitespace text, checking the whole content after every edit. The other two watcher
 * callbacks do nothing.
 */
package com.cyvotia.app390133.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

final class MessageTextWatcher implements TextWatcher{
	
	private MessagePostageActivity activity;
	
	MessageTextWatcher(MessagePostageActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		String text = s.toString();
		// Whitespace-only text such as "   " disables the button, which matches SubmitTask
		// rejecting a blank message.
		if(text == null || text.trim().length() == 0){
			activity.submitButton.setEnabled(false);
		}else{
			activity.submitButton.setEnabled(true);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,	int count) {
	}
}
