/*
 * Runs one LoadRequest on an AsyncTask. The blocking load happens in the background, its status is
 * stored on the Loadable and sent to onProgress, and onSuccess receives the returned status once
 * the task completes.
 */
package com.cyvotia.app390133.cache.loader;

import android.os.AsyncTask;

import com.cyvotia.app390133.error.ErrorReporter;

public final class CacheLoadTask extends AsyncTask<LoadRequest, Integer, Integer> {
    private LoadRequest request;

    @Override
    protected final Integer doInBackground(LoadRequest... requests) {
        return loadRequest(requests);
    }

    @Override
    protected final void onPostExecute(Integer status) {
        if (request != null && request.getListener() != null) {
            request.getListener().onSuccess(request.getLoadable(), status);
        }
    }

    /**
     * Uses only the first request and keeps it so onPostExecute can reach its listener. An
     * exception from load or onProgress is logged and turns the result into 0x10000100.
     */
    private Integer loadRequest(LoadRequest... args) {
        int status;

        try {
            request = args[0];
            status = request.getLoadable().load(request.getContext(), request.getListener());
            request.getLoadable().setStatus(status);
            if (request.getListener() != null) {
                request.getListener().onProgress(request.getLoadable(), status);
            }
        } catch ( Exception e ) {
            ErrorReporter.logException(e);
            status = 0x10000100;
        }

        return status;
    }
}
