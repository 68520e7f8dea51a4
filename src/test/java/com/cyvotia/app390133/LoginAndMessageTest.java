/*
 * Robolectric tests of login and message posting against the local content server. They run under
 * AppTestRunner, so requests use the test classpath's HttpClient. Each test starts the modules
 * afresh with a fixed device id and a fake media provider. It then drives the screens by typing
 * into fields, clicking buttons and reading the outcome dialog through submit. Message tests find
 * what the server stored by scanning its message folders for the sent text. Failure cases stop the
 * server or aim at a GET-only path or the https port to get each error dialog.
 */
package com.cyvotia.app390133;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app390133.activity.MainActivity;
import com.cyvotia.app390133.activity.SplashActivity;
import com.cyvotia.app390133.config.AppConfig;
import com.cyvotia.app390133.login.LoginActivity;
import com.cyvotia.app390133.messagepostage.MessagePostageActivity;
import com.cyvotia.app390133.module.ConfigModule;
import com.cyvotia.app390133.util.Json;
import com.cyvotia.contentserver.ContentServer;

import java.io.File;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

/** J2 login against the content server's users, J12 messages with a photo from the camera or the gallery. */
@RunWith(AppTestRunner.class)
public class LoginAndMessageTest {
    /**
     * URL is the intent extra key the screens read their endpoint from. DEVICE is the ANDROID_ID
     * set before each test and expected back as the stored device_id.
     */
    private static final String URL = "com.cyvotia.app390133.UiExtra.URL", DEVICE = "9f3c2a71b04e5d68";
    private static final int USER = R.id.login_activity_username_field, PASSWORD = R.id.login_activity_password_field,
            LOGIN = R.id.login_activity_submission_button, TEXT = R.id.message_postage_activity_text_editor,
            SEND = R.id.message_postage_activity_submission_button, ATTACHED = R.id.message_postage_activity_attachment_indicator;
    /**
     * Static so the anonymous provider can share them with the tests. picture is the file the
     * provider's query reports for a picked image, with null giving a row with no path. scanned is
     * the path the provider's call received, where the test writes the camera photo.
     */
    private static File picture, scanned;

    /**
     * Starts the content server once for the whole class and stops it afterwards.
     */
    @ClassRule
    public static final ExternalResource server = StartTest.contentServer();

    /** Modules started afresh (as after main's onDestroy) on a device with its id and media provider. */
    @Before
    public void startModules() {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the modules start, so the id is already in place when they run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        // Stopping first clears module state left by an earlier test.
        SystemManager.getInstance().stop(app);
        SystemManager.getInstance().start(app);
        // The platform has the media provider scan a camera output file for apps targeting below
        // 30; its scanner skips Android/data. A picked image's row gives the image's path.
        ContentProvider media = new ContentProvider() {
            public Bundle call(String method, String path, Bundle extras) {
                Bundle result = new Bundle();
                // A path under Android/data gets an empty bundle and no uri. Any other path is
                // recorded and answered with the image uri ending in 43, which the camera test
                // expects as EXTRA_OUTPUT.
                if (!path.contains("/Android/data/")) {
                    scanned = new File(path);
                    result.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "43"));
                }
                return result;
            }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                // One row with the requested column, holding the picture's path or null.
                cursor.addRow(new Object[] {picture == null ? null : picture.getPath()});
                return cursor;
            }
            // The remaining overrides are the minimum ContentProvider needs. They report success
            // and store nothing.
            public boolean onCreate() { return true; }
            public String getType(Uri uri) { return "image/jpeg"; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // Attaching the info and registering under the media authority makes the resolver route
        // every media call in the test to this provider.
        media.attachInfo(app, info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
    }

    @After
    public void stopModules() {
        SystemManager.getInstance().stop(RuntimeEnvironment.getApplication());
    }

    @Test
    public void splashOpensLoginAndGoodCredentialsOpenMain() throws Exception {
        // The bundled config with loginRequired and rememberMe set, put where ConfigModule keeps it.
        Application app = RuntimeEnvironment.getApplication();
        // Starts from the bundled config so every other setting stays as shipped, and turns on
        // both login flags.
        JSONObject json = Json.readJson(app.getAssets().open("config.json")).put("loginRequired", true).put("rememberMe", true);
        // Reflection replaces the private config field of the running ConfigModule. This depends
        // on the field keeping the name config.
        Field config = ConfigModule.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(SystemManager.getInstance().getConfigModule(), new AppConfig(app, json));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The splash decides on a background path, so the next started activity is polled for.
        StartTest.await("the splash to open login", 10000, () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("http://127.0.0.1:8390/login", next[0].getStringExtra(URL));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
        // The button stays disabled until both fields hold text. A password of one space still
        // counts as empty.
        assertFalse(login.findViewById(LOGIN).isEnabled());
        assertFalse(type(login, USER, "demo", PASSWORD, " ").findViewById(LOGIN).isEnabled());
        assertTrue(type(login, PASSWORD, "secret").findViewById(LOGIN).isEnabled());
        login.findViewById(LOGIN).performClick();
        StartTest.await("login to open main", 10000, () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // Login finishes itself after opening main, so back does not return to it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginFailuresShowTheirDialogs() throws Exception {
        LoginActivity login = open(LoginActivity.class, "http://127.0.0.1:8390/login");
        assertEquals("Invalid user name or password", submit(type(login, USER, "demo", PASSWORD, "guess"), LOGIN));
        // A rejected login clears the password field.
        assertEquals("", ((TextView) login.findViewById(PASSWORD)).getText().toString());
        ContentServer.stop();
        // The server is restarted in finally so that later tests still have it.
        try {
            assertEquals("Network error, please try again", submit(type(login, PASSWORD, "secret"), LOGIN));
        } finally {
            ContentServer.start();
        }
        // POST to a GET-only resource: 405.
        LoginActivity misrouted = open(LoginActivity.class, "http://127.0.0.1:8390/session");
        assertEquals("Server error, please try again later", submit(type(misrouted, USER, "demo", PASSWORD, "secret"), LOGIN));
        // The stand-in's https listener has a self-signed certificate, which the app does not trust.
        LoginActivity secure = open(LoginActivity.class, "https://127.0.0.1:8391/login");
        assertEquals("Secure connection failed", submit(type(secure, USER, "demo", PASSWORD, "secret"), LOGIN));
    }

    @Test
    public void contactSectionPostsMessageWithCameraPhoto() throws Exception {
        MainActivity main = StartTest.launch();
        ((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 3, 3);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("http://127.0.0.1:8390/message", opened.getStringExtra(URL));
        ActivityController<MessagePostageActivity> controller = Robolectric.buildActivity(MessagePostageActivity.class, opened).setup();
        MessagePostageActivity form = controller.get();
        assertFalse(form.findViewById(SEND).isEnabled());
        // Whitespace-only text keeps the send button disabled.
        assertFalse(type(form, TEXT, "  ").findViewById(SEND).isEnabled());
        // The nanoTime suffix makes the text unique, so stored() finds this message and no other.
        // The non-ASCII letters show that the text is stored intact.
        String message = "Grüße vom Hafen " + System.nanoTime();
        assertTrue(type(form, TEXT, message).findViewById(SEND).isEnabled());

        // The camera writes the photo to EXTRA_OUTPUT: the media uri of the file the app named.
        Intent camera = pick(form, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals("content://media/external/images/media/43", String.valueOf(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        // Writes the photo where the provider recorded the app's output file, as a camera would.
        Files.write(scanned.toPath(), photo);
        // The camera result carries no data. The app reads the file it named.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, form.findViewById(ATTACHED).getVisibility());

        // Turning the device keeps the photo, which the screen gets back.
        form = controller.recreate().get();
        assertEquals("Your message was sent", submit(form, SEND));
        assertEquals("", ((TextView) form.findViewById(TEXT)).getText().toString());
        assertFalse(form.findViewById(SEND).isEnabled());
        // After a send, the text is cleared, the send button disabled and the attachment dropped.
        assertEquals(View.GONE, form.findViewById(ATTACHED).getVisibility());
        Properties fields = stored(message);
        // TreeSet sorts the names so the comparison does not depend on the order they were stored
        // in. dir is added by stored().
        assertEquals("[application_id, application_name, device_id, dir, message, photo]", new TreeSet<>(fields.stringPropertyNames()).toString());
        assertEquals(DEVICE, fields.getProperty("device_id"));
        assertEquals("390133", fields.getProperty("application_id"));
        assertEquals("Cyvotia", fields.getProperty("application_name"));
        // The server's copy of the photo must match the bytes written byte for byte.
        assertArrayEquals(photo, Files.readAllBytes(Paths.get(fields.getProperty("dir"), fields.getProperty("photo"))));
    }

    @Test
    public void galleryPhotoAndMessageFailuresShowTheirDialogs() throws Exception {
        MessagePostageActivity form = open(MessagePostageActivity.class, "http://127.0.0.1:8390/message");
        picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_0042.jpg");
        Files.write(picture.toPath(), new byte[] {4, 2});
        // Item 0 is the gallery.
        Intent gallery = pick(form, 0);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Intent picked = new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42"));
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, picked);
        String message = "With a picture from the gallery " + System.nanoTime();
        assertEquals("Your message was sent", submit(type(form, TEXT, message), SEND));
        // The server stores the picked image under its file name prefixed with photo-.
        assertArrayEquals(new byte[] {4, 2}, Files.readAllBytes(Paths.get(stored(message).getProperty("dir"), "photo-IMG_0042.jpg")));

        // The picture is gone by the time the message is sent, then so is the server.
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, picked);
        picture.delete();
        // The path from the query no longer exists when the message is sent.
        assertEquals("The picture could not be found", submit(type(form, TEXT, "Lost picture"), SEND));
        // A pick whose row has no path is ignored.
        picture = null;
        // A picked row with no path attaches nothing, so the next send goes without a photo.
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, picked);
        ContentServer.stop();
        try {
            assertEquals("Network error, please try again", submit(form, SEND));
        } finally {
            ContentServer.start();
        }
        // POST to a GET-only resource: 405.
        MessagePostageActivity misrouted = open(MessagePostageActivity.class, "http://127.0.0.1:8390/session");
        assertEquals("Server error, please try again later", submit(type(misrouted, TEXT, "Hello"), SEND));
        MessagePostageActivity secure = open(MessagePostageActivity.class, "https://127.0.0.1:8391/message");
        assertEquals("Secure connection failed", submit(type(secure, TEXT, "Hello"), SEND));
    }

    /** The screen as the splash or a section opens it. */
    private static <T extends Activity> T open(Class<T> screen, String url) {
        // Builds the screen with its endpoint in the URL extra and runs it to the resumed state.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(URL, url)).setup().get();
    }

    /** Types into the fields: id, text, id, text... */
    private static <T extends Activity> T type(T activity, Object... fields) {
        // Arguments alternate between a view id and its text. A wrong type or an odd count throws.
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) activity.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        return activity;
    }

    /** Taps attach, picks item (0 gallery, 1 camera) and returns the intent started for the result. */
    private static Intent pick(MessagePostageActivity form, int item) {
        form.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Returns the intent the chosen item started for a result, so a test can answer it through
        // receiveResult.
        return shadowOf(form).getNextStartedActivityForResult().intent;
    }

    /** Taps the button, waits for the outcome dialog, closes it with its button and returns its text. */
    private static String submit(Activity activity, int button) throws InterruptedException {
        activity.findViewById(button).performClick();
        AlertDialog[] shown = new AlertDialog[1];
        // ProgressDialog extends AlertDialog, so the progress dialog is skipped and only a showing
        // outcome dialog counts.
        StartTest.await("an outcome dialog", 10000, () -> (shown[0] = ShadowAlertDialog.getLatestAlertDialog()) != null
                && !(shown[0] instanceof ProgressDialog) && shown[0].isShowing());
        String text = String.valueOf(shadowOf(shown[0]).getMessage());
        shown[0].getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Waiting until the dialog is hidden means a later submit cannot pick up this dialog as
        // its own outcome.
        StartTest.await("the dialog to close", 1000, () -> !shown[0].isShowing());
        return text;
    }

    /** The fields the content server stored for the message with this text, and its folder as "dir". */
    private static Properties stored(String message) throws Exception {
        // Each message has its own folder, holding a message.properties file.
        try (Stream<Path> dirs = Files.list(Paths.get("target/content-server/messages"))) {
            for (Path dir : (Iterable<Path>) dirs::iterator) {
                Properties fields = new Properties();
                try (Reader in = Files.newBufferedReader(dir.resolve("message.properties"), StandardCharsets.UTF_8)) {
                    fields.load(in);
                }
                // Exact text match, so a message with the same prefix cannot be mistaken for this
                // one.
                if (message.equals(fields.getProperty("message"))) {
                    fields.setProperty("dir", dir.toString());
                    return fields;
                }
            }
        }
        // Reached only when no folder holds this text.
        throw new AssertionError("not stored: " + message);
    }
}
