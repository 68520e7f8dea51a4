/*
 * Bundles the Loadable, Callback and Context that one queued load needs; CacheLoadTask reads them
 * on the worker side.
 */
package com.cyvotia.app390133.cache.loader;

import android.content.Context;

import com.cyvotia.app390133.callback.Callback;

public final class LoadRequest {
    private Context context;
    private Loadable loadable;
    private Callback listener;

    public LoadRequest() {
    }

    /**
     * Stores the arguments as given without null checks; CacheLoadTask tolerates only a null
     * listener.
     */
    public LoadRequest(Loadable loadable, Callback listener, Context context) {
        this();

        this.listener = listener;
        this.loadable = loadable;
        this.context = context;
    }

    public final Callback getListener() {
        return listener;
    }

    public final Loadable getLoadable() {
        return loadable;
    }

    public final Context getContext() {
        return context;
    }
}
