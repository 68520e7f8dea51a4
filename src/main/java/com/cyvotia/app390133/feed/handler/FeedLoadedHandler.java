/*
 * Binds a freshly loaded feed to a list on screen. The message names the feed URL, the list view
 * and its enclosing section. The handler stops the section's progress slider, gets the Feed from
 * the feed provider and installs an endless-scroll listener. It then fills the shared adapter,
 * attaches it to the list, and switches to the configured next view, or to the error view when no
 * Feed is found.
 */
package com.cyvotia.app390133.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.activity.BaseActivity;
import com.cyvotia.app390133.feed.EndlessScrollListener;
import com.cyvotia.app390133.feed.FeedAdapter;
import com.cyvotia.app390133.feed.components.Entity;
import com.cyvotia.app390133.feed.components.Feed;
import com.cyvotia.app390133.module.LoggerModule;
import com.cyvotia.app390133.handler.MessageHandler;

import java.util.List;

public final class FeedLoadedHandler implements MessageHandler {
    private FeedAdapter adapter;
    private EndlessScrollListener scrollListener;
    /**
     * A negative value turns off view switching in both the success case and the missing-feed
     * case.
     */
    private int nextViewId;
    
    public FeedLoadedHandler(FeedAdapter adapter, int nextViewId) {
    	this.adapter = adapter;
    	this.nextViewId = nextViewId;
    }
    
    @Override
    public final void handleMessage(final BaseActivity activity, Message msg) {
    	Bundle data = msg.getData();
    	String url = data.getString("url");
    	int viewId = data.getInt("view");
    	int sectionViewId = data.getInt("section_view");
    	
    	LoggerModule.getLogger().info("Feed [" + url + "] loaded");
    	// The view id must name an AbsListView, because the view is cast here and later given the
    	// adapter.
    	AbsListView list = (AbsListView) activity.findViewById(viewId);

    	View section = activity.findViewById(sectionViewId);
    	
    	View slider = section.findViewById(R.id.slider_refresh);
    	// Slider parts are optional inside the section, so each one is changed only when it is
    	// found.
    	if(null != slider) {
			slider.setVisibility(View.VISIBLE);
		}
		
		View sliderProgress = section.findViewById(R.id.slider_progress);
		if(null != sliderProgress) {
			sliderProgress.setVisibility(View.GONE);
		}
    	
    	final Feed feed = SystemManager.getInstance().getFeedModule().getFeedProvider().getFeed(url);
    	// A new listener replaces the previous one on every message, bound to this handler's
    	// adapter.
    	scrollListener = new EndlessScrollListener(adapter);
        list.setOnScrollListener(scrollListener);

        if(feed != null) {
        	adapter.setFeed(feed);
            adapter.setFeedUrl(url);
            List<Entity> entries = feed.getEntries();
            // A null or empty entry list is only logged and is still handed to the adapter.
            if(entries == null || entries.size() == 0) {
            	LoggerModule.getLogger().warn("No entries for feed [" + url + "]");
            }        
            adapter.setEntries(entries);
            adapter.clearFailedImages();
            adapter.notifyDataSetChanged();
            
            ((AdapterView<ListAdapter>)list).setAdapter(adapter);
            
            if(nextViewId >= 0) {
            	SystemManager.getInstance().getViewSwitcher().showView(nextViewId);
            }
        } else {
        	LoggerModule.getLogger().error("No reference for feed [" + url + "]");
        	if(nextViewId >= 0) {
        		SystemManager.getInstance().getViewSwitcher().showView(R.id.errorview);
        	}
        }
    }
}
