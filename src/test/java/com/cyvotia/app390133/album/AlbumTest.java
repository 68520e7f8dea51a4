/*
 * Robolectric tests for the album section and the image cache behind it. Two tests run the app
 * against the local content server: one opens the album grid and the image screen, the other
 * checks that downloaded images and the cache index survive destroying and relaunching the main
 * screen. The others build bare Cache objects through the cache helper and check TTL expiry, the
 * reaper thread, count and byte limits, and how the index and a session file are saved and loaded.
 * SystemManager is a singleton whose modules outlive activities, so each test starts from a
 * stopped system and stops it again at the end.
 */
package com.cyvotia.app390133.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.StartTest;
import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.activity.AlbumImageActivity;
import com.cyvotia.app390133.activity.MainActivity;
import com.cyvotia.app390133.activity.SplashActivity;
import com.cyvotia.app390133.cache.Cache;
import com.cyvotia.app390133.cache.ResultCodes;
import com.cyvotia.app390133.cache.store.DirectoryCacheStorage;
import com.cyvotia.app390133.image.cache.ImageCache;
import com.cyvotia.app390133.image.cache.ImageCacheFactory;
import com.cyvotia.app390133.image.cache.ImageCacheRef;
import com.cyvotia.app390133.session.Session;
import com.cyvotia.contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J7 (album grid and image screen) and J8 (the image cache, its rules and its index across a restart). */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    private static final String FILES = "http://127.0.0.1:8390/files/";
    /**
     * The application context used by the bare caches, storage paths and image intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @ClassRule
    public static final ExternalResource server = StartTest.contentServer();

    /** Stops modules another test's main screen left started, as its onDestroy would; the cache files need storage. */
    @Before
    public void freshSystem() throws Exception {
        SystemManager.getInstance().stop(app);
        SystemManager.getInstance().getStorageModule().start(app);
    }

    @After
    public void stopSystem() {
        // Stops whatever modules this test started, so they do not run on into the next test.
        SystemManager.getInstance().stop(app);
    }

    /** Like StartTest.launch, keeping the controller so that the main screen can be destroyed. */
    private static ActivityController<MainActivity> launch() throws InterruptedException {
        // The splash screen starts main asynchronously, so the intent is polled for up to ten
        // seconds before MainActivity is built from it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-element array lets the lambda hand back the intent it found.
        final Intent[] next = new Intent[1];
        StartTest.await("the splash to open main", 10000, () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup();
    }

    /** Taps the album section; returns its grid once the grid shows all three thumbnails. */
    private static GridView openAlbum(MainActivity main) throws InterruptedException {
        ListView sections = main.findViewById(R.id.section_list);
        // Position and id 2 select the album section; the row view comes from the section adapter.
        sections.performItemClick(sections.getAdapter().getView(2, null, sections), 2, 2);
        GridView grid = main.findViewById(R.id.albumview);
        // Cells are reused across polls, each getView getting the previous view back as
        // convertView, as the grid would pass it. The array holds three, the number of photos
        // served.
        View[] cells = new View[3];
        StartTest.await("three thumbnails", 10000, () -> {
            int shown = 0;
            // The adapter is checked on every pass because it may still be null. The grid counts
            // as ready only when all three cells and the grid itself are visible.
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                cells[i] = grid.getAdapter().getView(i, cells[i], grid);
                shown += cells[i].getVisibility() == View.VISIBLE ? 1 : 0;
            }
            return shown == 3 && grid.getVisibility() == View.VISIBLE;
        });
        return grid;
    }

    /** Opens the image screen; returns its flipper once it left the progress child. */
    private ViewFlipper showImage(Intent intent) throws InterruptedException {
        // Child 0 of the flipper is the progress view; the wait ends when it moves to 1 (the
        // image) or 2 (the error).
        ViewFlipper flipper = Robolectric.buildActivity(AlbumImageActivity.class, intent).setup().get().findViewById(R.id.album_content_flipper);
        StartTest.await("the image or the error", 10000, () -> flipper.getDisplayedChild() != 0);
        return flipper;
    }

    private ViewFlipper showImage(String name) throws InterruptedException {
        // The file name also serves as the caption.
        return showImage(new Intent(app, AlbumImageActivity.class).putExtra("url", FILES + name).putExtra("caption", name));
    }

    @Test
    public void albumGridShowsThumbnailsAndATapShowsTheImageWithItsCaption() throws Exception {
        MainActivity main = StartTest.launch();
        GridView grid = openAlbum(main);
        // Cell 1 holds photo2, captioned "Green".
        ImageView cell = (ImageView) grid.getAdapter().getView(1, null, grid);
        assertNotNull(cell.getDrawable());

        grid.performItemClick(cell, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FILES + "photo2.png", intent.getStringExtra("url"));
        ViewFlipper flipper = showImage(intent);
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals("Green", ((TextView) flipper.findViewById(R.id.album_caption)).getText().toString());
        assertEquals(64, ((ImageView) flipper.findViewById(R.id.album_image)).getDrawable().getIntrinsicWidth());

        // An image the server lacks shows the error child, its entry keeping the code.
        assertEquals(2, showImage("missing.png").getDisplayedChild());
        // The cache keeps an entry for the failed URL, holding the not-found status.
        ImageCacheRef missing = (ImageCacheRef) SystemManager.getInstance().getImageModule().getImageCache().lookup(FILES + "missing.png");
        assertEquals("RESULT_FAIL_NOT_FOUND", ResultCodes.getDescription(missing.getStatus()));
        // Failed requests give their connections back, so the ones after them are still served.
        for (String name : new String[] {"gone1.png", "gone2.png", "gone3.png"}) {
            assertEquals(2, showImage(name).getDisplayedChild());
        }
    }

    @Test
    public void imagesAreKeptOnDiskAndTheIndexRestoredAfterARestart() throws Exception {
        // Uses the local launch so the controller can destroy the main screen.
        ActivityController<MainActivity> main = launch();
        openAlbum(main.get());
        ImageCacheRef photo1 = (ImageCacheRef) SystemManager.getInstance().getImageModule().getImageCache().lookup(FILES + "photo1.png");
        // Each image is stored as a full file plus a sibling file with a "_thumb" suffix.
        File full = photo1.getCacheFile(app);
        assertTrue(full.exists() && new File(full + "_thumb").exists());
        assertEquals(64, photo1.getImageSize().x);
        // Destroying main writes the index, image.cache, into the directory that holds the images.
        main.pause().stop().destroy();
        assertTrue(new File(full.getParentFile(), "image.cache").exists());

        // Relaunching rebuilds the cache from that index without opening the album again.
        launch();
        ImageCache restored = SystemManager.getInstance().getImageModule().getImageCache();
        assertTrue(restored.getKeys().containsAll(Arrays.asList(FILES + "photo1.png", FILES + "photo2.png", FILES + "photo3.png")));
        // A restored entry whose files are gone is fetched again, through the decoder putEntry gave it.
        File photo2 = ((ImageCacheRef) restored.lookup(FILES + "photo2.png")).getCacheFile(app);
        // Both files are removed, so the entry is known but has no data on disk.
        assertTrue(photo2.delete() && new File(photo2 + "_thumb").delete());
        assertEquals(1, showImage("photo2.png").getDisplayedChild());
        // With the server gone, a restored image is still drawn from disk.
        ContentServer.stop();
        try {
            assertEquals(1, showImage("photo3.png").getDisplayedChild());
        } finally {
            ContentServer.start();
        }
    }

    private Cache cache(int maxCount, long maxBytes, long ttl) {
        // Builds a cache outside the app modules. ImageCacheFactory makes each entry an
        // ImageCacheRef, and tests pass 0 for the limits they do not exercise.
        Cache cache = new Cache(app, 4, maxCount);
        cache.setLookup(new ImageCacheFactory(null));
        cache.setMaxSize(maxBytes);
        cache.setDefaultTTL(ttl);
        return cache;
    }

    private File write(Cache cache, String key, int bytes) throws IOException {
        // get creates the entry when absent. The zeros are written at the entry's cache path so
        // the byte cap can count them.
        File file = ((ImageCacheRef) cache.get(key)).getCacheFile(app);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void entriesExpireByTtlAndTheReaperRemovesThemUnlessPaused() throws Exception {
        // TTL 1 ms: after a 5 ms sleep the entry has expired, so get returns a new ref and the old
        // file has been deleted.
        Cache cache = cache(0, 0, 1);
        ImageCacheRef a = (ImageCacheRef) cache.get("a");
        assertTrue(a.getCacheFile(app).createNewFile());
        Thread.sleep(5);
        assertNotSame(a, cache.get("a"));
        assertFalse(a.getCacheFile(app).exists());

        // The reaper runs every 10 ms. While the cache is paused it leaves "b" alone for 50 ms,
        // and after resume it empties the cache.
        cache.setReapCycle(10);
        cache.pause();
        cache.get("b");
        Thread.sleep(50);
        assertTrue(cache.getKeys().contains("b"));
        cache.resume();
        StartTest.await("the reaper", 5000, () -> cache.getKeys().isEmpty());
        cache.setReapCycle(0);
    }

    @Test
    public void countAndByteCapsEvictTheLeastRecentlyUsed() throws Exception {
        Cache byCount = cache(2, 0, 0);
        // Cap 2, access order a, b, a, c: the second "a" makes "b" least recent, so adding "c"
        // evicts "b", leaving a then c in recency order.
        for (String key : new String[] {"a", "b", "a", "c"}) {
            byCount.get(key);
        }
        assertEquals(Arrays.asList("a", "c"), Arrays.asList(byCount.getKeys().toArray()));

        // Cap of 10 bytes with two 6-byte files, 12 bytes in all. After "a" is touched and "c"
        // added, "b" is gone and its file deleted.
        Cache byBytes = cache(0, 10, 0);
        File a = write(byBytes, "a", 6);
        File b = write(byBytes, "b", 6);
        byBytes.get("a");
        byBytes.get("c");
        assertEquals(Arrays.asList("a", "c"), Arrays.asList(byBytes.getKeys().toArray()));
        assertTrue(a.exists());
        assertFalse(b.exists());
    }

    @Test
    public void cacheFilesRoundTripThroughHashUtils() throws Exception {
        // One key:value line each, read back with the newline Streams.readLines leaves on it.
        Session session = new Session("session_roundtrip");
        // markStarted sets the start time that must survive the save and load.
        session.markStarted();
        session.saveToFile(app);
        Session read = new Session("session_roundtrip");
        assertTrue(read.loadFromFile(app));
        assertEquals(session.getStartTimeMs(), read.getStartTimeMs());

        // The index's separators inside a key, and an empty key, survive; a broken index is purged.
        String odd = FILES + "a,b|c:d \u00e9.png";
        Cache cache = cache(0, 0, 0);
        cache.get(odd);
        cache.get("");
        // The index gets its own file name, so the app's image.cache is left untouched.
        DirectoryCacheStorage storage = new DirectoryCacheStorage("roundtrip.cache");
        storage.save(app, cache);
        Cache loaded = cache(0, 0, 0);
        // Loaded into a fresh cache, so any key present came from the file.
        storage.load(app, loaded);
        assertEquals(new HashSet<>(Arrays.asList(odd, "")), loaded.getKeys());
        File index = new File(storage.getDirectory(app), "roundtrip.cache");
        // Overwrites the index with bytes that are not gzip.
        try (FileOutputStream out = new FileOutputStream(index)) {
            out.write("not gzip".getBytes());
        }
        try {
            // Load may throw on the broken data, so IOException is caught; what is checked is that
            // the file is deleted.
            storage.load(app, loaded);
        } catch (IOException expected) {
        }
        assertFalse(index.exists());
    }
}
