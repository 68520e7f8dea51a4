/*
 * Tests the entry screen's audio bar against a real AudioService instance under Robolectric, with
 * the feed and entry fetched from the local content server that the class rule starts. openEntry
 * lists the feed, opens its first entry, makes a freshly created service the target of bindService
 * and gives the shadow media player a 60-second clip for the audio URL. Each test then drives the
 * bar's buttons, the seek bar, the page's audio link, a video screen or the notification, and
 * checks the bar's views against the service's player and fields. The service field is shared by
 * openEntry, the helpers and the teardown, so each test calls openEntry first.
 */
package com.cyvotia.app390133.media.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.StartTest;
import com.cyvotia.app390133.activity.FeedLaunchActivity;
import com.cyvotia.app390133.activity.MainActivity;
import com.cyvotia.app390133.activity.VideoViewActivityNew;
import com.cyvotia.app390133.activity.WebViewActivity;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J11: the audio bar of an entry with an audio enclosure, the bound AudioService and its notification. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /**
     * These URLs point at the content server on port 8390, so they must match what its data folder
     * serves; FEED and ENTRY are also compared with the extras of the intents that reopen the
     * entry.
     */
    static final String FEED = "http://127.0.0.1:8390/feeds/news.xml";
    static final String ENTRY = "http://127.0.0.1:8390/news/evening-bulletin";
    static final String AUDIO = "http://127.0.0.1:8390/files/audio.mp3";

    /**
     * Set by openEntry to the instance that the entry screen binds to, so tests can read its
     * player and feed it buffering or completion events directly.
     */
    AudioService service;

    /**
     * Starts the content server once for the whole class, before the first test fetches the feed.
     */
    @ClassRule
    public static final ExternalResource server = StartTest.contentServer();

    @After
    public void stopTracking() {
        // Stops the service's progress thread after each test; the close test leaves it null, so
        // both checks are needed.
        if (service != null && service.progressThread != null) service.progressThread.halt();
    }

    /** Opens the first entry of the default feed from the main list, the service bound by the host. */
    WebViewActivity openEntry() throws Exception {
        MainActivity main = StartTest.launch();
        ListView feedview = main.findViewById(R.id.feedview);
        // The wait ends only when three rows are listed, which is the number of entries the served
        // feed is expected to hold; clicking earlier would find no row 0.
        StartTest.await("the feed to be listed", 10000, () -> feedview.getAdapter() != null && feedview.getAdapter().getCount() == 3);
        feedview.performItemClick(null, 0, 0);
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(AudioService.class).create().get();
        // Makes any bindService to AudioService deliver this service's binder, so the test and the
        // screen share one instance; it is registered before the entry screen is built because the
        // screen binds during setup.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(null));
        // The clip lasts 60000 ms and prepares with no delay, which is the base of the seek
        // checks: a progress of 30 means 30% of 60000 = 18000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return open(shadowOf(main).getNextStartedActivity());
    }

    static WebViewActivity open(Intent intent) throws Exception {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Runs the tasks posted to the main looper, such as the service connection callback, so
        // the screen is bound before the test taps anything.
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    static void tapAudioLink(WebViewActivity web) {
        WebView webView = web.findViewById(R.id.feed_entry_webview);
        // Calls the page's WebViewClient the way a tapped playaudio link would; the test expects
        // the entry's own enclosure to play (sourceUrl equals AUDIO), whatever follows the scheme.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "playaudio://this-does-not-matter");
    }

    static boolean shown(WebViewActivity web, int id) {
        return web.findViewById(id).getVisibility() == View.VISIBLE;
    }

    boolean playing() {
        // The player is null before loading and after release, so it is checked before asking
        // whether it plays.
        return service.mediaPlayer != null && service.mediaPlayer.isPlaying();
    }

    @Test
    public void linkShowsTheBarThatPlaysPausesSeeksAndCloses() throws Exception {
        WebViewActivity web = openEntry();
        assertFalse(shown(web, R.id.audio_player));
        tapAudioLink(web);
        assertTrue(shown(web, R.id.audio_player));
        StartTest.await("the audio to play", 5000, () -> playing() && shown(web, R.id.audiobar_pause));
        assertEquals(AUDIO, service.sourceUrl);

        web.findViewById(R.id.audiobar_pause).performClick();
        StartTest.await("the bar to show play", 5000, () -> shown(web, R.id.audiobar_play) && !shown(web, R.id.audiobar_pause));
        assertFalse(playing());

        // Reports 50% buffered; the later seek test shows a seek is clamped to the buffered share,
        // so without this the seek to 30 could be cut short.
        service.onBufferingUpdate(service.mediaPlayer, 50);
        SeekBar seekBar = web.findViewById(R.id.audiobar_progress);
        SeekBar.OnSeekBarChangeListener seeker = shadowOf(seekBar).getOnSeekBarChangeListener();
        seeker.onStartTrackingTouch(seekBar);
        seekBar.setProgress(30);
        seeker.onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        // 30% of the 60000 ms clip gives 18000 ms.
        assertEquals(18000, service.mediaPlayer.getCurrentPosition());

        web.findViewById(R.id.audiobar_play).performClick();
        StartTest.await("the audio to play again", 5000, () -> playing() && shown(web, R.id.audiobar_pause));

        web.findViewById(R.id.audiobar_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shown(web, R.id.audio_player));
        // Closing the bar for a second of looper time must stop the progress thread and clear the
        // field.
        assertNull(service.progressThread);
        // The released player is let go: a query answers for no player and loads nothing.
        AudioServiceStub stub = (AudioServiceStub) service.onBind(null);
        stub.release();
        // With no player left, the binder answers 0 for the duration and creates no new player, as
        // the null check on the next line confirms.
        assertEquals(0, stub.getDuration());
        assertNull(service.mediaPlayer);
    }

    @Test
    public void listenerHearsPauseAndResumeAsTheyHappen() throws Exception {
        openEntry();
        // Callbacks may arrive on other threads while await polls the list, so a copy-on-write
        // list is used.
        List<String> heard = new CopyOnWriteArrayList<>();
        AudioListener listener = (AudioListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {AudioListener.class},
                (proxy, method, args) -> {
                    // Periodic progress callbacks are left out so that only state changes are
                    // recorded in order.
                    if (!method.getName().endsWith("Progress")) heard.add(method.getName());
                    return null;
                });
        AudioPlayer player = new AudioPlayer();
        player.start(RuntimeEnvironment.getApplication(), FEED, "Evening bulletin", ENTRY, AUDIO, listener);
        // Binding completes asynchronously, so load is only called after onConnected has been
        // heard.
        StartTest.await("the service to connect", 5000, () -> heard.contains("onConnected"));
        player.load();
        StartTest.await("the audio to be prepared", 5000, () -> heard.contains("onPrepared"));
        player.resume();
        player.pause();
        ((AudioServiceStub) service.onBind(null)).resume();
        StartTest.await("pause and resume", 5000, () -> heard.contains("onResumed"));
        // Earlier events such as onConnected and onPrepared are cut off. The expected list shows
        // that the first resume after preparing is reported as onStarted, while the later one is
        // reported as onResumed.
        assertEquals(Arrays.asList("onStarted", "onPaused", "onResumed"), heard.subList(heard.indexOf("onStarted"), heard.size()));
    }

    @Test
    public void videoPausesTheEntrysAudioWhichItsBarAndLinkPlayAgain() throws Exception {
        WebViewActivity web = openEntry();
        tapAudioLink(web);
        StartTest.await("the audio to play", 5000, () -> playing() && shown(web, R.id.audiobar_pause));

        Intent intent = new Intent(web, VideoViewActivityNew.class).putExtra("url", "http://127.0.0.1:8390/files/video.mp4");
        ActivityController<VideoViewActivityNew> video = Robolectric.buildActivity(VideoViewActivityNew.class, intent).setup();
        // Starting the video screen alone must pause the entry's audio and switch the bar to its
        // play button.
        StartTest.await("the bar to show the audio paused", 5000, () -> !playing() && shown(web, R.id.audiobar_play));
        // The video screen is torn down before the link is tapped again, so the replay is not
        // paused by a live video.
        video.pause().stop().destroy();

        tapAudioLink(web);
        StartTest.await("the entry's audio to play again", 5000, () -> playing() && shown(web, R.id.audiobar_pause));
        // The replay loads the entry's own source again.
        assertEquals(AUDIO, service.sourceUrl);
    }

    @Test
    public void notificationOpensTheEntryAgain() throws Exception {
        tapAudioLink(openEntry());
        StartTest.await("the audio to play", 5000, this::playing);

        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the string resource's id.
        Notification notification = shadowOf(nm).getNotification(R.string.audio_service_started);
        assertEquals(app.getText(R.string.audio_service_started), notification.tickerText);
        assertEquals("Evening bulletin", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Firing the content intent must start FeedLaunchActivity with the entry URL, which in
        // turn opens the entry with the feed URL.
        notification.contentIntent.send();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedLaunchActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(ENTRY, launch.getStringExtra("entry_url"));

        FeedLaunchActivity launcher = Robolectric.buildActivity(FeedLaunchActivity.class, launch).setup().get();
        // A one-element array lets the await lambda store the started intent, since a plain local
        // would have to be effectively final.
        Intent[] next = new Intent[1];
        StartTest.await("the entry to open", 5000, () -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        assertEquals(WebViewActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(FEED, next[0].getStringExtra("url"));
        assertEquals(ENTRY, next[0].getStringExtra("entry_url"));

        // The entry opened again shows the bar of the audio still playing.
        WebViewActivity again = open(next[0]);
        assertTrue(shown(again, R.id.audio_player));
        // The reopened screen binds to the same service and shows the pause button, because the
        // audio is still playing.
        assertTrue(shown(again, R.id.audiobar_pause));
    }

    @Test
    public void seekStopsAtTheBufferedPercent() throws Exception {
        WebViewActivity web = openEntry();
        tapAudioLink(web);
        StartTest.await("the audio to play", 5000, this::playing);
        web.findViewById(R.id.audiobar_pause).performClick();
        service.onBufferingUpdate(service.mediaPlayer, 40);
        // A later, lower report of 20% does not shrink the limit. The seek to 90 is cut to 40% of
        // 60000 ms, which is 24000 ms.
        service.onBufferingUpdate(service.mediaPlayer, 20);

        SeekBar seekBar = web.findViewById(R.id.audiobar_progress);
        seekBar.setProgress(90);
        // Only the stop-of-touch callback is sent here; it alone must apply the seek.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(24000, service.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void serviceEventsReachTheBar() throws Exception {
        WebViewActivity web = openEntry();
        tapAudioLink(web);
        StartTest.await("the audio to play", 5000, this::playing);
        SeekBar seekBar = web.findViewById(R.id.audiobar_progress);

        service.onBufferingUpdate(service.mediaPlayer, 40);
        // The buffered percent is shown as the seek bar's secondary progress.
        StartTest.await("the buffered part to show", 5000, () -> seekBar.getSecondaryProgress() == 40);
        // Moves the main looper's clock six seconds on, so the timed position updates posted to it
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        StartTest.await("the position to show", 5000, () -> seekBar.getProgress() > 0);

        // The shadow fires the completion listener as if the clip had ended, so the bar must
        // return to its play button.
        shadowOf(service.mediaPlayer).invokeCompletionListener();
        StartTest.await("the bar to show play", 5000, () -> shown(web, R.id.audiobar_play) && !shown(web, R.id.audiobar_pause));

        // From now on, loading this source throws an IOException, so the next tap must fail.
        ShadowMediaPlayer.addException(DataSource.toDataSource(AUDIO), new IOException("unreachable"));
        tapAudioLink(web);
        StartTest.await("the error dialog", 5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(web.getText(R.string.audio_error_message).toString(),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the error, the loading spinner must be hidden rather than left running.
        assertFalse(shown(web, R.id.audiobar_spinner));
    }
}
