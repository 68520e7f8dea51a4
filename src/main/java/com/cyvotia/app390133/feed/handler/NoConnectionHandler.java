/*
 * Shows the no-connection state. It writes a fixed no-connection message into both the error text
 * and the slider text, then moves the slider from its progress state to its refresh state. It
 * switches to the error view with the view id and section name taken from the message, as the
 * error handler does, but without a result code.
 */
package com.cyvotia.app390133.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.activity.BaseActivity;
import com.cyvotia.app390133.handler.MessageHandler;

public final class NoConnectionHandler implements MessageHandler {
	@Override
	public final void handleMessage(final BaseActivity activity, Message msg) {
		TextView slidingText = (TextView) activity.findViewById(R.id.slider_text);
		TextView errorText = (TextView) activity.findViewById(R.id.error_text);
		// A missing view key reads from the Bundle as 0 and is still passed on to the error view.
		int viewId = msg.getData().getInt("view");
		String viewName = msg.getData().getString("section");
		errorText.setText("No Internet Connection");
		slidingText.setText("No Internet Connection");
		View slider = activity.findViewById(R.id.slider_refresh);
		View sliderProgress = activity.findViewById(R.id.slider_progress);
		
		sliderProgress.setVisibility(View.GONE);
		slider.setVisibility(View.VISIBLE);
		
		SystemManager.getInstance().getViewSwitcher().showViewWithArgs(R.id.errorview, Integer.valueOf(viewId), viewName);
	}
}
