/*
 * Binder implementation of the remote player that the audio service hands to clients; each call
 * reads or changes the service's shared fields. init() records the source and entry details, and
 * prepare() builds a fresh MediaPlayer and loads the source asynchronously. play() and resume()
 * start the player and post a notification, while release() tears it down together with the
 * progress thread. Several calls re-prepare the player when it throws, so a failed player is
 * replaced by a new one.
 */
package com.cyvotia.app390133.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.remote.RemotePlaybackCallback;
import com.cyvotia.remote.RemotePlayerStub;
import com.cyvotia.app390133.R;
import com.cyvotia.app390133.activity.FeedLaunchActivity;
import com.cyvotia.app390133.activity.MainActivity;
import com.cyvotia.app390133.module.LoggerModule;
import com.cyvotia.app390133.util.Strings;

final class AudioServiceStub extends RemotePlayerStub {

	final AudioService service;

	AudioServiceStub(AudioService service) {
		this.service = service;
	}

	@Override
	public final void init(String feedUrl, String sourceUrl, String title, String entryUrl) {
		try {
			LoggerModule.getLogger().info("MediaPlayerService init for " + entryUrl);
			// The URL being replaced is kept so getUrl() can keep naming it until play() starts
			// the new one.
			if (!Strings.isBlank(service.sourceUrl)) {
				service.previousUrl = service.sourceUrl;
			}
			service.sourceUrl = sourceUrl;
			service.feedUrl = feedUrl;
			service.entryUrl = entryUrl;
			service.title = title;


		} catch (Exception e) {
			service.reportError(e);
		}
	}

	@Override
	public final String getUrl() {
		// Example: while A plays, init with B sets previousUrl to A and sourceUrl to B, so this
		// returns A; after play(), previousUrl becomes B.
		if (!Strings.isBlank(service.previousUrl)) {
			return service.previousUrl;
		} else{
			return service.sourceUrl;
		}
	}

	@Override
	public final void seekTo(int position) {
		try {
			if (service.mediaPlayer != null) service.mediaPlayer.seekTo(position);
		} catch (Exception e) {
			// A seek failure reloads the source, which discards the current position, then reports
			// the error.
			prepare();
			service.reportError(e);
		}
	}

	@Override
	public final int getDuration() {
		// An illegal state triggers a fresh prepare and this call returns 0; the same pattern in
		// isPlaying returns false.
		try { if (service.mediaPlayer != null) return service.mediaPlayer.getDuration(); } 
		catch (IllegalStateException e) { prepare(); }
		return 0;
	}

	@Override
	public final float getBufferProgress() {
		return service.bufferProgress;
	}

	@Override
	public final boolean isPlaying() {
		try { return service.mediaPlayer != null && service.mediaPlayer.isPlaying(); } 
		catch (IllegalStateException e) { prepare(); }
		return false;
	}

	@Override
	public final void prepare() {
		try {
			// Releasing first also halts the progress thread, cancels the notification and fires
			// onReleased.
			if (service.mediaPlayer != null) release();

			service.bufferProgress = 0;
			service.mediaPlayer = new MediaPlayer();
			service.mediaPlayer.setOnPreparedListener(service);
			service.mediaPlayer.setOnBufferingUpdateListener(service);
			service.mediaPlayer.setOnSeekCompleteListener(service);
			service.mediaPlayer.setOnCompletionListener(service);
			service.mediaPlayer.setDataSource(service, Uri.parse(service.sourceUrl));
			// Returns at once; the service's onPrepared fires when loading finishes, and playback
			// still needs play() after that.
			service.mediaPlayer.prepareAsync();
		} catch (Exception e) {
			service.reportError(e);
		}
	}

	@Override
	public final void startProgressTracking() {
		startProgressThread();
	}

	@Override
	public final void stopProgressTracking() {
		if (service.progressThread != null) {
			service.progressThread.halt();
			service.progressThread = null;
		}
	}

	@Override
	public final void play() {
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.start();
				service.cancelNotification();
				CharSequence text = service.getText(R.string.audio_service_started);
				Notification notification = new Notification(android.R.drawable.ic_media_play, text, System.currentTimeMillis());



				// The notification opens the feed entry when an entry URL is set, otherwise the
				// main screen.
				Intent i;
				if(!Strings.isBlank(service.entryUrl)){
					i = new Intent(service, FeedLaunchActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", service.feedUrl);
					bundle.putString("entry_url", service.entryUrl);
					LoggerModule.getLogger().info("Audio Service setting notification for entry [" + bundle.toString() + "]");
					i.putExtras(bundle);
				} else{
					i = new Intent(service, MainActivity.class);
				}


				PendingIntent contentIntent = PendingIntent.getActivity(service, 0, i, 268500992);
				notification.setLatestEventInfo(service, service.title, service.getText(R.string.audio_service_hint), contentIntent);
				service.notificationManager.notify(service.notificationId, notification);
				if (service.remoteCallback != null) {
					service.remoteCallback.onStarted();
				}


				// Marks the new source as current for getUrl().
				service.previousUrl = service.sourceUrl;
				startProgressThread();
			}
		} catch (Exception e) {
			// Any failure while starting is reported and the player is rebuilt from the source.
			service.reportError(e);
			prepare();
		}
	}

	private void startProgressThread(){
		// A new thread is made only when none is running and a player exists, so repeated calls do
		// not stack pollers.
		if ((service.progressThread == null || !service.progressThread.isRunning()) && service.mediaPlayer != null) {
			service.progressThread  = new AudioProgressThread(this, service.mediaPlayer);
			service.progressThread.start();
		}
	}

	@Override
	public final void pause() {
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.pause();
				service.cancelNotification();
				if (service.remoteCallback != null) {
					service.remoteCallback.onPaused();
				}
			}
		} catch (Exception e) {
			service.reportError(e);
		}
	}
	/**
	 * Same start and notification as play(), but it signals onResumed, leaves previousUrl and the
	 * progress thread alone, and lets exceptions reach the caller.
	 */
	@Override public final void resume() throws RemoteException {

		if (service.mediaPlayer != null) {
			service.mediaPlayer.start();
			service.cancelNotification();
			CharSequence text = service.getText(R.string.audio_service_started);
			Notification notification = new Notification(android.R.drawable.ic_media_play, text, System.currentTimeMillis());

			Intent i;
			if(!Strings.isBlank(service.entryUrl)){
				i = new Intent(service, FeedLaunchActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", service.feedUrl);
				bundle.putString("entry_url", service.entryUrl);
				LoggerModule.getLogger().info("Audio Service setting notification for entry [" + bundle.toString() + "]");
				i.putExtras(bundle);
			} else{
				i = new Intent(service, MainActivity.class);
			}


			PendingIntent contentIntent = PendingIntent.getActivity(service, 0, i, 268500992);
			notification.setLatestEventInfo(service, service.title, service.getText(R.string.audio_service_hint), contentIntent);
			service.notificationManager.notify(service.notificationId, notification);
			if (service.remoteCallback != null) {
				service.remoteCallback.onResumed();
			}


		}
	}

	@Override
	public final void release() {
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.release();
				service.mediaPlayer = null;
				service.cancelNotification();
				if (service.remoteCallback != null) {
					service.remoteCallback.onReleased();
				}
				if (service.progressThread != null) {
					service.progressThread.halt();
					service.progressThread = null;
				}
			}
			// Reset even when no player exists, so getBufferProgress reports 0 after any release.
			service.bufferProgress = 0;
		} catch (Exception e) {
			service.reportError(e);
		}
	}

	@Override
	public final void registerCallback(RemotePlaybackCallback callback) {
		// Only one callback is held; a newer registration replaces the earlier client's.
		service.remoteCallback = callback;
	}

	@Override
	public final void unregisterCallback() {
		service.remoteCallback = null;
	}

}
