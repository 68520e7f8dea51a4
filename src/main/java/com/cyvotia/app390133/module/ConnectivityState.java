/*
 * The two connectivity states that ConnectivityModule holds.
 */
package com.cyvotia.app390133.module;

public enum ConnectivityState {
    CONNECTED,
    AIRPLANE_MODE
}
