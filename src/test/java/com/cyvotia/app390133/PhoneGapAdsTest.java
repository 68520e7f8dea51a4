/*
 * Drives the app through a user's path into the PhoneGap (Guide) section and checks how ads are
 * placed on each screen. Each test starts from a stopped SystemManager. It then starts the app
 * through launch, which loads the config, overwrites the ad settings in place, and waits for the
 * splash screen to hand over to main. Robolectric does not start tab contents or deliver activity
 * results between screens, so the helpers build the next screen from the recorded intent and call
 * main's onActivityResult themselves. Ad checks read the ad_marker container each screen exposes,
 * or a private adView field when the ad is not yet shown.
 */
package com.cyvotia.app390133;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app390133.activity.MainActivity;
import com.cyvotia.app390133.activity.SplashActivity;
import com.cyvotia.app390133.activity.WebViewActivity;
import com.cyvotia.app390133.config.ConfigManager;
import com.cyvotia.app390133.phonegap.PhoneGapActivity;
import com.cyvotia.app390133.phonegap.PhoneGapActivityGroup;
import com.cyvotia.app390133.phonegap.PhoneGapTabActivity;
import com.millennialmedia.android.MMAdView;

import java.util.Properties;

import org.json.JSONObject;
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
import org.robolectric.util.ReflectionHelpers;

/** J13 PhoneGap section and J14 ads, as a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class PhoneGapAdsTest {

    @ClassRule
    public static final ExternalResource server = StartTest.contentServer();

    /** Each test starts the app afresh, and leaves the bundled settings and config to the next. */
    @Before
    @After
    public void stopApp() {
        // Running as both Before and After also resets modules that a test which failed midway
        // left started.
        SystemManager.getInstance().stop(RuntimeEnvironment.getApplication());
    }

    /**
     * Starts the app with these ad settings. Neither ConfigManager nor AppConfig has setters, so
     * what ConfigModule loaded is changed in place before the main screen starts AdModule.
     */
    private static ActivityController<MainActivity> launch(boolean adsEnabled, String provider) throws Exception {
        // The config module must be started first so the settings and config objects exist, and
        // the edits below land in the same instances the main screen later reads.
        SystemManager.getInstance().getConfigModule().start(RuntimeEnvironment.getApplication());
        // Settings hold text, so the boolean is written as the string true or false.
        ReflectionHelpers.<Properties>getField(ConfigManager.getInstance(), "settings").setProperty("ads.enabled", String.valueOf(adsEnabled));
        // The ad type is always apid-7; the millennial test reads it back from the MMAdView.
        ReflectionHelpers.<JSONObject>getField(SystemManager.getInstance().getConfigModule().getConfig(), "json")
                .put("adProvider", provider).put("adType", "apid-7");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-slot array lets the lambda keep the intent it found, because a captured local must
        // be effectively final.
        final Intent[] next = new Intent[1];
        // The splash may open main only after queued work runs, so the main looper is polled until
        // a started-activity intent appears.
        StartTest.await("the splash to open main", 10000, () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // Main is built from the splash's own intent, so it sees any extras the splash added.
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup();
    }

    /**
     * With a null view, performItemClick goes straight to the list's item click listener, and the
     * position is also passed as the row id.
     */
    private static void tapSection(Activity screen, int position) {
        ((ListView) screen.findViewById(R.id.section_list)).performItemClick(null, position, position);
    }

    /** Taps the html section (Guide) on main and opens the screen it asks for. */
    private static ActivityController<PhoneGapTabActivity> openGuide(MainActivity main) {
        // Position 4 is the fifth of the five sections, which these tests treat as the html
        // section titled Guide.
        tapSection(main, 4);
        // Main starts this screen for a result, so the intent comes from the for-result record
        // rather than getNextStartedActivity.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PhoneGapTabActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PhoneGapTabActivity.class, intent).setup();
    }

    /**
     * The title may change only after queued work, so it is polled for up to ten seconds instead
     * of read once.
     */
    private static void awaitTitle(MainActivity main, String title) throws InterruptedException {
        TextView slider = main.findViewById(R.id.slider_text);
        StartTest.await(title + " in main", 10000, () -> title.equals(slider.getText().toString()));
    }

    /** Back, or the PhoneGap screen's pick (ActivityFinisher), reaches main as its result. */
    private static void returnTo(MainActivity main, PhoneGapTabActivity screen) {
        // The screen must already have called finish; otherwise there is no result to hand back.
        assertTrue(screen.isFinishing());
        // Main receives request code 0, the screen's result code and null data, so it must learn
        // the pick from the result code alone.
        shadowOf(main).callOnActivityResult(0, shadowOf(screen).getResultCode(), null);
    }

    private static ViewGroup adMarker(Activity screen) {
        return screen.findViewById(R.id.ad_marker);
    }

    @Test
    public void htmlSectionOpensThePhoneGapScreenWhosePickOpensInMain() throws Exception {
        MainActivity main = launch(false, "debug").get();
        awaitTitle(main, "News");
        PhoneGapTabActivity screen = openGuide(main).get();
        assertEquals("Guide", ((TextView) screen.findViewById(R.id.slider_text)).getText().toString());
        // The PhoneGap screen lists the same five sections as main.
        assertEquals(5, ((ListView) screen.findViewById(R.id.section_list)).getAdapter().getCount());

        // Robolectric's TabHost only records the tab, and its LocalActivityManager cannot start
        // activities: the group's PhoneGapActivity is started here with the extras it forwards.
        Intent tab = shadowOf(shadowOf(screen.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        // The current tab's content is the activity group, and it carries the section name Guide
        // as an extra.
        assertEquals(PhoneGapActivityGroup.class.getName(), tab.getComponent().getClassName());
        assertEquals("Guide", tab.getStringExtra("section"));
        Activity page = Robolectric.buildActivity(PhoneGapActivity.class, tab).setup().get();
        // The page's WebView is expected to be the first child of the content frame.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());
        // Opening the asset throws an IOException if www/index.html is not bundled, so this proves
        // the loaded URL points at a real file.
        page.getAssets().open("www/index.html").close();

        // Tapping the second row finishes the PhoneGap screen; once main gets the result it
        // switches to Sports.
        tapSection(screen, 1);
        returnTo(main, screen);
        awaitTitle(main, "Sports");

        // back closes the screen and main stays where it was; the first section is a pick too
        screen = openGuide(main).get();
        // Back must finish the screen as well, with a result that leaves main unchanged.
        screen.onBackPressed();
        returnTo(main, screen);
        // Nothing changes after back, so there is no title to wait for, and the router's current
        // action is checked directly.
        assertEquals("Sports", SystemManager.getInstance().getActionRouter().getCurrentAction().title);
        screen = openGuide(main).get();
        // Tapping row 0 has to bring main back to News, so the first row counts as a pick and is
        // not ignored.
        tapSection(screen, 0);
        returnTo(main, screen);
        awaitTitle(main, "News");
    }

    @Test
    public void adIsPlacedOnMainPhoneGapAndEntryScreensAndReloadedBySectionTaps() throws Exception {
        // With ads on and the millennial provider, an MMAdView is expected as the first child of
        // main's ad marker.
        ActivityController<MainActivity> controller = launch(true, "millennial");
        MainActivity main = controller.get();
        assertTrue(SystemManager.getInstance().getConfigModule().getConfig().getAds().isStarted());
        // The ad id is expected to be debug even though launch wrote millennial as the provider.
        assertEquals("debug", SystemManager.getInstance().getConfigModule().getConfig().getAds().getAdId());
        MMAdView ad = (MMAdView) adMarker(main).getChildAt(0);
        assertEquals("apid-7", ad.getAdType());
        assertEquals("MMBannerAdBottom", ad.getSlot());
        // Creating main makes one ad call; the section tap further down raises it to 2.
        assertEquals(1, ad.getAdCalls());

        ListView feed = main.findViewById(R.id.feedview);
        // A feed row can only be tapped once rows exist, so the feed is awaited first; the entry
        // screen built from the started intent must hold its own MMAdView.
        StartTest.await("the feed", 10000, () -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0);
        feed.performItemClick(null, 0, 0);
        WebViewActivity entry = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(((ViewGroup) entry.findViewById(R.id.web_ad_marker)).getChildAt(0) instanceof MMAdView);

        tapSection(main, 1);
        assertEquals(2, ad.getAdCalls());
        PhoneGapTabActivity screen = openGuide(main).get();
        // The Guide screen has its own ad with its own count, starting at 1 and rising to 2 with a
        // section tap there.
        MMAdView screenAd = (MMAdView) adMarker(screen).getChildAt(0);
        assertEquals(1, screenAd.getAdCalls());
        tapSection(screen, 0);
        assertEquals(2, screenAd.getAdCalls());

        controller.destroy();
        // Destroying main must remove the ad from its marker.
        assertEquals(0, adMarker(main).getChildCount());
    }

    @Test
    public void debugShowsTheBannerAndCustomItsPageWhoseLinksOpenOutside() throws Exception {
        ActivityController<MainActivity> controller = launch(true, "debug");
        // The debug provider shows an ImageView whose drawable was created from R.drawable.banner.
        ImageView banner = (ImageView) adMarker(controller.get()).getChildAt(0);
        assertEquals(R.drawable.banner, shadowOf(banner.getDrawable()).getCreatedFromResId());
        controller.destroy();

        controller = launch(true, "custom");
        MainActivity main = controller.get();
        // The custom ad is read from main's private adView field because it is not yet in the
        // marker.
        WebView ad = ReflectionHelpers.getField(main, "adView");
        assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(ad).getLastLoadedUrl());
        // The marker stays empty until the ad page has finished loading.
        assertEquals(0, adMarker(main).getChildCount());
        // Robolectric's WebView loads nothing: its client is told the page has finished
        shadowOf(ad).getWebViewClient().onPageFinished(ad, shadowOf(ad).getLastLoadedUrl());
        // Calling onPageFinished is what puts the WebView into the marker.
        assertEquals(ad, adMarker(main).getChildAt(0));
        String link = "http://127.0.0.1:8390/files/photo1.png";
        // Returning true means the WebView does not follow the link itself; main starts an
        // ACTION_VIEW intent for it instead.
        assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, link));
        Intent out = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(link, out.getDataString());
        controller.destroy();
        // Destroying main must also destroy its ad WebView.
        assertTrue(shadowOf(ad).wasDestroyCalled());

        // Main and the PhoneGap screen closed before their ads have loaded destroy the ads they never showed.
        controller = launch(true, "custom");
        // Here the ad page never finishes, so neither screen ever adds its WebView to a marker.
        ActivityController<PhoneGapTabActivity> screen = openGuide(controller.get());
        WebView screenAd = ReflectionHelpers.getField(screen.get(), "adView");
        screen.destroy();
        assertTrue(shadowOf(screenAd).wasDestroyCalled());
        ad = ReflectionHelpers.getField(controller.get(), "adView");
        controller.destroy();
        assertTrue(shadowOf(ad).wasDestroyCalled());
    }

    @Test
    public void noAdViewWhenAdsAreOffOrHaveNoProviderOrTheDeviceIsOffline() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each row is ads enabled, provider and online; each row turns off exactly one of these:
        // ads off, an empty provider, or no active network.
        Object[][] cases = {{false, "debug", true}, {true, "", true}, {true, "debug", false}};
        for (Object[] c : cases) {
            if (!(Boolean) c[2]) {
                // A null active network makes the device look offline; only the last case sets it,
                // so earlier cases keep the default connection.
                shadowOf(network).setActiveNetworkInfo(null);
            }
            ActivityController<MainActivity> controller = launch((Boolean) c[0], (String) c[1]);
            MainActivity main = controller.get();
            // Whichever condition is missing, main's ad marker must stay empty.
            assertEquals(0, adMarker(main).getChildCount());
            // the rest of onCreate ran after the ad session start
            assertEquals(5, ((ListView) main.findViewById(R.id.section_list)).getAdapter().getCount());
            ActivityController<PhoneGapTabActivity> screen = openGuide(main);
            assertEquals(0, adMarker(screen.get()).getChildCount());
            // Section taps reload the ad when there is one; with no ad view they must still run
            // without error.
            tapSection(screen.get(), 1);
            tapSection(main, 1);
            screen.destroy();
            controller.destroy();
        }
    }
}
