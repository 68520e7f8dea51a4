/*
 * Robolectric tests that launch the app against a local content server, open entries from its
 * three-row news feed and check what the entry screen renders and starts. They cover the loaded
 * HTML, the share and link menu items, link handling with and without a browser, back navigation,
 * a link-less entry and a video-site link, the map screen with its marker and address lookup, the
 * video player's buffering, seek and completion handling, and the social action bar. The static
 * helpers chain: newsList launches the app into the shared static main, tap clicks a row and
 * builds the entry activity from the intent main started, and click drives that page's
 * WebViewClient. Helpers that read main therefore need newsList first, and closeApp stops the
 * system after every test so the next launch starts afresh. Single tests swap in shadows for the
 * geocoder, the video view's buffer percentage and the config loader.
 */
package com.cyvotia.app390133.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.location.Address;
import android.location.Geocoder;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.StartTest;
import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.config.AppConfig;
import com.cyvotia.app390133.config.AssetConfigLoader;
import com.cyvotia.app390133.data.DbHelperHolder;
import com.cyvotia.app390133.feed.components.Entity;
import com.cyvotia.app390133.map.MarkerOverlay;
import com.cyvotia.app390133.util.DateFormats;
import com.cyvotia.app390133.util.Json;
import com.cyvotia.app390133.web.UrlOverrideClient;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/** J6, J9, J10 and J22: an entry opened from a news row, its menu, links, map, video and social bar. */
@RunWith(RobolectricTestRunner.class)
public class EntryPageTest {
    /**
     * BRIDGE is the bridge entry's key in the database, its link, and the URL the share text and
     * link menu item use. VIDEO is the file that row 1's video link must hand to the player.
     */
    static final String BRIDGE = "http://127.0.0.1:8390/news/new-bridge", VIDEO = "http://127.0.0.1:8390/files/video.mp4";
    /**
     * Set by newsList and read by tap, installBrowser and the tests. closeApp clears it, so it
     * only holds the main screen of the test now running.
     */
    static MainActivity main;

    /**
     * As a class rule, the resource StartTest provides is set up once before the first test and
     * torn down after the last, not around each test.
     */
    @ClassRule
    public static final ExternalResource server = StartTest.contentServer();

    /** Closes the app as MainActivity.onDestroy does, so the next test starts it afresh. */
    @After
    public void closeApp() {
        // The null check covers tests that never launch the app, such as the UrlOverrideClient
        // test.
        if (main != null) {
            SystemManager.getInstance().stop(main);
            main = null;
        }
    }

    /**
     * Waits up to ten seconds for the adapter to hold exactly three entries. The row indices the
     * tests tap depend on that count: row 0 is the evening bulletin, row 1 the harbour festival
     * and row 2 the bridge.
     */
    static ListView newsList() throws Exception {
        main = StartTest.launch();
        ListView feedview = main.findViewById(R.id.feedview);
        StartTest.await("the news feed", 10000, () -> feedview.getAdapter() != null && feedview.getAdapter().getCount() == 3);
        return feedview;
    }

    /** Taps the row and returns the entry page it opens. */
    static WebViewActivity tap(ListView feedview, int row) {
        // The clicked view is passed as null; position and id are both the row index.
        feedview.performItemClick(null, row, row);
        // Replays the intent main recorded to build and fully set up the entry activity, so it
        // gets the same extras the app put in. getNextStartedActivity also removes that intent
        // from main's queue.
        return Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Follows a link in the page and returns what it started. */
    static Intent click(WebViewActivity page, String url) {
        WebView web = page.findViewById(R.id.feed_entry_webview);
        // The client must claim the link by returning true, or the WebView would load it itself.
        // The result is whatever the page started next, or null when it showed a dialog instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        return shadowOf(page).getNextStartedActivity();
    }

    static Menu menu(Activity activity) {
        // RoboMenu takes the place of the menu the framework would build; onCreateOptionsMenu
        // fills it so items can be looked up by id and their enabled state read.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    static void installBrowser() {
        // Until this runs, no activity resolves ACTION_VIEW for http, which is what the no-browser
        // error path relies on. The filter needs CATEGORY_DEFAULT because implicit startActivity
        // intents only match filters that carry it.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    static String dialogMessage() {
        // String.valueOf turns the dialog's CharSequence message into a String that equals can
        // compare.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void rowOpensTheEntryPageWithShareLinkAndBack() throws Exception {
        WebViewActivity page = tap(newsList(), 2);
        // The page hands its HTML to loadDataWithBaseURL; the shadow keeps the arguments of the
        // last such call.
        String html = shadowOf((WebView) page.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data;
        // The page opens with an inline style block and ends with the entry body. The feed header,
        // title, author, date and a showmap link sit between them.
        assertTrue(html, html.startsWith("<style>body { font-family") && html.contains("#cyvotia-header-title {font-size:16pt;color:#333333}"));
        assertTrue(html.contains("<div id='cyvotia-feed-header'>News from the content server</div>"));
        // The expected date is formatted with the same DateFormats formatter from the entry's own
        // pubdate, so the check does not depend on the time zone.
        assertTrue(html.contains("<p id='cyvotia-header-title'>New bridge opens</p><p id='cyvotia-header-author'>Ben Writer</p><p id='cyvotia-header-date'>"
                + DateFormats.dateTimeFormat.format(page.entry.getPubdate()) + "</p><a href='showmap://"));
        // This entry carries no audio or video, so neither play link is written.
        assertFalse(html.contains("playaudio://") || html.contains("playvideo://"));
        assertTrue(html.endsWith("<p>It links the old town with the station.</p>"));
        assertNull("socializeEnabled is off", page.getWindow().getDecorView().findViewWithTag("socialize_action_bar"));

        Menu menu = menu(page);
        assertTrue(menu.findItem(R.id.mnu_share).isEnabled() && menu.findItem(R.id.mnu_link).isEnabled());
        // Share wraps an ACTION_SEND in a chooser. Its text is the title, the link, a blank line
        // and a fixed signature line.
        assertTrue(page.onOptionsItemSelected(menu.findItem(R.id.mnu_share)));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("New bridge opens\n" + BRIDGE + "\n\nShared from Cyvotia", send.getStringExtra(Intent.EXTRA_TEXT));

        // No browser: the menu and a plain link in the page show an error; with one, both open the link.
        assertFalse(page.onOptionsItemSelected(menu.findItem(R.id.mnu_link)));
        // Without a browser the link item returns false, and the alert's message ends with the URL
        // it tried to open.
        assertTrue(dialogMessage().endsWith(": " + BRIDGE));
        assertNull(click(page, "http://127.0.0.1:8390/files/photo1.png"));
        assertEquals(page.getString(R.string.url_link_error_message), dialogMessage());
        // From here an http VIEW intent resolves, so both the in-page link and the menu item start
        // ACTION_VIEW instead of showing a dialog.
        installBrowser();
        assertEquals("http://127.0.0.1:8390/files/photo1.png", click(page, "http://127.0.0.1:8390/files/photo1.png").getDataString());
        assertTrue(page.onOptionsItemSelected(menu.findItem(R.id.mnu_link)));
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + BRIDGE, view.getAction() + " " + view.getDataString());

        // Back brings the running main screen to the front (ViewSwitcherModule holds its flipper).
        page.onBackPressed();
        // Back starts MainActivity rather than only finishing. The manifest's singleTask launch
        // mode, checked below, is what makes this start reuse the running instance.
        Intent back = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, page.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        assertTrue(page.isFinishing());
    }

    @Test
    public void entryWithoutLinkDisablesTheMenuAndYouTubeGoesToTheViewer() throws Exception {
        ListView feedview = newsList();
        // The database outlives the test (OpenHelperManager keeps its helper), so the rows are put back.
        Dao<Entity, String> entities = DbHelperHolder.getInstance().getHelper(main).getDao(Entity.class);
        // Entries are keyed by their URL. These three are rows 2, 1 and 0 of the feed.
        Entity bridge = entities.queryForId(BRIDGE), festival = entities.queryForId("http://127.0.0.1:8390/news/harbour-festival");
        Entity bulletin = entities.queryForId("http://127.0.0.1:8390/news/evening-bulletin");
        // Only the body is saved, because the finally block resets each changed link to the
        // entry's URL instead.
        String content = bulletin.getContent();
        try {
            bridge.setLink(null);
            entities.update(bridge);
            festival.setLink("http://www.youtube.com/watch?v=harbour");
            entities.update(festival);
            // With a browser present, the disabled menu items below can only come from the missing
            // link.
            installBrowser();

            // A null link disables both share and link, since both need a URL.
            Menu menu = menu(tap(feedview, 2));
            assertFalse(menu.findItem(R.id.mnu_share).isEnabled() || menu.findItem(R.id.mnu_link).isEnabled());

            // An entry linking to the video site is not rendered. The page starts ACTION_VIEW for
            // that link for a result and loads no HTML, and a RESULT_OK coming back makes it
            // finish.
            WebViewActivity page = tap(feedview, 1);
            Intent viewer = shadowOf(page).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_VIEW + " http://www.youtube.com/watch?v=harbour", viewer.getAction() + " " + viewer.getDataString());
            assertNull(shadowOf((WebView) page.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL());
            shadowOf(page).receiveResult(viewer, Activity.RESULT_OK, null);
            assertTrue(page.isFinishing());

            // An entry with no body still shows its title and audio link.
            bulletin.setContent(null);
            entities.update(bulletin);
            page = tap(feedview, 0);
            String html = shadowOf((WebView) page.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data;
            assertTrue(html.contains("<p id='cyvotia-header-title'>Evening bulletin</p>") && html.contains("playaudio://"));
            // Unlike the video-site case, this page stays open.
            assertFalse(page.isFinishing());
        } finally {
            // Restoring in finally keeps a failed assertion from leaving altered rows for later
            // tests that share the database.
            bulletin.setContent(content);
            entities.update(bulletin);
            for (Entity e : new Entity[] {bridge, festival}) {
                e.setLink(e.getUrl());
                entities.update(e);
            }
        }
    }

    @Test
    public void urlOverrideClientRoutesBySchemeAndKeepsTheUrl() {
        List<String> got = new ArrayList<String>();
        // The four handlers record the route each URL took: audio, video, map, then everything
        // else.
        UrlOverrideClient client = new UrlOverrideClient(u -> got.add("audio " + u), u -> got.add("video " + u),
                u -> got.add("map " + u), u -> got.add("other " + u));
        // The scheme match ignores case (PlayAudio) and leading spaces. A scheme name later in the
        // URL does not count, and unknown schemes go to the last handler; every URL is claimed.
        for (String url : new String[] {"PlayAudio://a", " playvideo://b", "showmap://c", "http://d/playvideo://", "mailto:e"}) {
            assertTrue(client.shouldOverrideUrlLoading(null, url));
        }
        // Each handler receives the URL unchanged; the two spaces after "video" come from the
        // leading space kept in the URL.
        assertEquals("[audio PlayAudio://a, video  playvideo://b, map showmap://c, other http://d/playvideo://, other mailto:e]", got.toString());
    }

    /** A geocoder that knows one address, naming the point it was asked about. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.UK);
            address.setAddressLine(0, latitude + "," + longitude);
            address.setLocality("London");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = OneAddressGeocoder.class)
    public void mapLinkShowsTheMarkerAndFindsTheAddress() throws Exception {
        Intent intent = click(tap(newsList(), 2), "showmap://this-does-not-matter");
        assertEquals(MapViewActivity.class.getName(), intent.getComponent().getClassName());
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();
        MapView view = map.findViewById(R.id.feed_map_view);
        // GeoPoint takes microdegrees, so 51507400 and -127800 are 51.5074 and -0.1278, the same
        // numbers the address query below carries.
        GeoPoint bridge = new GeoPoint(51507400, -127800);
        assertEquals(bridge, view.getMapCenter());
        // One overlay holding one marker, at the entry's point and titled with the entry title.
        assertEquals(1, view.getOverlays().size());
        MarkerOverlay markers = (MarkerOverlay) view.getOverlays().get(0);
        assertEquals(1, markers.size());
        assertEquals(bridge, markers.getItem(0).getPoint());
        assertEquals("New bridge opens", markers.getItem(0).getTitle());

        assertTrue(map.onOptionsItemSelected(menu(map).findItem(R.id.mnu_find_address)));
        Intent geo = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " geo:0,0?q=51.5074,-0.1278 London", geo.getAction() + " " + geo.getDataString());
    }

    /** Robolectric's VideoView has no media player; this one reports the buffer the test sets. */
    @Implements(VideoView.class)
    public static class BufferingVideoView extends ShadowVideoView {
        /**
         * Static because Robolectric creates the shadow, so the test cannot reach an instance
         * before the player builds it. It is volatile so writes from the test thread are seen by
         * other threads reading the buffer, which the awaits below rely on.
         */
        static volatile int buffered;

        @Implementation
        protected int getBufferPercentage() {
            return buffered;
        }
    }

    @Test
    @Config(shadows = BufferingVideoView.class)
    public void videoLinkPlaysTheEntrysVideo() throws Exception {
        // Reset because the static value outlives each test.
        BufferingVideoView.buffered = 0;
        // Row 1's video link hands the entry's video URL to the player in the "url" extra; the
        // link's own text is ignored.
        Intent intent = click(tap(newsList(), 1), "playvideo://this-does-not-matter");
        assertEquals(VIDEO, intent.getStringExtra("url"));
        ActivityController<VideoViewActivityNew> controller = Robolectric.buildActivity(VideoViewActivityNew.class, intent).setup();
        VideoViewActivityNew player = controller.get();
        BufferingVideoView video = (BufferingVideoView) shadowOf(player.videoView);
        assertEquals(VIDEO, video.getVideoURIString());
        // The duration is set so seek positions can be checked: a quarter of 60000 ms is 15000 ms.
        video.setDuration(60000);
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Prepared with 0% buffered, the player shows its buffering message but does not start.
        video.getOnPreparedListener().onPrepared(null);
        StartTest.await("buffering to show", 5000, () -> "Buffering... 0%".equals(String.valueOf(shadowOf(loading).getMessage())));
        assertFalse(player.videoView.isPlaying());
        // Raising the buffer to 50 lets playback start asynchronously and dismisses the loading
        // dialog.
        BufferingVideoView.buffered = 50;
        StartTest.await("playback to start", 5000, () -> player.videoView.isPlaying());
        assertTrue(shadowOf(loading).hasBeenDismissed());
        ImageButton play = player.playButton;
        // While playing, the button shows the pause icon; each click toggles both playback and the
        // icon.
        assertEquals(R.drawable.pause_icon, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertFalse(player.videoView.isPlaying());
        assertEquals(R.drawable.play_icon, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertTrue(player.videoView.isPlaying());

        SeekBar seeker = player.findViewById(R.id.video_progress);
        SeekBar.OnSeekBarChangeListener seek = shadowOf(seeker).getOnSeekBarChangeListener();
        // The seek is applied when tracking stops. Progress 25 becomes 15000 ms of the 60000 ms
        // duration.
        seek.onStartTrackingTouch(seeker);
        seeker.setProgress(25);
        seek.onStopTrackingTouch(seeker);
        assertEquals(15000, player.videoView.getCurrentPosition());

        // Completion rewinds to 0 and puts the play icon back.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(0, player.videoView.getCurrentPosition());
        assertEquals(R.drawable.play_icon, shadowOf(play.getDrawable()).getCreatedFromResId());
        // An error from the media layer brings up the video error dialog.
        video.getOnErrorListener().onError(null, 1, 0);
        assertEquals(player.getString(R.string.video_error_message), dialogMessage());

        // Leaving ends the progress thread through its own halt(), not by killing it.
        Thread progress = player.progressThread;
        Throwable[] killed = new Throwable[1];
        // A thread ended by an uncaught throwable, such as the ThreadDeath of Thread.stop, hands
        // it to this handler. A null afterwards means the thread's loop returned on its own.
        progress.setUncaughtExceptionHandler((t, e) -> killed[0] = e);
        controller.destroy();
        // Waits at most two seconds for the thread to end after destroy.
        progress.join(2000);
        assertFalse(progress.isAlive());
        assertNull(killed[0]);
    }

    /** The bundled config with Socialize switched on, built by AppConfig as the app builds it. */
    @Implements(AssetConfigLoader.class)
    public static class SocializeConfig {
        @Implementation
        public AppConfig load(Context context) throws Exception {
            return new AppConfig(context, Json.readJson(context.getAssets().open("config.json"))
                    .put("socializeEnabled", true).put("socializeKey", "k").put("socializeSecret", "s"));
        }
    }

    /**
     * Robolectric only applies shadows to instrumented classes, and app classes are not
     * instrumented by default. Naming the config package lets SocializeConfig replace
     * AssetConfigLoader.
     */
    @Test
    @Config(shadows = SocializeConfig.class, instrumentedPackages = "com.cyvotia.app390133.config")
    public void socializeWrapsEntryAndAlbumScreens() throws Exception {
        WebViewActivity page = tap(newsList(), 2);
        assertNotNull(page.findViewById(R.id.feed_entry_webview));
        // With the bar on, the entry keeps its webview, and the decor view gains a text view
        // tagged socialize_action_bar that shows the entry link.
        assertEquals(BRIDGE, ((TextView) page.getWindow().getDecorView().findViewWithTag("socialize_action_bar")).getText().toString());

        // The album image screen gets the same bar, showing the image URL for both http and https
        // sources.
        Intent image = new Intent(main, AlbumImageActivity.class).putExtra("url", "http://127.0.0.1:8390/files/photo1.png").putExtra("caption", "Red");
        AlbumImageActivity album = Robolectric.buildActivity(AlbumImageActivity.class, image).setup().get();
        assertNotNull(album.findViewById(R.id.album_image));
        assertEquals("http://127.0.0.1:8390/files/photo1.png",
                ((TextView) album.getWindow().getDecorView().findViewWithTag("socialize_action_bar")).getText().toString());
        album = Robolectric.buildActivity(AlbumImageActivity.class, image.putExtra("url", "https://127.0.0.1:8391/files/photo1.png")).setup().get();
        assertEquals("https://127.0.0.1:8391/files/photo1.png",
                ((TextView) album.getWindow().getDecorView().findViewWithTag("socialize_action_bar")).getText().toString());
    }
}
