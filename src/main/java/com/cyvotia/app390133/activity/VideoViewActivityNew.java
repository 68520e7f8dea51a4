/*
 * Plays the video at the "url" extra full screen and in landscape on a VideoView, with a
 * play/pause button, a back button, a seek bar and a cancelable loading dialog. Listener objects
 * built with this activity handle preparation, errors, completion, touches and seeking. The
 * video_controls and video_navigation views fade in and out together, tracked by controlsVisible,
 * and a HideControlsTask on the daemon Timer hides them after 5000 ms, each scheduling cancelling
 * the previous task. An AudioPlayer is started on creation; onDestroy unbinds it, halts any
 * progress thread, stops playback and cancels the timer.
 */
package com.cyvotia.app390133.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.media.audio.AudioPlayer;
import com.cyvotia.app390133.media.video.VideoProgressThread;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

public class VideoViewActivityNew extends BaseActivity {

    VideoView videoView;
    /**
     * Halted in onDestroy when it is non-null.
     */
    VideoProgressThread progressThread;
    private HideControlsTask hideControlsTask;
    AudioPlayer audioPlayer;
    /**
     * The "#0" pattern prints no decimal places; for example, 12.7 formats as "13".
     */
    final NumberFormat numberFormat    = new DecimalFormat("#0");
    /**
     * Starts true; showControls and fadeOutControls check and flip it, so each fade runs only when
     * the state changes.
     */
    boolean controlsVisible = true;
    /**
     * A daemon timer's thread does not keep the process alive; after the cancel in onDestroy, any
     * further schedule call throws IllegalStateException.
     */
    private final Timer timer           = new Timer(true);
    private final int hideDelayMs       = 5000;
    boolean prepared = false;
    /**
     * Read from the config key "video.buffer.percent" in onCreate.
     */
    float bufferPercent = 0;
    ImageButton playButton = null;

    /**
     * Always returns true after setting prepared.
     */
    static boolean markPrepared(VideoViewActivityNew activity) {
        activity.prepared = true;
        return true;
    }

    /**
     * Does nothing when the controls are already hidden.
     */
    static void fadeOutControls(VideoViewActivityNew activity) {
        // hide only if visible
        if (activity.controlsVisible) {
            final View controls = activity.findViewById(R.id.video_controls);
            final View info = activity.findViewById(R.id.video_navigation);
            activity.fadeOut(controls);
            activity.fadeOut(info);
            activity.controlsVisible = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Volume Control Stream default
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(R.layout.videoview);

        audioPlayer = new AudioPlayer();
        // Four of the arguments are passed as null, with only the activity and an AudioCallback
        // supplied.
        audioPlayer.start(VideoViewActivityNew.this, null, null, null, null, new AudioCallback(this));
        bufferPercent = SystemManager.getInstance().getConfigModule().getConfigManager().getFloat("video.buffer.percent");

        // Change to landscape orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        final SeekBar seeker = (SeekBar) findViewById(R.id.video_progress);
        playButton = (ImageButton) findViewById(R.id.btn_video_play);
        final Button backButton = ((Button)findViewById(R.id.btn_video_back));
        final Uri videoUri = Uri.parse(getIntent().getExtras().getString("url"));

        // The dialog is indeterminate and cancelable, so pressing back cancels it and
        // FinishOnCancelListener runs.
        ProgressDialog dialog = ProgressDialog.show(this, "", "Loading...", true, true);
        dialog.setOnCancelListener(new FinishOnCancelListener(this));
        videoView = (VideoView) findViewById(R.id.video_surface);
        videoView.setKeepScreenOn(true);

        videoView.setOnErrorListener(new VideoErrorListener(this, dialog));
        playButton.setOnClickListener(new PlayPauseClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        videoView.setOnPreparedListener(new VideoPreparedListener(this, seeker, dialog));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnTouchListener(new VideoTouchListener(this));

        // play video
        videoView.setVideoURI(videoUri);

        // seeking
        seeker.setOnSeekBarChangeListener(new VideoSeekListener(this));
    }

    @Override
    protected void onDestroy() {
        if(progressThread != null) {
            // The progress thread is halted before playback stops.
            progressThread.halt();
        }

        if(videoView != null) {
            videoView.stopPlayback();
        }

        if (audioPlayer != null) {
            audioPlayer.unbindAudioService();
        }

        // prepared is cleared and the timer cancelled before super.onDestroy().
        prepared = false;
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (videoView != null) {
            videoView.pause();
            // The button switches to the play icon to match the paused video.
            playButton.setImageResource(R.drawable.play_icon);
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        // Returning to the activity shows the controls and re-arms the auto-hide.
        showControls();
        scheduleHideControls();
        super.onResume();
    }

    final void cancelHideControls() {
        if (hideControlsTask != null) {
            hideControlsTask.cancel();
        }
    }

    final void scheduleHideControls() {
        // Cancelling first leaves only the newest task able to hide the controls.
        cancelHideControls();
        hideControlsTask = new HideControlsTask(this);
        timer.schedule(hideControlsTask, hideDelayMs);
    }

    final void showControls() {
        // show only if not visible
        if(!controlsVisible) {
            final View controls = findViewById(R.id.video_controls);
            final View info = findViewById(R.id.video_navigation);
            fadeIn(controls);
            fadeIn(info);
            controlsVisible = true;
        }
    }

    private final void fadeIn(View target) {
        // The view is brought to the front so the fading-in controls draw above their siblings.
        target.getParent().bringChildToFront(target);
        final Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        animation.reset();
        animation.setAnimationListener(new ShowOnAnimationStartListener(this, target));
        animation.setFillAfter(true); // Needed to keep the result of the animation
        target.startAnimation(animation);
    }

    final void fadeOut(View target) {
        // Unlike fadeIn, no reordering is done before fading out.
        final Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        animation.reset();
        animation.setAnimationListener(new FadeOutListener(this, target));
        animation.setFillAfter(true); // Needed to keep the result of the animation
        target.startAnimation(animation);
    }
}
