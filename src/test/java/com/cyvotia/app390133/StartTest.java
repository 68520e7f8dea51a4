package com.cyvotia.app390133;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app390133.activity.MainActivity;
import com.cyvotia.app390133.activity.SplashActivity;
import com.cyvotia.app390133.feed.components.Entity;
import com.cyvotia.contentserver.ContentServer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * J1: the app started as a user starts it. Also the README's start command: it prints what the
 * main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Runs the content-server stand-in around a test class. */
    public static ExternalResource contentServer() {
        // Each class that uses this rule gets one running server for all of its tests, stopped
        // once after the last.
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                ContentServer.start();
            }

            @Override
            protected void after() {
                ContentServer.stop();
            }
        };
    }

    @ClassRule
    public static final ExternalResource server = StartTest.contentServer();

    /** Runs the main looper until the condition holds, failing after the timeout. */
    public static void await(String what, long timeoutMs, java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        // The condition is checked before any wait, so one that already holds returns at once; the
        // timeout is only checked after a failed check.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Idling runs the tasks queued on the main looper, and the short sleep gives other
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Starts the splash screen and returns the main screen it opens, created and resumed. */
    public static MainActivity launch() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-slot array keeps the intent the lambda finds, since captured locals must be
        // effectively final.
        final Intent[] next = new Intent[1];
        await("the splash to open main", 10000, () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // The splash must start MainActivity and nothing else.
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        return main.get();
    }

    @Test
    public void splashOpensMainWithTheDefaultSectionListed() throws Exception {
        MainActivity main = launch();
        ListView feedview = main.findViewById(R.id.feedview);
        // The default section's feed is expected to hold exactly three entries.
        await("the default feed to be listed", 10000, () -> feedview.getAdapter() != null && feedview.getAdapter().getCount() == 3);

        ListView sections = main.findViewById(R.id.section_list);
        StringBuilder shown = new StringBuilder("Sections:");
        for (int i = 0; i < sections.getAdapter().getCount(); i++) {
            // Rows are built straight from the adapter, so every section is read whether or not
            // the list has laid it out.
            View row = sections.getAdapter().getView(i, null, sections);
            shown.append(" [").append(((TextView) row.findViewById(R.id.sectionName)).getText()).append(']');
        }
        shown.append("\n").append(((TextView) main.findViewById(R.id.slider_text)).getText()).append(':');
        ListAdapter entries = feedview.getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            shown.append("\n  ").append(((Entity) entries.getItem(i)).getTitle());
        }
        // The output is a Sections line, then the title followed by a colon, then one indented
        // line per entry.
        System.out.println(shown);
        assertEquals(5, sections.getAdapter().getCount());
        assertNotNull(entries.getItem(0));
        assertEquals("Evening bulletin", ((Entity) entries.getItem(0)).getTitle());
    }
}
