/*
 * Cache whose entries are Loadables fetched in the background. load() looks up an entry and
 * decides from its status, its attempt count and isForceLoad() whether to queue a load; otherwise
 * it answers the listener at once with the stored status. One CacheLoadQueue, created in init(),
 * runs the queued loads and is restarted if its worker has exited.
 */
package com.cyvotia.app390133.cache.loader;

import android.content.Context;

import com.cyvotia.app390133.cache.Cache;
import com.cyvotia.app390133.callback.Callback;
import com.cyvotia.app390133.module.LoggerModule;

public class LoadingCache extends Cache {
    private CacheLoadQueue queue;
    /**
     * Upper bound on attempts per entry; zero or a negative value disables the limit.
     */
    private int maxAttempts = 5;

    public LoadingCache(Context context, int initialSize, int maxSize) {
        super(context, initialSize, maxSize);
    }

    @Override
    public void init(Context context) {
        super.init(context);

        queue = new CacheLoadQueue();
        queue.restart();
    }

    /**
     * Cancels only the running load; the worker and any queued requests stay in place.
     */
    public final void stop () {
        if (queue != null) {
            queue.cancelCurrent();
        }
    }

    public final void load(Comparable key, Callback listener) {
        Loadable object = (Loadable) super.get(key);

        if (object != null) {
            int result = object.getStatus();
            boolean shouldLoad = isForceLoad();

            if (!shouldLoad) {
                // Loaded entries are always passed on; failed ones only until the attempts run out
                shouldLoad = (object.getStatus() & 0x11000000) == 0x01000000;
                if (!shouldLoad) {
                    // With the default of 5, calls that find attempts 0 through 5 queue a load,
                    // and each increments the count, so six loads are queued. The seventh call
                    // sees 6 > 5 and only reports the stored status.
                    if (maxAttempts > 0 && object.getAttempts() > maxAttempts) {
                        LoggerModule.getLogger().info("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
                    } else {
                        shouldLoad = true;
                    }
                }
            }

            if ( shouldLoad ) {
                // An entry already loading is not queued twice; the listener gets 0x01000010
                // immediately.
                if (object.isLoading()) {
                    listener.onProgress(object, 0x01000010);
                    listener.onSuccess(object, 0x01000010);
                } else {
                    object.incrementAttempts();
                    if (queue.isFinished()) {
                        LoggerModule.getLogger().error("CacheableLoadDataTaskQueue is dead!  Restarting");
                        queue.restart();
                    }

                    queue.enqueue(new LoadRequest(object, listener, this.context));
                }
            } else {
                listener.onProgress(object, result);
                listener.onSuccess(object, result);
            }
        } else {
            listener.onProgress(null, 0x10000001);
            listener.onSuccess(null, 0x10000001);
        }
    }

    protected boolean isForceLoad() {
        return false;
    }

    public final void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }
}
