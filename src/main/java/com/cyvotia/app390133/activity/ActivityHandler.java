/*
 * Routes each message arriving on this handler's looper to the BaseActivity passed in at
 * construction, through its handleMessage.
 */
package com.cyvotia.app390133.activity;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler
{
    private BaseActivity activity;

    ActivityHandler(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        activity.handleMessage(msg);
    }
}
