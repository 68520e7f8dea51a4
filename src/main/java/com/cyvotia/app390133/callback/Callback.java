package com.cyvotia.app390133.callback;

/**
 * Load() gives this callback to the downloader, not to parse.
 */
public interface Callback extends MessageListener {
    void onError(Exception message, Integer type);

    void onSuccess(Object result, Integer size);

    void onProgress(Object result, Integer max);
}
