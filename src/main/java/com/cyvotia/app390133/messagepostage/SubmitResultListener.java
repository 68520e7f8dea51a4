/*
 * Receives the SubmitTask outcome on the UI thread. Success removes the progress dialog, shows
 * dialog 4 and clears the form. Failure stores the code and shows dialog 5.
 */
package com.cyvotia.app390133.messagepostage;

import android.widget.ImageView;

import com.cyvotia.app390133.Callback;

final class SubmitResultListener implements Callback {
	
	private SubmitClickListener clickListener;
	
	SubmitResultListener(SubmitClickListener listener){
		clickListener = listener;
	}

	@Override
	public final void onComplete() {
		clickListener.activity.removeDialog(3);
		clickListener.activity.showDialog(4);
		
		// reset form
		clickListener.activity.messageText.setText("");
		clickListener.activity.attachmentFile = null;
		clickListener.activity.attachmentIndicator.setVisibility(ImageView.GONE);
	}

	@Override
	public final void onProgress(int errorCode) {
		// Must be set before showDialog(5), because onCreateDialog reads it to choose the text.
		clickListener.activity.errorCode = errorCode;
		clickListener.activity.removeDialog(3);
		// An earlier failure dialog carries the text of an earlier code.
		clickListener.activity.removeDialog(5);
		clickListener.activity.showDialog(5);
	}
}
