package com.cyvotia.app390133.activity;

import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.media.audio.AudioListener;

/**
 * Audio events seen by the video screen: audio still playing when the service connects is
 * paused so it does not play over the video.
 */
final class AudioCallback implements AudioListener {

    private VideoViewActivityNew activity;

    AudioCallback(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onConnected() {
        if (activity.audioPlayer.isPlaying()) {
            activity.audioPlayer.pause();
        }
    }

    @Override
    public final void onError(String errorMessage) {
        ErrorReporter.logException(new Exception(errorMessage));
    }

    @Override
    public final void onStarted() {
    }

    @Override
    public final void onProgress(float progress) {
    }

    @Override
    public final void onPaused() {
    }

    @Override
    public final void onBufferProgress(float bufferProgress) {
    }

    @Override
    public final void onPrepared() {
    }

    @Override
    public final void onResumed() {
    }

    @Override
    public final void onCompleted() {
    }
}
