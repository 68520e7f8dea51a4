/*
 * On every broadcast it receives, sets the shared connectivity module's state to AIRPLANE_MODE
 * when airplane mode is on, and to CONNECTED otherwise.
 */
package com.cyvotia.app390133.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.module.ConnectivityModule;
import com.cyvotia.app390133.module.ConnectivityState;
import com.cyvotia.app390133.module.LoggerModule;
import com.cyvotia.app390133.util.ConnectivityUtil;

public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive( final Context context, final Intent intent ) {
    	ConnectivityModule connectivity = SystemManager.getInstance().getConnectivityModule();
    	if(ConnectivityUtil.isAirplaneModeOn(context)) {
        	LoggerModule.getLogger().info("Airplane mode on");
        	connectivity.setState(ConnectivityState.AIRPLANE_MODE);
        } else {
        	// The intent's contents are never read, and no check is made that a network is
        	// actually available before reporting CONNECTED.
        	connectivity.setState(ConnectivityState.CONNECTED);
        }
    }
}
