/*
 * On submit, shows progress dialog 3 and starts a background SubmitTask with the activity's url,
 * current text and attachment. The outcome comes back through a SubmitResultListener that holds
 * this listener to reach the activity.
 */
package com.cyvotia.app390133.messagepostage;

import android.view.View;

import com.cyvotia.app390133.util.ConnectivityUtil;

final class SubmitClickListener implements View.OnClickListener {
	
	final MessagePostageActivity activity;
	
	SubmitClickListener(MessagePostageActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// callback notified by the submit task about the submission outcome
		SubmitResultListener listener = new SubmitResultListener(this); 
		
		activity.showDialog(3);
		
		String userMessage = activity.messageText.getText().toString();
		SubmitTask submitTask = new SubmitTask(activity.url, userMessage, activity.attachmentFile, listener);
        
        if (activity.locationEnabled){
        	// Without location enabled, the task keeps its own default client.
        	submitTask.setHttpClient(ConnectivityUtil.createHttpClient());
        }
        
		// A new task is built on every click, because one AsyncTask instance can be executed only
		// once.
		submitTask.execute(new Void[0]);
	}
}
