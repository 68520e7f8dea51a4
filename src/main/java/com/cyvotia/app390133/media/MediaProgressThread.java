/*
 * Daemon thread that polls a MediaPlayer every 500 ms while it is playing. It reports playback as
 * a fraction of the duration read at construction, and only when the position has changed. halt()
 * ends the loop and wakes any pending wait, so the thread exits without sitting out the interval.
 */
package com.cyvotia.app390133.media;

import android.media.MediaPlayer;

import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.module.LoggerModule;

public abstract class MediaProgressThread extends Thread {

	private MediaPlayer mediaPlayer;
	private boolean running = false;
	private long pollIntervalMs = 500;
	private int duration;
	private int lastPosition = -1;
	private boolean paused = false;

	public MediaProgressThread(MediaPlayer player) {
		this.mediaPlayer = player;
		duration = mediaPlayer.getDuration();
		
		setDaemon(true);
	}
	
	@Override
	public void run() {
		running = true;
		
		while (running) {
			try {
				if (mediaPlayer.isPlaying()) {
					int position = mediaPlayer.getCurrentPosition();
					if (lastPosition != position) {
						LoggerModule.getLogger().debug("MediaPlayer current position is " + position);
						// For example, position 15000 of duration 60000 reports 0.25.
						onProgress((float)position / (float)duration);
						lastPosition = position;
					}
				}
			} catch (IllegalStateException e) {
				// An IllegalStateException from the player ends polling; any other exception below
				// is only logged and the loop keeps going.
				ErrorReporter.logException(e);
				running = false;
			} catch (Exception e) {
				ErrorReporter.logException(e);				
			}
			synchronized (this) {
				try {
					if (running) {
						if (paused)
							wait();
						else
							wait(pollIntervalMs);
					}
				} catch (InterruptedException e) {}
			}
		}
	}
	
	public abstract void onProgress(float progress);
	
	public final synchronized void halt() {
		running = false;
		notifyAll();
	}

	public final boolean isRunning() {
		return running;
	}
	
}
