/*
 * Shows a load failure. It reads the result code, the view id and the section name from the
 * message bundle, and writes the localized description of the code into the error text. It then
 * moves the slider from its progress state to its refresh state and switches to the error view,
 * passing the originating view and section.
 */
package com.cyvotia.app390133.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.activity.BaseActivity;
import com.cyvotia.app390133.cache.ResultCodes;
import com.cyvotia.app390133.handler.MessageHandler;

public final class ErrorDisplayHandler implements MessageHandler {
	@Override
	public final void handleMessage(final BaseActivity activity, Message msg) {
		TextView slidingText = (TextView) activity.findViewById(R.id.slider_text);
		TextView errorText = (TextView) activity.findViewById(R.id.error_text);
		// Missing keys read from the Bundle as 0 or null, so an absent result code is described as
		// code 0.
		int resultCode = msg.getData().getInt("result");
		int viewId = msg.getData().getInt("view");
		String viewName = msg.getData().getString("section");
		errorText.setText(ResultCodes.getLocalizedDescription(activity, resultCode));
		slidingText.setText("Aw Snap!");
		View slider = activity.findViewById(R.id.slider_refresh);
		View sliderProgress = activity.findViewById(R.id.slider_progress);
		
		sliderProgress.setVisibility(View.GONE);
		slider.setVisibility(View.VISIBLE);
		
		SystemManager.getInstance().getViewSwitcher().showViewWithArgs(R.id.errorview, Integer.valueOf(viewId), viewName);
	}
}
