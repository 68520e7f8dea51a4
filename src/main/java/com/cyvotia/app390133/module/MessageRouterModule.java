/*
 * Builds a table from message codes to handlers on start and routes each incoming Message to the
 * handler for its what value. The feed entry adapter and the thumbnail adapter are each shared by
 * a loaded handler and a refresh handler, so both reach the same adapter instance. dispatch
 * returns true only when a handler ran.
 */
package com.cyvotia.app390133.module;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.activity.BaseActivity;
import com.cyvotia.app390133.album.ThumbnailAdapter;
import com.cyvotia.app390133.album.callback.ContextMessageCallback;
import com.cyvotia.app390133.feed.FeedEntryAdapter;
import com.cyvotia.app390133.feed.handler.AdapterRefreshHandler;
import com.cyvotia.app390133.feed.handler.ErrorDisplayHandler;
import com.cyvotia.app390133.feed.handler.FeedLoadedHandler;
import com.cyvotia.app390133.feed.handler.NoConnectionHandler;
import com.cyvotia.app390133.feed.handler.SliderMessageHandler;
import com.cyvotia.app390133.image.callback.ImageMessageCallback;
import com.cyvotia.app390133.handler.MessageHandler;

import java.util.Map;
import java.util.TreeMap;

/**
 * Handles dispatcher init and message routing.
 */
public final class MessageRouterModule extends ModuleBase {
    // Handlers keyed by Message.what
    private Map<Integer, MessageHandler> handlers;

    @Override
    protected boolean initialize(Context context) {
        // A new table and new adapters are built on each start, replacing any from before.
        handlers = new TreeMap<Integer, MessageHandler>();
        // The image callback goes to the feed adapter and the context callback to the thumbnail
        // adapter.
        ImageMessageCallback callback = new ImageMessageCallback(context);
        ContextMessageCallback contextCallback = new ContextMessageCallback(context);
        FeedEntryAdapter feedEntryAdapter = new FeedEntryAdapter(context, callback);
        ThumbnailAdapter entryThumbnailAdapter = new ThumbnailAdapter(context, contextCallback);

        // 10001 and 10004 share feedEntryAdapter, and 10003 and 10005 share entryThumbnailAdapter;
        // no handler is registered for 10002.
        handlers.put(10001, new FeedLoadedHandler(feedEntryAdapter, R.id.feedview));
        handlers.put(10003, new FeedLoadedHandler(entryThumbnailAdapter, R.id.albumview));
        handlers.put(10004, new AdapterRefreshHandler(feedEntryAdapter));
        handlers.put(10005, new AdapterRefreshHandler(entryThumbnailAdapter));
        handlers.put(10006, new ErrorDisplayHandler());
        handlers.put(10007, new SliderMessageHandler());
        handlers.put(10008, new NoConnectionHandler());
        return true;
    }

    public boolean dispatch(BaseActivity context, Message msg) {
        boolean handled = false;
        // Before the first start the table is null, so every message returns false.
        if (handlers != null) {
            MessageHandler handler = handlers.get(msg.what);
            if (handler != null) {
                handler.handleMessage(context, msg);
                handled = true;
            }
        }
        return handled;
    }

}
