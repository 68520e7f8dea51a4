/*
 * Opens dialog 2, the gallery-or-camera chooser built in onCreateDialog, when the attach button is
 * tapped.
 */
package com.cyvotia.app390133.messagepostage;

import android.view.View;

final class AttachmentClickListener implements View.OnClickListener {
	
	private MessagePostageActivity activity;
	
	AttachmentClickListener(MessagePostageActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.showDialog(2);
	}
}
