/*
 * Loadable cache entry backed by a URL, which is also its cache key; getFileName() derives the
 * file name from it with Md5Hash. load() asks the subclass's checkStatus() what to do, and calls
 * the subclass's fetch() only when the connectivity module reports CONNECTED. It records the time
 * of each successful provider load. status, lastLoadTime and url round-trip through toMap() and
 * fromMap().
 */
package com.cyvotia.app390133.cache.remote;

import android.content.Context;

import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.cache.loader.Loadable;
import com.cyvotia.app390133.cache.store.AndroidCachePersistable;
import com.cyvotia.app390133.callback.Callback;
import com.cyvotia.app390133.module.ConnectivityState;
import com.cyvotia.app390133.module.LoggerModule;
import com.cyvotia.app390133.loader.UrlSource;
import com.cyvotia.app390133.util.Md5Hash;

import java.util.HashMap;
import java.util.Map;

public abstract class RemoteCachePersistable extends AndroidCachePersistable implements UrlSource, Loadable {
    protected String url;
    /**
     * Initial status: 0x01111111 & 0x11000000 gives 0x01000000, the same pattern load() tests for
     * a successful fetch.
     */
    private int status = 0x01111111;
    private int attempts = 0;

    /**
     * Stays -1 until a provider load succeeds.
     */
    private long lastLoadTime = -1;

    @Override
    public final Comparable getKey() {
        return url;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public final int getStatus() {
        return status;
    }

    @Override
    public final void setStatus(int value) {
        status = value;
    }

    @Override
    public final String getFileName() {
        return Md5Hash.md5Hash(url);
    }

    @Override
    public final void fromMap(Map map) {
        // Reads the three keys toMap() writes; a missing result or time value makes the parse call
        // throw.
        status = Integer.parseInt((String) map.get("result"));
        lastLoadTime = Long.parseLong((String) map.get("lastTimeLoadedFromProvider"));
        url = (String) map.get("url");
    }

    @Override
    public final Map toMap() {
        Map map = new HashMap();
        map.put("result", String.valueOf(status));
        map.put("url", url);
        map.put("lastTimeLoadedFromProvider", String.valueOf(lastLoadTime));
        return map;
    }

    @Override
    public final int load(Context context, Callback listener) {
        int result = checkStatus(context);

        // For example, a checkStatus result of 0x10000000 masks to 0x10000000 and triggers a
        // fetch; only an exact 256 takes the reload branch below.
        if ((result & 0x11000000) == 0x10000000) {
            result = loadFromProvider(context, listener);
            if ( (result & 0x11000000) == 0x01000000 ) {
                // Update last refresh time
                lastLoadTime = System.currentTimeMillis();
            }
        } else if (result == 256) {
            // A successful reload's status is returned directly, and the lastLoadTime update
            // mirrors the first branch.
            LoggerModule.getLogger().info(url + " has expired, force load from provider...");
            int reloaded = loadFromProvider(context, listener);
            if ( (reloaded & 0x11000000) == 0x01000000 ) {
                // Update last refresh time
                lastLoadTime = System.currentTimeMillis();
                return reloaded;
            }
            // A failed reload keeps the expired status
        }

        return result;
    }

    private int loadFromProvider(Context context, Callback listener) {
        int result;
        // Without a connection, fetch() is skipped and 0x10001110 is returned instead.
        if ( SystemManager.getInstance().getConnectivityModule().getState().equals(ConnectivityState.CONNECTED) ) {
            result = fetch(context, listener);
        } else {
            result = 0x10001110;
        }

        return result;
    }

    @Override
    public final boolean loadFromFile(Context context) {
        // Nothing is restored from the file by default
        return true;
    }

    /**
     * Decides what load() does before any network access.
     */
    protected abstract int checkStatus(Context context);

    @Override
    public final int getAttempts() {
        return attempts;
    }

    @Override
    public final void incrementAttempts() {
        attempts++;
    }

    protected abstract int fetch(Context context, Callback listener);
}
