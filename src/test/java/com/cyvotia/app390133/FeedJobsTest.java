/*
 * Robolectric tests that drive feeds from download to screen against a local content server
 * serving a temp copy of the stub data. They check listed rows, stored entries, the schema script,
 * the script runner, trimming, sync, decoding, failure codes and connectivity. Modules and the
 * database helper are static, so stopApp runs before and after every test. Each test then either
 * launches the main screen or starts the needed modules itself. serveNews rewrites the served news
 * feed so that a test can change it between fetches.
 */
package com.cyvotia.app390133;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.cyvotia.app390133.activity.MainActivity;
import com.cyvotia.app390133.cache.ResultCodes;
import com.cyvotia.app390133.data.*;
import com.cyvotia.app390133.feed.*;
import com.cyvotia.app390133.feed.components.*;
import com.cyvotia.app390133.feed.decode.FeedDecoder;
import com.cyvotia.app390133.module.ConnectivityState;
import com.cyvotia.app390133.module.Module;
import com.cyvotia.app390133.script.*;
import com.cyvotia.contentserver.ContentServer;

import java.io.ByteArrayInputStream;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;
import java.util.stream.Stream;


import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** J4, J5, J18, J19, J20, J21 and the rules they rest on; feeds served from a temp copy of stubs/data. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    /**
     * Relative to the working directory. Files read from here are always the unchanged originals,
     * while the server reads the copy in data.
     */
    static final Path STUBS = Paths.get("stubs/data");
    /**
     * In ITEM, %s takes a title prefix and (?s) lets the match span lines. The lazy .*? stops at
     * the first closing item tag, so only one item is matched. For example, String.format(ITEM,
     * "Evening") covers just the item whose title starts with Evening.
     */
    static final String FEEDS = "http://127.0.0.1:8390/feeds/", ITEM = "(?s)<item>\\s*<title>%s.*?</item>";
    /**
     * Titles in the order the list is expected to show them.
     */
    static final String[] NEWS = {"Evening bulletin", "Harbour festival on video", "New bridge opens"};
    static final String[] SPORTS = {"Home side wins 2-1", "Cup draw announced"};
    /**
     * A whole extra item, used as the replacement for a removed one so that the feed gains a new
     * entry.
     */
    static final String MARKET = "<item><title>Market reopens</title><link>http://127.0.0.1:8390/news/market</link>"
            + "<pubDate>Tue, 04 Jun 2024 08:00:00 GMT</pubDate></item>";
    /**
     * Set once in startServer and shared by every test, since serveNews writes into it.
     */
    static Path data;
    final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        data = Files.createTempDirectory("content");
        // Files.walk lists the root first and each directory before its contents. Copying a
        // directory creates an empty one, so every parent exists before its files are copied, and
        // REPLACE_EXISTING lets the root land on the already created temp directory.
        try (Stream<Path> files = Files.walk(STUBS)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Files.copy(p, data.resolve(STUBS.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The copy's location is published as a system property before the server starts, and it
        // is cleared again after the server stops.
        System.setProperty("content.data", data.toString());
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
        System.clearProperty("content.data");
    }

    /** The modules and the database helper outlive a test (static): each test starts from a stopped app. */
    @Before
    @After
    public void stopApp() throws Exception {
        // Stopping the modules and closing the helper lets the next test start them fresh.
        // serveNews with no swaps restores the original news feed, so a rewrite never leaks into a
        // later test.
        SystemManager.getInstance().stop(app);
        DbHelperHolder.getInstance().close();
        serveNews();
    }

    /** Serves news.xml with each (regex, replacement) pair applied. */
    static void serveNews(String... swaps) throws Exception {
        // Always starts from the stub, so swaps from an earlier call never pile up.
        String xml = new String(Files.readAllBytes(STUBS.resolve("feeds/news.xml")), UTF_8);
        // Pairs are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException.
        // Each regex is applied to the result of the previous one, so the order of the pairs
        // matters.
        for (int i = 0; i < swaps.length; i += 2) {
            xml = xml.replaceAll(swaps[i], swaps[i + 1]);
        }
        Files.write(data.resolve("feeds/news.xml"), xml.getBytes(UTF_8));
    }

    static void awaitListed(MainActivity main, String... titles) throws InterruptedException {
        // Polls for up to 10 seconds. The adapter may still be null before a section loads, which
        // reads as an empty list.
        StartTest.await(Arrays.toString(titles) + " listed", 10000, () -> {
            ListAdapter a = ((ListView) main.findViewById(R.id.feedview)).getAdapter();
            List<String> listed = new ArrayList<>();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                listed.add(((Entity) a.getItem(i)).getTitle());
            }
            // Order counts, so a newly inserted entry must appear in the expected place.
            return listed.equals(Arrays.asList(titles));
        });
    }

    static void openSection(MainActivity main, int position) {
        ListView sections = main.findViewById(R.id.section_list);
        // Builds the row view for that position and clicks it as a tap would, passing the position
        // as the id.
        sections.performItemClick(sections.getAdapter().getView(position, null, sections), position, position);
    }

    /** A feedview row as shown: title | description | author | date | audio, video, geo and thumbnail icons (+ shown). */
    static String row(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.feedview);
        // A fresh row from getView with no recycled view, so it reflects only the entity at that
        // position.
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder s = new StringBuilder();
        for (int id : new int[] {R.id.entryTitle, R.id.entryDescription, R.id.authorName, R.id.pubDate}) {
            TextView t = row.findViewById(id);
            // Any text containing 2024 collapses to just "2024", so the formatted date does not
            // depend on locale or time zone. Hidden fields print "-".
            s.append(t.getVisibility() == View.VISIBLE ? t.getText().toString().replaceAll(".*2024.*", "2024") : "-").append(" | ");
        }
        for (int id : new int[] {R.id.entryAudioIcon, R.id.entryMovieIcon, R.id.entryGeoIcon, R.id.entryIcon}) {
            // For example, "+---" means only the audio icon is shown and "--++" means the geo icon
            // and the thumbnail are shown.
            s.append(row.findViewById(id).getVisibility() == View.VISIBLE ? '+' : '-');
        }
        return s.toString();
    }

    static long count(String sql, String... args) {
        // Queries through the app's own helper so that it sees the database the app wrote.
        return DatabaseUtils.longForQuery(DbHelperHolder.getInstance().getHelper(null).getReadableDatabase(), sql, args);
    }

    /** Starts the modules feeds need, as SplashActivity does. */
    void startModules() throws Exception {
        // Config first, then the database, then feeds, in the order these modules are started
        // here.
        for (Module m : new Module[] {SystemManager.getInstance().getConfigModule(), SystemManager.getInstance().getDatabaseModule(),
                SystemManager.getInstance().getFeedModule()}) {
            m.start(app);
        }
    }

    static List<Entity> entities(String... urls) {
        List<Entity> list = new ArrayList<>();
        for (String url : urls) {
            // Only the url is set, since sync tells entries apart by url in these tests.
            list.add(new Entity());
            list.get(list.size() - 1).setUrl(url);
        }
        return list;
    }

    /** A stored feed row and the store that syncs its entries. */
    DatabaseFeedStore feedStore(Feed feed) throws Exception {
        // The feed is persisted before the store is built for it.
        DbHelperHolder.getInstance().getHelper(app).getDao(Feed.class).create(feed);
        return new DatabaseFeedStore(app, feed);
    }

    @Test
    public void feedListDownloadsStoresAndListsAnRssSectionAndReopensItFromStore() throws Exception {
        // The first section, News, loads on launch.
        MainActivity main = StartTest.launch();
        awaitListed(main, NEWS);
        assertEquals("Evening bulletin | The evening bulletin as a podcast. | Ann Reporter | 2024 | +---", row(main, 0));
        assertEquals("Harbour festival on video | Highlights of the harbour festival. | desk@example.com (News Desk) | 2024 | -+--",
                row(main, 1));
        String bridge = "New bridge opens | The new footbridge opened to the public this morning. | Ben Writer | 2024 | --++";
        // Polled because the thumbnail flag may change after the row is first built.
        StartTest.await("the thumbnail", 10000, () -> row(main, 2).equals(bridge));

        // Removing the Evening item from the served feed should not affect News when it is
        // reopened later.
        serveNews(String.format(ITEM, "Evening"), "");
        openSection(main, 1);
        awaitListed(main, SPORTS);
        // The slider handle shows the open section's name.
        assertEquals("Sports", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
        assertEquals("Home side wins 2-1 | A late goal settled the derby. | - | 2024 | ----", row(main, 0));
        // News is stored: opened again it is read from the database, not from the changed feed
        openSection(main, 0);
        // All three titles, the removed one included, prove that News came from the database.
        awaitListed(main, NEWS);
    }

    @Test
    public void refreshFromMenuAndSliderSyncsTheChangedFeedAndOfflineSendsNothing() throws Exception {
        MainActivity main = StartTest.launch();
        awaitListed(main, NEWS);
        // Swaps the Harbour item for MARKET. After the refresh, the new item is listed first and
        // Harbour drops out.
        serveNews(String.format(ITEM, "Harbour"), MARKET);
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        awaitListed(main, "Market reopens", "Evening bulletin", "New bridge opens");
        // A status of 1 marks a retired entry, as the trim test counts with status=1. The vanished
        // Harbour entry is kept in the database, only retired.
        assertEquals(1, count("SELECT status FROM Entity WHERE url=?", "http://127.0.0.1:8390/news/harbour-festival"));

        // Starts again from the stub, so Harbour is replaced and Evening removed in one serve.
        serveNews(String.format(ITEM, "Harbour"), MARKET, String.format(ITEM, "Evening"), "");
        View refresh = main.findViewById(R.id.slider_refresh);
        // The refresh image may appear only after loading finishes.
        StartTest.await("the refresh image", 5000, () -> refresh.getVisibility() == View.VISIBLE);
        Rect r = new Rect();
        refresh.getGlobalVisibleRect(r);
        // A down and an up at the same point 100 ms apart make a tap on the refresh image.
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        main.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        awaitListed(main, "Market reopens", "New bridge opens");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SlidingDrawer drawer = main.findViewById(R.id.slider);
        // Tapping refresh syncs but must not open the drawer.
        assertFalse(drawer.isOpened());
        // dragging the handle still opens it
        main.findViewById(R.id.slider_text).getGlobalVisibleRect(r);
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        // Moving from the handle's centre up to y=10 makes a drag rather than a tap.
        main.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, r.centerX(), 10, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, r.centerX(), 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(drawer.isOpened());

        // With no active network, isOnline is false.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        List<Runnable> sent = new ArrayList<>();
        // Tasks are collected instead of run, so an empty list proves no request was started.
        ShadowPausedAsyncTask.overrideExecutor(sent::add);
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(sent.isEmpty());
    }

    @Test
    public void backReopensThePreviousSectionAndClosesTheAppWithNoneLeft() throws Exception {
        MainActivity main = StartTest.launch();
        awaitListed(main, NEWS);
        openSection(main, 1);
        awaitListed(main, SPORTS);
        openSection(main, 0);
        awaitListed(main, NEWS);
        // Back returns to the section opened before News.
        main.onBackPressed();
        awaitListed(main, SPORTS);
        // the main screen created again while the app runs re-opens the stored section (Sports)
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class)).setup();
        MainActivity again = controller.get();
        awaitListed(again, SPORTS);
        // turned, it keeps the section and the history
        Configuration turned = new Configuration(again.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange recreates the activity. The assertions after it show that the
        // section and the back history survive.
        again = controller.configurationChange(turned).get();
        awaitListed(again, SPORTS);
        again.onBackPressed();
        awaitListed(again, NEWS);
        again.onBackPressed();
        // With no earlier section left, back finishes the screen.
        assertTrue(again.isFinishing());
    }

    @Test
    public void schemaIsCreatedFromTheScriptAndAnUpgradeAddsOnlyWhatIsMissing() throws Exception {
        String tables = "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name IN ('Entity','Feed','FeedEntity')";
        // Version 1 on a new file runs the create script, which yields all three tables.
        SQLiteDatabase db = new AppDatabaseHelper(app, "schema.db", 1).getWritableDatabase();
        assertEquals(3, DatabaseUtils.longForQuery(db, tables, null));
        db.execSQL("INSERT INTO Entity (url, status) VALUES ('kept', 0)");
        // A kept Entity row and a dropped FeedEntity table set up the upgrade case.
        db.execSQL("DROP TABLE FeedEntity");
        db.close();
        db = new AppDatabaseHelper(app, "schema.db", 2).getWritableDatabase();
        // The upgrade to version 2 recreates only the missing table, and the Entity row survives.
        assertEquals(3, DatabaseUtils.longForQuery(db, tables, null));
        assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM Entity", null));
        db.close();
    }

    @Test
    public void scriptRunnerRunsAStatementOnlyWhenItsDependencyHolds() throws Exception {
        // An in-memory database, so the test leaves no file behind.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (v INTEGER)");
        // Each check is a dependent select, and the insert s<i> runs only if check i holds. For
        // example, gt4 compares 5 greater than 4, so it inserts 0, while gt5 fails and inserts
        // nothing. Both empty-result checks (equal 0 and exists false) pass. The value 2 does not
        // count as bool true. column_exists finds v, and the bad int, type and condition cases all
        // fail.
        String[][] checks = { // id, type, condition, result, query
            {"gt4", "integer", "greaterthan", "4", "SELECT 'n', 5"}, {"gt5", "integer", "greaterthan", "5", "SELECT 'n', 5"},
            {"le5", "integer", "lessthanequal", "5", "SELECT 'n', 5"}, {"ne5", "integer", "notequal", "5", "SELECT 'n', 5"},
            {"none0", "integer", "equal", "0", "SELECT 'n', 1 FROM t WHERE 0"},
            {"noneExists", "bool", "exists", "false", "SELECT v FROM t WHERE 0"},
            {"twoTrue", "bool", "equal", "true", "SELECT 'b', 2"}, {"hasV", "bool", "column_exists", "true", "SELECT v FROM t"},
            {"badInt", "integer", "equal", "x", "SELECT 'n', 0"}, {"badType", "text", "equal", "0", "SELECT 'n', 0"},
            {"badCondition", "integer", "near", "0", "SELECT 'n', 0"}};
        StringBuilder xml = new StringBuilder("<script>");
        for (String[] c : checks) {
            xml.append(String.format("<statement id='%s' dependent='true' mode='select' type='%s' condition='%s' result='%s' "
                    + "column_name='v'>%s</statement>", (Object[]) c));
        }
        for (int i = 0; i < checks.length; i++) {
            xml.append(String.format("<statement id='s%d' depends='%s' mode='insert'>INSERT INTO t VALUES (%d)</statement>", i, checks[i][0], i));
        }
        // The statement names a dependency that does not exist, yet 20 in the result shows that it
        // still ran.
        xml.append("<statement id='lost' depends='missing' mode='update'>INSERT INTO t VALUES (20)</statement>");
        // The final list still holds every inserted row, so this delete leaves the table
        // unchanged.
        xml.append("<statement id='odd' mode='delete'>DELETE FROM t</statement>");
        // An unknown mode of a dependency falls back to select; the text of a statement keeps its spaces.
        xml.append("<statement id='fetched' dependent='true' mode='fetch' type='integer' condition='equal' result='0'>SELECT 'n', 0</statement>");
        xml.append("<statement id='afterFetched' depends='fetched' mode='insert'>INSERT INTO t VALUES (30)</statement>");
        // &amp; is decoded to &, and "news & sports" keeps its two spaces, giving length 13.
        xml.append("<statement id='text' mode='insert'>INSERT INTO t SELECT length('news &amp; sports')</statement></script>");
        int ran = new SqliteScriptExecutor(db, null).runScripts(ScriptConfig.parse(new ByteArrayInputStream(xml.toString().getBytes(UTF_8))).getStatements());
        // Inserts 0, 2, 4, 5 and 7 come from the passing checks, 13 from the text statement, 20
        // from lost and 30 from afterFetched.
        assertEquals("0 2 4 5 7 13 20 30", DatabaseUtils.stringForQuery(db, "SELECT group_concat(v, ' ') FROM (SELECT v FROM t ORDER BY v)", null));
        // Eight matches the eight inserted rows. The dependent selects are not among them.
        assertEquals(8, ran);
    }

    @Test
    public void trimDeletesRetiredEntriesBeyondMaxEntriesOnStart() throws Exception {
        // Running tasks inline makes the trim finish before startModules returns, so the counts
        // can be read at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // TrimTask runs within the module's start
        startModules();
        DatabaseFeedStore store = feedStore(new Feed());
        String[] old = new String[103];
        Arrays.setAll(old, i -> "old" + i);
        store.sync(entities(old), null);
        // Syncing a and b retires all 103 earlier entries.
        store.sync(entities("a", "b"), null);
        String retired = "SELECT COUNT(*) FROM Entity WHERE status=1";
        assertEquals(103, count(retired));
        // next start of the app: a new DatabaseModule trims with max.entries (100)
        SystemManager.getInstance().stop(app);
        startModules();
        // The fresh start trims the retired entries down to 100. Active entries are left alone, as
        // the next line shows.
        assertEquals(100, count(retired));
        assertEquals(2, count("SELECT COUNT(*) FROM Entity WHERE status=0"));
        // Already at the limit, so nothing is deleted. Trimming to 1 then deletes 99.
        assertEquals(0, new EntryTrimmer(app).trimEntries(100));
        assertEquals(99, new EntryTrimmer(app).trimEntries(1));
        assertEquals(1, count(retired));
        // One retired entry plus two active ones leave three links, so links go with the entries
        // that are deleted.
        assertEquals(3, count("SELECT COUNT(*) FROM FeedEntity"));
    }

    @Test
    public void syncInsertsNewEntriesRetiresVanishedOnesAndKeepsTheRest() throws Exception {
        startModules();
        Feed feed = new Feed();
        DatabaseFeedStore store = feedStore(feed);
        // All three urls are new.
        assertEquals(3, store.sync(entities("a", "b", "c"), null).inserted);
        SyncResult second = store.sync(entities("b", "c", "d"), null);
        // d is new and a has vanished. b and c are kept unchanged.
        assertEquals("1 inserted, 1 retired", second.inserted + " inserted, " + second.deleted + " retired");
        // Only entries that are not retired are returned for the feed.
        assertEquals(3, FeedManager.getFeedEntities(feed).size());
        assertEquals(1, count("SELECT status FROM Entity WHERE url='a'"));
        // a's link stays while a is retired, so there are links for a, b, c and d.
        assertEquals(4, count("SELECT COUNT(*) FROM FeedEntity"));
    }

    /** url | author | audio | video | image | thumbnail | lat | long | summary | content, server address left out. */
    static String fields(Entity e) {
        // String.join prints a null field as "null". Removing the server base makes the urls
        // relative.
        return String.join(" | ", e.getUrl(), e.getAuthorName(), e.getPlayableAudioUrl(), e.getPlayableVideoUrl(), e.getImageUrl(),
                e.getThumbnailUrl(), e.getGeoPointLat(), e.getGeoPointLong(), e.getSummary(), e.getContent()).replace("http://127.0.0.1:8390", "");
    }

    @Test
    public void decoderReadsEnclosuresThumbnailGeoAuthorsAndEncodedContent() throws Exception {
        // Parses the stub straight from disk, not through the server.
        List<Entity> items = new FeedDecoder().parse(FEEDS + "news.xml", Files.newInputStream(STUBS.resolve("feeds/news.xml"))).getEntries();
        // An audio enclosure fills the audio url, and the summary equals the content when the item
        // has no HTML.
        assertEquals("/news/evening-bulletin | Ann Reporter | /files/audio.mp3 | null | null | null | null | null | "
                + "The evening bulletin as a podcast. | The evening bulletin as a podcast.", fields(items.get(0)));
        assertEquals("/news/harbour-festival | desk@example.com (News Desk) | null | /files/video.mp4 | null | null | null | null | "
                + "Highlights of the harbour festival. | Highlights of the harbour festival.", fields(items.get(1)));
        // The third item has a thumbnail and a geo point, and its encoded content keeps its HTML
        // while the summary is plain text.
        assertEquals("/news/new-bridge | Ben Writer | null | null | null | /files/photo1.png | 51.5074 | -0.1278 | The new footbridge "
                + "opened to the public this morning. | <p>The new <b>footbridge</b> opened to the public this morning.</p>"
                + "<p>It links the old town with the station.</p>", fields(items.get(2)));
        assertEquals(1717233300000L, items.get(2).getPubdate().getTime());

        String rss = "<rss xmlns:media='http://search.yahoo.com/mrss/'><channel><item><guid>g-1</guid>"
                + "<media:content url='/p.jpg' medium='image'/><description>&lt;b&gt;Bold&lt;/b&gt; text</description></item></channel></rss>";
        // With no link, the guid becomes the url. media:content with medium image fills the image
        // url.
        Entity guidOnly = new FeedDecoder().parse("u", new ByteArrayInputStream(rss.getBytes(UTF_8))).getEntries().get(0);
        // The escaped description is unescaped into the content, and its tags are stripped from
        // the summary.
        assertEquals("g-1 | null | null | null | /p.jpg | null | null | null | Bold text | <b>Bold</b> text", fields(guidOnly));
    }

    @Test
    public void missingAndMalformedFeedsGiveTheirResultCodesAndStoreNothing() throws Exception {
        startModules();
        Files.write(data.resolve("feeds/bad.xml"), "<rss><channel><item>".getBytes(UTF_8));
        Files.write(data.resolve("feeds/page.xml"), "<html/>".getBytes(UTF_8));
        // A missing file, a truncated document and a non-RSS page. Both malformed ones map to the
        // same code.
        String[][] cases = {{"none.xml", "RESULT_FAIL_NOT_FOUND"}, {"bad.xml", "RESULT_FAIL_BAD_FEED"}, {"page.xml", "RESULT_FAIL_BAD_FEED"}};
        for (String[] c : cases) {
            int code = FeedManager.getInstance().fetchFeed(app, FEEDS + c[0], null).getCode();
            assertEquals(c[0], c[1], ResultCodes.getDescription(code));
            // A failed fetch stores no feed row.
            assertNull(FeedManager.findFeed(FEEDS + c[0]));
        }
    }

    @Test
    public void connectivityReceiverKeepsTheStateAndAnUnstoredSectionOpenedOfflineShowsNoConnection() throws Exception {
        MainActivity main = StartTest.launch();
        awaitListed(main, NEWS);
        // The settings change alone does not update the module. The broadcast makes the receiver
        // read it again.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectivityState.AIRPLANE_MODE, SystemManager.getInstance().getConnectivityModule().getState());
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectivityState.CONNECTED, SystemManager.getInstance().getConnectivityModule().getState());

        // Sports was never stored, and with no active network it cannot be fetched.
        openSection(main, 1);
        ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
        StartTest.await("the no-connection view", 10000, () -> flipper.getCurrentView().getId() == R.id.errorview);
        assertEquals("No Internet Connection", ((TextView) main.findViewById(R.id.error_text)).getText().toString());
        // The failed open leaves no Sports feed row behind.
        assertNull(FeedManager.findFeed(FEEDS + "sports.xml"));
    }
}
