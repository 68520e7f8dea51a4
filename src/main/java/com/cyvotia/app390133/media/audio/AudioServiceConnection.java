package com.cyvotia.app390133.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.remote.RemotePlayerStub;
import com.cyvotia.app390133.error.ErrorReporter;

final class AudioServiceConnection implements ServiceConnection {

	private AudioPlayer player;
	
	AudioServiceConnection(AudioPlayer player) {
		this.player = player;
	}
	
	/**
	 * The callback is registered before init, and the listener hears onConnected last, so calling
	 * load from it is possible.
	 */
	public final void onServiceConnected(ComponentName componentName, IBinder binder) {
		try {
			player.remotePlayer = RemotePlayerStub.asInterface(binder);
			// A player with no url (the video screen's) only controls what plays: the callback and
			// source of the player that set them stay.
			if (player.url != null) {
				player.remotePlayer.registerCallback(player.callback);
				player.initPlayer();
			}
			
			if (player.listener != null)
				player.listener.onConnected();
		} catch (Exception e) {
			ErrorReporter.logException(e);
		}
	}
	
	/**
	 * Only drops the proxy; AudioPlayer getters then return their defaults.
	 */
	public final void onServiceDisconnected(ComponentName componentName) {
		player.remotePlayer = null;
	}
	
}
