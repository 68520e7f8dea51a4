/*
 * Relays a feed loader's status text, load results and errors to the owning activity as Handler
 * messages, each tagged with a Message.what code. A result counts as success when its 0x11000000
 * bits equal 0x01000000, and it is then sent with the configured successWhat. Any other result is
 * logged and, when forward is set, advances the system action router. After cancel is called,
 * write, onProgress and onError all return before posting anything, and the flag is never reset.
 */
package com.cyvotia.app390133.feed.loader;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.activity.BaseActivity;
import com.cyvotia.app390133.callback.Callback;
import com.cyvotia.app390133.cache.ResultCodes;
import com.cyvotia.app390133.module.LoggerModule;
import com.cyvotia.app390133.feed.components.Feed;
import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.util.Strings;

/**
 * Callback that forwards feed load progress, results and errors to the activity's handler
 */
public final class FeedLoadCallback implements Callback {

    private BaseActivity activity;
    private int successWhat, errorWhat;
    private String sectionName;
    private String url;
    private boolean forward;
    private int viewId;
    private int sectionViewId;
    /**
     * Checked in write, onProgress and onError before any message is built, so a cancelled load
     * stops reaching the activity.
     */
    private boolean cancelled = false;

    public void cancel() {
        cancelled = true;
    }
    
    public FeedLoadCallback(BaseActivity activity, String url, String sectionName, int viewId, int successWhat, int errorWhat, boolean forward) {
        this.activity = activity;
        this.sectionName = sectionName;
        this.url = url;
        this.viewId = viewId;
        // Sent as section_view with every progress message; unlike viewId, it is not taken from
        // the constructor.
        this.sectionViewId = R.id.slider;
        this.successWhat = successWhat;
        this.errorWhat = errorWhat;
        this.forward = forward;
    }

    @Override
    public void onSuccess(Object content, Integer result) {
        // Handled in progress
    }

    @Override
    public void write(String message) {
        if(cancelled) {
            return;
        }

        // Status text goes under the key text with code 10099, the same code onProgress uses for
        // the title message, so the handler receives both in the same form.
        Bundle data = new Bundle();
        data.putString("text", message);
        Message updateMsg = new Message();
        updateMsg.setData(data);
        updateMsg.what = 10099;
        activity.getHandler().sendMessage(updateMsg);
    }

    @Override
    public void onProgress(Object content, Integer result) {
        // content must be a Feed for this cast, but it is only read when a success result arrives
        // with a blank section name.
        Feed feed = (Feed) content;
        if(cancelled) {
            return;
        }

        // The default code is 10006, and result 268439824 switches it to 10008. That value has bit
        // 0x10000000 set, so it never passes the success mask below and keeps 10008.
        int what = 10006;
        if(result == 268439824) {
            what = 10008;
        }
        
        // Success needs bit 0x01000000 set and bit 0x10000000 clear. For example, 0x01000005 masks
        // to 0x01000000 and succeeds, while 0x11000000 masks to itself and fails.
        if((result & 0x11000000)==0x01000000) {
            what = successWhat;
        } else {
            // Failures are still posted below with the non-success code, so the handler gets the
            // result either way.
            LoggerModule.getLogger().error("Feed load failed with error ["+ResultCodes.getDescription(result)+"]");
            if(forward) {
                SystemManager.getInstance().getActionRouter().advance();
            }
        }
        
        // Every progress message carries this bundle, so the handler can tell which url, section
        // and views the result belongs to.
        Bundle data = new Bundle();
        data.putString("url", url);
        data.putString("section", sectionName);
        data.putInt("view", viewId);
        data.putInt("section_view", sectionViewId);
        data.putInt("result", result);
        
        Message msg = new Message();
        msg.setData(data);
        msg.what = what;
        activity.getHandler().sendMessage(msg);
        
        // On success, a second message follows with a title: the section name, or the feed's own
        // title when that name is blank.
        if((result & 0x11000000)==0x01000000) {
            Bundle titleData = new Bundle();
            titleData.putString("text", Strings.isBlank(sectionName) ? feed.getTitle() : sectionName);

            Message titleMsg = new Message();
            titleMsg.setData(titleData);
            titleMsg.what = 10099;
            activity.getHandler().sendMessage(titleMsg);
        }
    }

    @Override
    public void onError(Exception e, Integer errorCode) {
        if(cancelled) {
            return;
        }

        // The short status text goes out first through write. It is followed by the errorWhat
        // message, which carries a localized description and the raw code.
        write("Error");
        ErrorReporter.logException(e);
        Message msg = new Message();
        msg.what = errorWhat;
        Bundle data = new Bundle();
        data.putString("text", ResultCodes.getLocalizedDescription(activity, errorCode));
        data.putInt("result", errorCode);
        msg.setData(data);
        activity.getHandler().sendMessage(msg);
    }
}
