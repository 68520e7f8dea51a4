package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface through which the player service reports its events; progress values are
 * fractions from 0 to 1.
 */
public interface RemotePlaybackCallback extends IInterface {

	void onStarted() throws RemoteException;

	void onPaused() throws RemoteException;

	void onResumed() throws RemoteException;

	void onReleased() throws RemoteException;

	void onPrepared() throws RemoteException;

	void onSeekComplete() throws RemoteException;

	void onCompletion() throws RemoteException;

	void onProgress(float progress) throws RemoteException;

	void onBufferProgress(float progress) throws RemoteException;

	void onError(String errorMessage) throws RemoteException;
}
