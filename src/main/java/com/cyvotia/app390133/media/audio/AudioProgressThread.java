/*
 * Progress poller for the audio service's player that sends each reported fraction to the
 * service's registered remote callback, if any, routing delivery failures to the service's
 * reportError.
 */
package com.cyvotia.app390133.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app390133.media.MediaProgressThread;

final class AudioProgressThread extends MediaProgressThread {

	private AudioServiceStub stub;

	AudioProgressThread(AudioServiceStub stub, MediaPlayer mediaPlayer) {
		super(mediaPlayer);
		this.stub = stub;
	}

	@Override
	public final void onProgress(float progress) {
		if (stub.service.remoteCallback != null) {
			try { stub.service.remoteCallback.onProgress(progress); } 
			catch (Exception e) { stub.service.reportError(e); }
		}
	}
}
