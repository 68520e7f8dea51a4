/*
 * Ends a refresh by hiding the slider's progress view and showing its refresh control again, then
 * opens an error dialog with the text value from the message.
 */
package com.cyvotia.app390133.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.activity.BaseActivity;
import com.cyvotia.app390133.handler.MessageHandler;
import com.cyvotia.app390133.util.Dialogs;

public final class SliderMessageHandler implements MessageHandler {
	@Override
	public final void handleMessage(BaseActivity activity, Message msg) {
		View slider = activity.findViewById(R.id.slider_refresh);
		View sliderProgress = activity.findViewById(R.id.slider_progress);
		
		sliderProgress.setVisibility(View.GONE);
		slider.setVisibility(View.VISIBLE);
		
		Dialogs.showErrorDialog(activity, msg.getData().getString("text"));
	}
}
