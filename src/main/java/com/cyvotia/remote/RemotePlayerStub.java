package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder base of the player service; the service runs in the app's process, so clients get the
 * local object.
 */
public abstract class RemotePlayerStub extends Binder implements RemotePlayer {

	private static final String DESCRIPTOR = "com.cyvotia.remote.RemotePlayer";

	public RemotePlayerStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static RemotePlayer asInterface(IBinder binder) {
		return binder == null ? null : (RemotePlayer) binder.queryLocalInterface(DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
