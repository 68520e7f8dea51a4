/*
 * Client-side handle that starts and binds the background audio service, then forwards control
 * calls to the RemotePlayer obtained on connection. start() must run first: it stores the context
 * and URLs, then binds. The connection later sets remotePlayer, registers the callback and
 * initialises the service for this URL. Until then, getters return defaults and commands that
 * reach the null remotePlayer are caught and logged.
 */
package com.cyvotia.app390133.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.remote.PlaybackCallbackBase;
import com.cyvotia.remote.RemotePlayer;
import com.cyvotia.app390133.error.ErrorReporter;

public final class AudioPlayer {

	private Context context;
	private Intent serviceIntent = null;
	private ServiceConnection serviceConnection;
	/**
	 * Set by the service connection on connect and cleared on disconnect, which is why it is
	 * package-visible.
	 */
	RemotePlayer remotePlayer = null;
	private boolean bound = false;
	AudioListener listener = null;
	float bufferedFraction = 0;
	private boolean started = false;
	String url;
	private String fallbackUrl;
	private String entryUrl;
	private String feedUrl;
	private String title;
	final PlaybackCallbackBase callback = new AudioClientCallback(this);

	public AudioPlayer() {
		serviceConnection = new AudioServiceConnection(this);
	}

	/**
	 * Asks the service which URL it considers current, falling back to the URL passed to start()
	 * when not connected or when the call fails.
	 */
	public final String getUrl() {
		try { 
			if (remotePlayer != null) {
				return remotePlayer.getUrl(); 
			}
		}
		catch (RemoteException e) { ErrorReporter.logException(e); }
		return fallbackUrl;
	}

	public final void start(Context context, String feedUrl, String title, String entryUrl, String url, AudioListener listener) {
		this.context = context;
		this.listener = listener;
		this.url = url;
		this.feedUrl = feedUrl;
		this.title = title;
		this.fallbackUrl = url;
		this.entryUrl = entryUrl;
		
		
		serviceIntent = new Intent(context, AudioService.class);
		// Starting the service before binding keeps it alive after unbind, which is what lets
		// shutdown() leave playback running.
		context.startService(serviceIntent);
		if (!bindAudioService()) {
			if (listener != null)
				listener.onError("Failed to bind to audio service");
		} else{
			started  = true;
		}
	}

	public final float getBufferedFraction() { 
		try { if (remotePlayer != null) {
					return remotePlayer.getBufferProgress();
				}
		} catch (Exception e) { ErrorReporter.logException(e); }
		return 0;
	}

	public final int getDuration() {
		try { if (remotePlayer != null) {
					return remotePlayer.getDuration(); 
				}
			} catch (Exception e) { ErrorReporter.logException(e); }
		return 0;
	}

	public final boolean isPlaying() {
		try { return remotePlayer != null && remotePlayer.isPlaying(); }
		catch (Exception e) { ErrorReporter.logException(e); }
		return false;
	}

	/**
	 * Only begins progress reporting on the service; playback itself is started by resume(), which
	 * calls the remote play().
	 */
	public final void play() {
		try { if (remotePlayer != null) remotePlayer.startProgressTracking(); } 
		catch (Exception e) { ErrorReporter.logException(e); }
	}

	public final void stopProgressTracking() {
		try { if (remotePlayer != null) remotePlayer.stopProgressTracking(); } 
		catch (Exception e) { ErrorReporter.logException(e); }
	}

	public final void load() { 
		// Load failures, including calls made before connection, also go to the listener, unlike
		// the other commands, which only log.
		try { remotePlayer.prepare(); } 
		catch (Exception e) { 
			ErrorReporter.logException(e); 
			if (listener != null) 
				listener.onError(e.getMessage()); 
		} 
	}

	public final void resume() {
		try { remotePlayer.play(); } 
		catch (Exception e) { ErrorReporter.logException(e); }
	}

	public final void release() {
		// started guards against releasing twice or before a successful bind.
		if (started) {
			try { remotePlayer.release(); } 
			catch (Exception e) { ErrorReporter.logException(e); }
			started = false;
		}
	}

	public final void shutdown() {
		if (!isPlaying()) {
			release();
			context.stopService(serviceIntent);
		}
		unbindAudioService();
	}

	public final void pause() {
		try { remotePlayer.pause(); }
		catch (Exception e) { ErrorReporter.logException(e); }
	}

	public final void seekTo(int position) {
		try { remotePlayer.seekTo(position); }
		catch (Exception e) { ErrorReporter.logException(e); }
	}

	final void initPlayer() {
		try { remotePlayer.init(feedUrl, url, title, entryUrl); } 
		catch (Exception e) { ErrorReporter.logException(e); }
	}

	public final boolean bindAudioService() {
		bound = context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		return bound;
	}

	public final void unbindAudioService() {
		if (bound) {
			// Only a player with a URL registered a callback, so only it removes the one the
			// service holds.
			if (remotePlayer != null && url != null)
				try { remotePlayer.unregisterCallback(); } 
			catch (Exception e) { ErrorReporter.logException(e); }

			context.unbindService(serviceConnection);
			bound = false;
		}
	}
}
