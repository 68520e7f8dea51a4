/*
 * Receives free-form text messages through a single write method.
 */
package com.cyvotia.app390133.callback;

public interface MessageListener {
    void write(String message);
}
