/*
 * Android service owning the single MediaPlayer for audio playback. Clients bind and receive an
 * AudioServiceStub, which creates, drives and releases the player. This class holds the shared
 * state and forwards MediaPlayer events to whichever remote callback is registered, skipping each
 * event when none is set. Destroying the service releases the player and removes the playback
 * notification.
 */
package com.cyvotia.app390133.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.remote.RemotePlaybackCallback;
import com.cyvotia.remote.RemotePlayerStub;
import com.cyvotia.app390133.R;
import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.module.LoggerModule;
import com.cyvotia.app390133.media.MediaProgressThread;

public class AudioService extends Service implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {

	/**
	 * A string resource id reused as the notification id, so every notify and cancel targets the
	 * same notification.
	 */
	int notificationId = R.string.audio_service_started;
	NotificationManager notificationManager;

	String sourceUrl;
	String entryUrl;
	String previousUrl;
	String feedUrl;
	String title;
	/**
	 * Holds the raw buffering percent, 0 to 100; callbacks receive it divided by 100.
	 */
	float bufferProgress = 0;
	
	MediaProgressThread progressThread;
	
	MediaPlayer mediaPlayer;
	RemotePlaybackCallback remoteCallback;
	
	private final RemotePlayerStub binder = new AudioServiceStub(this);
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LoggerModule.getLogger().info("MediaPlayerService onStartCommand");
		// START_STICKY asks the system to recreate the service if its process is killed.
		return START_STICKY;
	}

	@Override
	public void onCreate() {
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
    	LoggerModule.getLogger().info("MediaPlayerService onDestroy");
    	if (mediaPlayer != null) {
			try { mediaPlayer.release(); } 
			catch (Exception e) { reportError(e); }
    	}
        cancelNotification();
    }

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	/**
	 * Logs the error and also tells the remote callback, if one is registered; a failure to
	 * deliver that message is itself only logged.
	 */
	final void reportError(Exception e) {
		ErrorReporter.logException(e);
		if (remoteCallback != null) {
			try { remoteCallback.onError(e.getMessage()); } 
			catch (RemoteException e1) { ErrorReporter.logException(e1); }
		}
	}

	public void onPrepared(MediaPlayer mp) {
		if (remoteCallback != null) {
			try { remoteCallback.onPrepared(); } 
			catch (RemoteException e) { reportError(e); }
		}
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Only increases are forwarded: 40 then 30 keeps 40 and sends nothing for 30. Updates
		// arriving with no callback are not stored.
		if (remoteCallback != null && bufferProgress < percent) {
			bufferProgress = percent;
			try { remoteCallback.onBufferProgress(percent / 100f); } 
			catch (RemoteException e) { reportError(e); }
		}
	}

	public void onSeekComplete(MediaPlayer mp) {
		if (remoteCallback != null) {
			try { remoteCallback.onSeekComplete(); } 
			catch (RemoteException e) { reportError(e); }
		}
	}

	public void onCompletion(MediaPlayer mp) {
		if (remoteCallback != null) {
			try { remoteCallback.onCompletion(); } 
			catch (RemoteException e) { reportError(e); }
		}
	}

	final void cancelNotification() {
		notificationManager.cancel(notificationId);
	}
}
