package com.cyvotia.app390133.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

/**
 * Simple base class that provides an activity with a message handler.
 */
public class BaseActivity extends Activity {

    /**
     * One handler per instance, created at construction, so getHandler already works before
     * onCreate runs.
     */
    private Handler handler = new ActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only works before content is set, so subclasses must call
        // super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * To be overridden by child classes to handle the messages sent to this activity's handler.
     * @param message The message received.
     */
    protected void handleMessage(Message message) {

    }

    public final Handler getHandler() {
        return handler;
    }
}
