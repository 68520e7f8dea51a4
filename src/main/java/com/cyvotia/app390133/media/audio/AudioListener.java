/*
 * Callbacks an AudioPlayer caller receives about connection, preparation, playback, buffering,
 * progress and errors.
 */
package com.cyvotia.app390133.media.audio;

public interface AudioListener {

	void onStarted();
	
	void onError(String errorMessage);
	
	void onProgress(float progress);
	
	void onPaused();
	
	void onBufferProgress(float bufferProgress);
	
	void onConnected();
	
	void onPrepared();
	
	void onResumed();
	
	void onCompleted();
	
}
