/*
 * Main screen. onCreate starts the system manager and database module and starts ads. It wires the
 * sliding drawer's refresh image through layout, touch, open and close listeners that share one
 * Rect, and creates and loads an ad view if ads are enabled. It attaches item click listeners to
 * the album grid, the feed list and the section list, then reopens the stored action or the first
 * configured section. Handler message 10099 updates the slider text and every other code goes to
 * the message router. Each lifecycle callback forwards to SystemManager and the database module,
 * logging any exception before calling super.
 */
package com.cyvotia.app390133.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.album.listener.AlbumItemClickListener;
import com.cyvotia.app390133.config.Section;
import com.cyvotia.app390133.config.AppConfig;
import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.feed.FeedManager;
import com.cyvotia.app390133.feed.listener.FeedItemClickListener;
import com.cyvotia.app390133.feed.loader.FeedLoadCallback;
import com.cyvotia.app390133.history.HistoryEntry;
import com.cyvotia.app390133.module.ViewSwitcherModule;
import com.cyvotia.app390133.section.SectionClickListener;
import com.cyvotia.app390133.section.SectionListBinder;
import com.cyvotia.app390133.ui.CustomImageView;
import com.cyvotia.app390133.util.ConnectivityUtil;
import com.cyvotia.app390133.util.Dialogs;
import com.cyvotia.app390133.util.Strings;

public class MainActivity extends BaseActivity  {

    /**
     * Stays null when ads are disabled and is reset to null in onDestroy; reloadFeed checks it
     * before reloading an ad.
     */
    View adView;
    /**
     * Assigned in onCreate from the slider_text view; message 10099 writes to it.
     */
    private TextView sliderText;

    // visible area of the refresh image, grown by 4 pixels on each side
    static void expandTouchRect(CustomImageView view, Rect rect) {
        // The view's on-screen visible bounds overwrite whatever the caller's rect held.
        view.getGlobalVisibleRect(rect);
        // A negative inset grows the rect; for example, (10, 20, 50, 60) becomes (6, 16, 54, 64).
        rect.inset(-4, -4);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            // The layout must be set before any findViewById call below.
            setContentView(R.layout.main);
            // Both are started before anything below reads config, ads or the action router.
            SystemManager.getInstance().start(this);
            SystemManager.getInstance().getDatabaseModule().start(this);

            final AppConfig config = SystemManager.getInstance().getConfigModule().getConfig();

            // start ads
            config.getAds().start(this, config.getAdId());

            LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_marker);
            final View sliderTextView = findViewById(R.id.slider_text);
            final CustomImageView refreshImage = (CustomImageView) findViewById(R.id.slider_refresh);
            final SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);
            // One Rect instance is passed to the layout, touch, open and close listeners, so all
            // of them see the same bounds.
            final Rect sliderRect = new Rect();
            final LayoutListener layoutListener = new LayoutListener(this, refreshImage, sliderRect);
            refreshImage.setOnLayoutListener(layoutListener);

            final RefreshTouchListener touchListener = new RefreshTouchListener(this, sliderRect);
            drawer.setOnTouchListener(touchListener);

            final DrawerOpenListener openListener = new DrawerOpenListener(this, refreshImage, sliderRect);
            drawer.setOnDrawerOpenListener(openListener);

            final DrawerCloseListener closeListener = new DrawerCloseListener(this, refreshImage, sliderRect);
            drawer.setOnDrawerCloseListener(closeListener);

            sliderText = (TextView) sliderTextView;

            // With ads disabled no ad view is created, and SectionClickListener is given a null
            // adView.
            if (SystemManager.getInstance().getAdModule().isAdsEnabled()) {
                // need to create the ad view
                adView = SystemManager.getInstance().getAdModule().createAdView(MainActivity.this, adContainer);
                final LayoutReadyCallback layoutCallback = new LayoutReadyCallback(MainActivity.this, adContainer);
                SystemManager.getInstance().getAdModule().loadAd(adView, layoutCallback);
            }

            // connect item click listeners to the feeds
            final GridView albumView = (GridView) findViewById(R.id.albumview);
            albumView.setOnItemClickListener(new AlbumItemClickListener(this));

            final ListView feedView = (ListView) findViewById(R.id.feedview);
            feedView.setOnItemClickListener(new FeedItemClickListener(this));

            // make section buttons clickable
            SectionListBinder.bindSectionList(this, new SectionClickListener(this, adView));

            // The progress view replaces the refresh image before the first page opens.
            showProgress();

            // get last page visited and re-open it, or open the default
            if (SystemManager.getInstance().getActionRouter().getCurrentAction() != null) {
                // there is a stored action
                final HistoryEntry current = SystemManager.getInstance().getActionRouter().getCurrentAction();
                // A stored action reopens with its own url, title and position, taking priority
                // over the configured default.
                SystemManager.getInstance().getActionRouter().openAction(this,
                                                  current.url,
                                                  current.title,
                                                  current.position);
            } else {
                final Section entry = SystemManager.getInstance().getConfigModule().getConfig().getFirstSection();
                // The first section's type picks the view position.
                int position = ViewSwitcherModule.viewIdFor(entry.getType());
                SystemManager.getInstance().getActionRouter().openAction(this, entry.getId(), entry.getName(), position);
            }
        } catch (Exception e) {
            // A failure at any step is only logged, and the setup already done is kept.
            ErrorReporter.logException(e);
        }
    }

    @Override
    protected final void handleMessage(Message message) {
        switch(message.what) {
            case 10099: {
                final String text = message.getData().getString("text");

                // Blank or missing text leaves the slider text unchanged.
                if (!Strings.isBlank(text)) {
                    sliderText.setText(text);
                }
                break;
            }

            // Every code other than 10099 is handed to the message router together with this
            // activity.
            default: {
                // default to an http message
                SystemManager.getInstance().getMessageRouter().dispatch(MainActivity.this, message);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code carries a list position offset by RESULT_FIRST_USER; for example,
        // RESULT_FIRST_USER + 2 clicks row 2 of section_list, while RESULT_OK and RESULT_CANCELED
        // fall below it and are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        // A section picked on the PhoneGap screen (ActivityFinisher) opens here as if tapped.
        if (resultCode >= RESULT_FIRST_USER) {
            ((ListView) findViewById(R.id.section_list)).performItemClick(null, resultCode - RESULT_FIRST_USER, 0);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Modules stop in the reverse of the order onCreate starts them: the database first,
            // then SystemManager.
            SystemManager.getInstance().getDatabaseModule().stop(this);
            SystemManager.getInstance().stop(this);
        } catch (Exception e) {
            ErrorReporter.logException(e);
        }

        // remove the ad view (and destroy it if it is a webview)
        if (adView != null) {
            // The ad view is detached from its parent first; only a WebView is also destroyed, and
            // other view types are simply dropped.
            if (adView.getParent() != null) {
                ((ViewGroup)adView.getParent()).removeView(adView);
            }
            if (adView instanceof WebView) {
                ((WebView)adView).destroy();
            }
            adView = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try {
            // Each lifecycle forward is wrapped so that a module exception cannot keep the
            // matching super call from running.
            SystemManager.getInstance().onPause(this);
            SystemManager.getInstance().getDatabaseModule().onPause(this);
        } catch (Exception e) {
            ErrorReporter.logException(e);
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            SystemManager.getInstance().onResume(this);
            SystemManager.getInstance().getDatabaseModule().onResume(this);
        } catch (Exception e) {
            ErrorReporter.logException(e);
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        try {
            SystemManager.getInstance().onStart(this);
            SystemManager.getInstance().getDatabaseModule().onStart(this);
        } catch (Exception e) {
            ErrorReporter.logException(e);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        try {
            SystemManager.getInstance().onStop(this);
            SystemManager.getInstance().getDatabaseModule().onStop(this);
        } catch (Exception e) {
            ErrorReporter.logException(e);
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // close the slider drawer if open, then go back a page
        final SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);
        // Closing the drawer does not consume the press; the same press still reaches the action
        // router below.
        if(drawer != null && drawer.isOpened()) {
            drawer.animateClose();
        }

        // When the router reports it did not handle the press, the platform default runs, which
        // finishes the activity.
        if (!SystemManager.getInstance().getActionRouter().handleAction(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // always without animation
        super.overridePendingTransition(0, 0);
    }

    /**
     * Refresh reloads the current feed and Sections opens the drawer; any other id returns false
     * so other handlers can take it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.mnu_refresh:
                reloadFeed();
                return true;
            case R.id.mnu_sections:
                final SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);
                if(drawer != null) {
                    drawer.animateOpen();
                }
                return true;
        }
        return false;
    }

    /**
     * Reloads the stored page, or the first section when nothing is stored, but only while
     * connected.
     */
    final void reloadFeed() {
        // When offline, no progress is shown and only an error dialog appears.
        if (ConnectivityUtil.isConnected(this)) {
            showProgress();

            FeedLoadCallback callback;
            String id;
            String title;
            // The stored action's url serves as the feed id, with its title alongside.
            if(SystemManager.getInstance().getActionRouter().getCurrentAction() != null) {
                id = SystemManager.getInstance().getActionRouter().getCurrentAction().url;
                title = SystemManager.getInstance().getActionRouter().getCurrentAction().title;
            } else {
                final Section entry = SystemManager.getInstance().getConfigModule().getConfig().getFirstSection();
                id = entry.getId();
                title = entry.getName();
            }
            // The id must be a key in the section map, otherwise section is null here.
            final Section section = SystemManager.getInstance().getConfigModule().getConfig().getSections().get(id);
            // Type "album" sends results to albumview with message code 10003, and any other type
            // uses feedview with 10001; both pass 10007 and false.
            final String type = section.getType();
            if(type.equals("album")) {
                callback = new FeedLoadCallback(this, id, title, R.id.albumview, 10003, 10007, false);
            } else {
                callback = new FeedLoadCallback(this, id, title, R.id.feedview, 10001, 10007, false);
            }
            FeedManager.getInstance().refreshFeed(this, id, callback);

            // refresh the ad
            if (adView != null) {
                // A null callback reloads the ad without a layout callback.
                SystemManager.getInstance().getAdModule().loadAd(adView, null);
            }
        } else {
            Dialogs.showErrorDialog(this, "No Internet Connection");
        }
    }

    private final void showProgress() {
        // hide the image, show progress in its place
        final View refreshImage = findViewById(R.id.slider_refresh);
        final View progress = findViewById(R.id.slider_progress);
        // The image is set to GONE rather than INVISIBLE, so the progress view takes its place in
        // the layout.
        progress.setVisibility(View.VISIBLE);
        refreshImage.setVisibility(View.GONE);
    }
}
