/*
 * Abstract Binder for playback callbacks that attaches itself under the callback descriptor, so a
 * local query for it returns this object.
 */
package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder base of the client's playback callback.
 */
public abstract class PlaybackCallbackBase extends Binder implements RemotePlaybackCallback {

	public PlaybackCallbackBase() {
		attachInterface(this, "com.cyvotia.remote.RemotePlaybackCallback");
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
