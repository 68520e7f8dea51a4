package com.cyvotia.app390133.messagepostage;

import android.content.DialogInterface;

final class DialogDismissListener implements android.content.DialogInterface.OnClickListener {
	
	private MessagePostageActivity activity;
	
	DialogDismissListener(MessagePostageActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only dismisses. The activity keeps the dialog and reuses it on a later showDialog, except
		// the failure dialog, which SubmitResultListener removes first.
		dialog.dismiss();
	}
}
