/*
 * Daemon thread polling a VideoView every 500 ms. It reports the play position as a fraction of
 * the duration read at construction whenever that position changes. It also reports the buffer
 * percentage on each change, whether or not the video is playing. pause() makes the wait untimed
 * until unpause() or halt() wakes it.
 */
package com.cyvotia.app390133.media.video;

import android.widget.VideoView;

public abstract class VideoProgressThread extends Thread {

	private VideoView videoView;
	private boolean running = false;
	private long pollIntervalMs = 500;
	private int duration;
	private int lastPosition = -1;
	private int lastBufferPercent = -1;
	private boolean paused = false;

	public VideoProgressThread(VideoView videoView) {
		this.videoView = videoView;
		duration = videoView.getDuration();
		
		setDaemon(true);
	}

	@Override
	public void run() {
		running = true;
		
		while (running) {
			if (videoView.isPlaying()) {
				int pos = videoView.getCurrentPosition();
				if (lastPosition != pos) {
					onProgress((float)pos / (float)duration);
					lastPosition = pos;
				}
			}
			int percent = videoView.getBufferPercentage();
			if (lastBufferPercent != percent) {
				// The raw percentage, 0 to 100, is passed as is, not as a fraction.
				onBufferProgress(percent);
				lastBufferPercent = percent;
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
	
	public abstract void onBufferProgress(float bufferProgress);
	
	/**
	 * Takes effect at the next wait, after the current poll finishes.
	 */
	public final void pause() {
		paused = true;
	}
	
	public final synchronized void unpause() {
		paused = false;
		notifyAll();
	}
	
	public final synchronized void halt() {
		running = false;
		notifyAll();
	}
	
}
