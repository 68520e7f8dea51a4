package com.cyvotia.app390133.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.activity.BaseActivity;
import com.cyvotia.app390133.feed.FeedManager;
import com.cyvotia.app390133.history.HistoryEntry;
import com.cyvotia.app390133.history.NavigationHistory;
import com.cyvotia.app390133.messagepostage.MessagePostageActivity;
import com.cyvotia.app390133.phonegap.PhoneGapTabActivity;

/**
 * This module helps handle actions from components that live outside any
 * particular activity. Actions called with this router are sent from an
 * activity and executed within it.
 * 
 * WARNING! The BaseActivity argument passed to this class should be the one
 *          calling the router, and any activities opened by the newly handled
 *          action will be started from it. So make sure you're passing around
 *          the correct activity to this module!
 */
public final class ActionRouter extends ModuleBase {

    /*
     * Keeping a history of actions exercised through
     * the router as well as the current one.
     */
    private NavigationHistory history;
    /**
     * Last entry pushed or popped; null until the first action runs.
     */
    private HistoryEntry currentAction;

    @Override
    protected boolean initialize(Context context) {
        history = new NavigationHistory();
        return true; 
    }

    /**
     * Takes place of the current activity with the last activity in the history stack
     * 
     * @param activity Activity to replace. Should be the one called this module
     * @return returns true if successful
     */
    public boolean handleAction(BaseActivity activity) {
        // Pops the most recent entry and replays it without pushing it again, so replaying does
        // not grow the history. False when not initialized or the history is empty.
        final boolean success;
        if(history != null) {
            final HistoryEntry entry = history.pop();
            if(entry != null) {
                currentAction = entry;
                performAction(activity, entry.url, entry.title, entry.position, false);
                success = true;
            } else {
                success = false;
            }
        } else {
            success = false;
        }

        return success;
    }
    
    /**
     * Gets the last action from the history and sets it current
     * without actually running it.
     * 
     * @return true if there was an action in the history
     */
    public boolean advance() {
        // Same pop as handleAction, but only updates currentAction; no activity is started.
        if(history != null) {
            final HistoryEntry entry = history.pop();
            if(entry != null) {
                currentAction = entry;
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * New actions are recorded in history, except the message postage and PhoneGap positions.
     */
    public void openAction(BaseActivity activity, String url, String title, int position) {
        performAction(activity, url, title, position, true);
    }

    private void performAction(BaseActivity activity, String url, String title, int position, boolean push) {

        // The two special screens are never pushed, so history replay skips them.
        if(push && position != -101 && position != -100) {
            currentAction = history.push(url, title, position);
        }
        // The position doubles as a route: two negative codes for special screens, view ids for
        // feed and album, any other value is a menu index.
        switch(position) {
            case -101: {
                // message postage
                Intent intent = new Intent(activity, MessagePostageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // The message postage screen gets only the url, under this extra key.
                intent.putExtra("com.cyvotia.app390133.UiExtra.URL", url);
                activity.startActivity(intent);
                break;
            }
            case -100: {
                // PhoneGap section
                Intent intent = new Intent(activity, PhoneGapTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle bundle = new Bundle();
                // The PhoneGap screen gets only the title, under the "section" key; the url is not
                // passed.
                bundle.putString("section", title);
                intent.putExtras(bundle);
                // For a result: a section picked there comes back to MainActivity.onActivityResult.
                activity.startActivityForResult(intent, 0);
                break;
            }
            case R.id.feedview: {
                //special case, because we're loading a feed;
                FeedManager.getInstance().loadFeed(activity, url, title, push);
                break;
            }
            case R.id.albumview: {
                FeedManager.loadAlbum(activity, url, title, push);
                break;
            }
            default: {
                SystemManager.getInstance().getViewSwitcher().showView(position);
                break;
            }
        }
    }

    public HistoryEntry getCurrentAction() {
        return this.currentAction;
    }

}
