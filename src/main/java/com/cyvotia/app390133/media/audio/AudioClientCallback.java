/*
 * Relays playback events from the audio service to the owning AudioPlayer's listener, skipping
 * each one when no listener is set. onSeekComplete and onReleased are dropped because
 * AudioListener has no matching method.
 */
package com.cyvotia.app390133.media.audio;

import com.cyvotia.remote.PlaybackCallbackBase;

final class AudioClientCallback extends PlaybackCallbackBase {

	private AudioPlayer player;

	AudioClientCallback(AudioPlayer player) {
		this.player = player;
	}

	@Override
	public final void onStarted() {
		if (player.listener != null)
			player.listener.onStarted();
	}

	@Override
	public final void onSeekComplete() {
	}

	@Override
	public final void onResumed() {
		if (player.listener != null){
			player.listener.onResumed();
			}
	}

	@Override
	public final void onReleased() {
	}

	@Override
	public final void onProgress(float progress) {
		if (player.listener != null)
			player.listener.onProgress(progress);
	}

	@Override
	public final void onPrepared() {
		if (player.listener != null)
			player.listener.onPrepared();
	}

	@Override
	public final void onPaused() {
		if (player.listener != null)
			player.listener.onPaused();
	}

	@Override
	public final void onError(String errorMessage) {
		if (player.listener != null)
			player.listener.onError(errorMessage);
	}

	@Override
	public final void onCompletion() {
		// The service's completion event maps to the listener's onCompleted.
		if (player.listener != null)
			player.listener.onCompleted();
	}

	@Override
	public final void onBufferProgress(float progress) {
		// bufferedFraction only ever grows: 0.3 arriving after 0.5 leaves it at 0.5, while the
		// listener still receives every value.
		if (progress > player.bufferedFraction)
			player.bufferedFraction = progress;
		if (player.listener != null)
			player.listener.onBufferProgress(progress);
	}

}
