/*
 * Receives error, success and progress events, each with a result code, plus plain messages.
 */
package com.cyvotia.app390133.callback;

public interface Callback extends MessageListener {
    void onError(Exception error, Integer resultCode);

    void onSuccess(Object result, Integer resultCode);

    void onProgress(Object result, Integer resultCode);
}
