package com.cyvotia.app390133.cache.loader;

import android.content.Context;

import com.cyvotia.app390133.cache.CachePolicy;
import com.cyvotia.app390133.callback.Callback;

/**
 * A cache entry that loads itself and keeps its last load status and a count of load attempts.
 */
public interface Loadable extends CachePolicy {

    /**
     * Blocking call that loads this object.
     *
     * @param context  Our current Android application context.
     * @param listener The listener to report callbacks to
     * @return status  A bit-masked status that can be used determine how the load was fulfilled or how it failed and why.
     */
    int load(final Context context, final Callback listener);

    boolean isLoading();
    void setStatus(int status);
    int getStatus();

    /**
     * LoadingCache compares this count with its maxAttempts before queuing another load.
     */
    int getAttempts();
    void incrementAttempts();
}
