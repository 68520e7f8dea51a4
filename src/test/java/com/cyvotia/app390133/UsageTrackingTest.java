package com.cyvotia.app390133;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.a.a.e;
import com.crittercism.app.Crittercism;
import com.cyvotia.app390133.activity.MainActivity;
import com.cyvotia.app390133.config.AppConfig;
import com.cyvotia.app390133.config.LiveConfig;
import com.cyvotia.app390133.download.FallbackDownloader;
import com.cyvotia.app390133.download.HttpClientDownloader;
import com.cyvotia.app390133.download.UrlDownloader;
import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.session.SessionFileFilter;
import com.cyvotia.contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
import org.robolectric.shadows.ShadowLog;

/** J15 analytics and crash reports, J16 usage sessions, J17 live config. */
@RunWith(RobolectricTestRunner.class)
public class UsageTrackingTest {
    /**
     * Accepted sessions are read back from sessions.log in the directory named by content.out, or
     * target/content-server by default.
     */
    private static final Path SESSIONS_LOG = Paths.get(System.getProperty("content.out", "target/content-server"), "sessions.log");
    private final Context app = RuntimeEnvironment.getApplication();

    @ClassRule
    public static final ExternalResource server = StartTest.contentServer();

    @Before
    public void freshStart() {
        SystemManager.getInstance().stop(app);
        // A fixed ANDROID_ID makes the device id in sent sessions predictable, so sessionsLogged
        // can match its lines exactly.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-9");
        // These fields are static and live across tests, so the flag and the error list are reset
        // here.
        e.sessionOpen = false;
        e.errors.clear();
    }

    @After
    public void close() {
        SystemManager.getInstance().stop(app);
    }

    /** The app's context with the bundled config and the bundled settings plus the given lines. */
    private Context withSettings(String... lines) throws IOException {
        // The zip keeps its files under assets/, as an APK does, so an AssetManager can read it.
        File apk = new File(app.getCacheDir(), "settings.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String name : new String[] {"config.json", "settings.properties"}) {
                zip.putNextEntry(new ZipEntry("assets/" + name));
                try (InputStream in = app.getAssets().open(name)) {
                    in.transferTo(zip);
                }
                // Only settings.properties gets the extra lines, after a leading newline so the
                // first one cannot join the bundle's last line; config.json gets nothing appended.
                zip.write(name.endsWith(".properties") ? ("\n" + String.join("\n", lines)).getBytes() : new byte[0]);
            }
        }
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // The wrapper overrides only getAssets, so the config module reads the rebuilt files while
        // everything else comes from the real app.
        return new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    private File[] sessionFiles() {
        return app.getFilesDir().listFiles(new SessionFileFilter());
    }

    private static long sessionsLogged() {
        try {
            // Only exact lines for device-9 count, and a missing log means nothing has been
            // accepted yet; callers compare against a count taken earlier because the log is not
            // cleared.
            return Files.exists(SESSIONS_LOG) ? Files.readAllLines(SESSIONS_LOG).stream().filter(l -> l.equals("device-9 390133 1")).count() : 0;
        } catch (IOException ex) {
            throw new AssertionError(ex);
        }
    }

    private static long logged(String message) {
        // A message matches by prefix, so messages with detail after the given text still count.
        return ShadowLog.getLogsForTag("CyvoTia").stream().filter(l -> l.msg != null && l.msg.startsWith(message)).count();
    }

    private static String sports(AppConfig config) {
        // Looks up the sports section by its feed URL and returns its name, which the live config
        // tests change.
        return config.getSections().get("http://127.0.0.1:8390/feeds/sports.xml").getName();
    }

    @Test
    public void flurrySessionFollowsMainAndErrorsAreForwardedWhenEnabled() throws Exception {
        // The bundled settings leave flurry.enabled false, so creating main opens no session and
        // logged exceptions are not forwarded.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ErrorReporter.logException(new IllegalStateException("off"));
        assertFalse("flurry.enabled=false opens no session", e.sessionOpen);
        assertTrue(e.errors.isEmpty());
        main.pause().stop().destroy();

        SystemManager.getInstance().getConfigModule().start(withSettings("flurry.enabled=true", "flurry.id=flurry-key",
                "crittercism.id=critter-id", "crittercism.key=critter-key", "crittercism.secret=critter-secret"));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("critter-id", Crittercism.getAppId());
        assertTrue(e.sessionOpen);
        assertEquals("flurry-key", e.apiKey);

        ErrorReporter.logException(new IllegalStateException("feed broke"));
        ErrorReporter.logException(new RuntimeException());
        // Each forwarded error is a triple: the message or, when it is null, the class simple
        // name; the exception text cut to exactly 255 characters; and the class simple name.
        assertEquals(2, e.errors.size());
        assertEquals("feed broke", e.errors.get(0)[0]);
        assertEquals(255, e.errors.get(0)[1].length());
        assertTrue(e.errors.get(0)[1].startsWith("java.lang.IllegalStateException: feed broke"));
        assertEquals("IllegalStateException", e.errors.get(0)[2]);
        assertEquals("RuntimeException", e.errors.get(1)[0]);

        // Stopping main closes the session, and errors logged while it is closed are dropped, so
        // the count stays at 2.
        main.pause().stop();
        assertFalse(e.sessionOpen);
        ErrorReporter.logException(new IllegalStateException("after the session"));
        assertEquals(2, e.errors.size());
        int started = e.sessionsStarted;
        // Starting main again must open exactly one new session.
        main.start();
        assertTrue(e.sessionOpen);
        assertEquals(started + 1, e.sessionsStarted);
    }

    @Test
    public void eachStartSendsOneSignedSessionAndDeletesItsFile() throws Exception {
        long before = sessionsLogged();
        // The launch goes through the splash, so the session is created and sent as on a real
        // start.
        StartTest.launch();
        StartTest.await("the session to be sent and its file deleted", 10000,
                () -> sessionFiles().length == 0 && sessionsLogged() == before + 1);
    }

    @Test
    public void refusedOrUnsentSessionsStayAndAreSentAtTheNextStart() throws Exception {
        long before = sessionsLogged();
        // With content.salt changed, the send is expected to get 403 and its file to stay;
        // clearing the property in finally lets later sends be accepted again.
        System.setProperty("content.salt", "another salt");
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            StartTest.await("the bad signature to be refused", 10000, () -> logged("Session api responded with [403]") == 1);
            main.pause().stop().destroy();
        } finally {
            System.clearProperty("content.salt");
        }
        assertEquals(1, sessionFiles().length);

        // With the server stopped, both the kept session and the new one fail to send, leaving two
        // files and no new log lines.
        ContentServer.stop();
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            StartTest.await("both sends to fail with no server", 10000, () -> logged("Failed to record session") == 2);
            main.pause().stop().destroy();
        } finally {
            // The server is restarted even if the block fails, so the last step and later tests
            // have one.
            ContentServer.start();
        }
        assertEquals(2, sessionFiles().length);
        assertEquals(before, sessionsLogged());

        // A third start sends the two kept sessions along with its own, so three lines are added
        // and no file remains.
        Robolectric.buildActivity(MainActivity.class).setup();
        StartTest.await("all three sessions to be sent", 10000,
                () -> sessionFiles().length == 0 && sessionsLogged() == before + 3);
    }

    @Test
    public void liveConfigReplacesTheBundledOne() throws Exception {
        // With config.live.enabled the live config is fetched; its second section is named Sports
        // Live and a copy is kept in live-config.json.
        SystemManager.getInstance().getConfigModule().start(withSettings("config.live.enabled=true"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView sections = main.findViewById(R.id.section_list);
        TextView second = sections.getAdapter().getView(1, null, sections).findViewById(R.id.sectionName);
        assertEquals("Sports Live", second.getText().toString());
        assertTrue(new File(app.getFilesDir(), "live-config.json").isFile());
    }

    @Test
    public void keptLiveCopyIsUsedUntilStaleAndOnFailedDownloads() throws Exception {
        SystemManager.getInstance().getConfigModule().start(app);
        FallbackDownloader downloader = new FallbackDownloader(new HttpClientDownloader(app), new UrlDownloader(app));
        downloader.init(app);
        String liveUrl = SystemManager.getInstance().getConfigModule().getConfig().getLiveUrl();
        File kept = new File(app.getFilesDir(), "live-config.json");
        try (InputStream in = app.getAssets().open("config.json")) {
            // The kept copy is the bundled config with Sports renamed, so each load shows which
            // source it used.
            Files.writeString(kept.toPath(), new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("\"Sports\"", "\"Sports Kept\""));
        }
        // Two hours old, which is past the one-hour max life used below.
        long old = System.currentTimeMillis() - 7200000L;
        String[] seen = new String[5];

        LiveConfig live = new LiveConfig("config.json", liveUrl, "live");
        live.initialize(app);
        live.setDownloader(downloader);
        live.setMaxLife(3600000L);
        // The freshly written copy is within its max life, so it is used as is: Sports Kept.
        seen[0] = sports(live.load(app));
        kept.setLastModified(old);
        live.setMaxLife(-1L);
        // With max life -1 the two-hour-old copy is still used, so a negative max life is expected
        // never to expire it.
        seen[1] = sports(live.load(app));
        live.setMaxLife(3600000L);
        // Back at one hour the copy is stale, so the live config is downloaded (Sports Live) and
        // it replaces the kept file, which is why seen[3] also reads Sports Live.
        seen[2] = sports(live.load(app));

        // Same URL and file, but the test expects the download for this name to fail.
        LiveConfig missing = new LiveConfig("config.json", liveUrl, "missing");
        missing.initialize(app);
        missing.setDownloader(downloader);
        missing.setMaxLife(3600000L);
        kept.setLastModified(old);
        // The kept copy is stale and the download fails, so the stale copy is used anyway: Sports
        // Live.
        seen[3] = sports(missing.load(app));
        kept.delete();
        // With no kept file and no download, the bundled config.json is used: Sports.
        seen[4] = sports(missing.load(app));
        downloader.release(app);

        assertArrayEquals(new String[] {"Sports Kept", "Sports Kept", "Sports Live", "Sports Live", "Sports"}, seen);
    }
}
