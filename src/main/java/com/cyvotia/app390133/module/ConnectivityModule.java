/*
 * Tracks whether the device is connected or in airplane mode. initialize looks only at the
 * airplane-mode setting and otherwise uses CONNECTED, and setState lets other code overwrite the
 * state afterwards.
 */
package com.cyvotia.app390133.module;

import android.content.Context;

import com.cyvotia.app390133.util.ConnectivityUtil;

public final class ConnectivityModule extends ModuleBase {

    private ConnectivityState state = ConnectivityState.CONNECTED;

    public ConnectivityModule() {
    }

    @Override
    protected boolean initialize(Context context) {
        if (ConnectivityUtil.isAirplaneModeOn(context)) {
            state = ConnectivityState.AIRPLANE_MODE;
        } else {
            state = ConnectivityState.CONNECTED;
        }

        return true;
    }

    public ConnectivityState getState() {
        return state;
    }

    public void setState(ConnectivityState state) {
        this.state = state;
    }
}
