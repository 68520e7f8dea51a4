/*
 * Declares the player operations that clients call through a Binder: init with the feed, source,
 * title and entry, then prepare, play, pause, resume, seek and release. Events reach one
 * registered callback, and every call may throw RemoteException.
 */
package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the audio playback service.
 */
public interface RemotePlayer extends IInterface {

	void init(String feedUrl, String sourceUrl, String title, String entryUrl) throws RemoteException;

	String getUrl() throws RemoteException;

	void seekTo(int position) throws RemoteException;

	int getDuration() throws RemoteException;

	float getBufferProgress() throws RemoteException;

	boolean isPlaying() throws RemoteException;

	void prepare() throws RemoteException;

	void startProgressTracking() throws RemoteException;

	void stopProgressTracking() throws RemoteException;

	void play() throws RemoteException;

	void pause() throws RemoteException;

	void resume() throws RemoteException;

	void release() throws RemoteException;

	void registerCallback(RemotePlaybackCallback callback) throws RemoteException;

	/**
	 * Takes no argument, so it cannot choose which callback to drop.
	 */
	void unregisterCallback() throws RemoteException;
}
