/*
 * Callback for handling an android Message on behalf of a BaseActivity.
 */
package com.cyvotia.app390133.handler;

import android.os.Message;

import com.cyvotia.app390133.activity.BaseActivity;

public interface MessageHandler {
	void handleMessage(BaseActivity activity, Message message);
}
