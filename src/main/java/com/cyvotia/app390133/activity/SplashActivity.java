/*
 * Startup activity. It starts the logger, config, action router, storage, image, database and feed
 * modules in that order. When the config has no non-blank start url it goes straight to goToMain.
 * Otherwise it shows the splash layout and requests the first page's feed, then starts a daemon
 * SplashTimerThread with "splash.max.ms" (fallback 5000) and the same callback. Message 10001 sets
 * minTimeElapsed, waits out the rest of "splash.min.ms" (fallback 3000), and then calls goToMain,
 * which opens login or main and finishes the splash.
 */
package com.cyvotia.app390133.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.history.HistoryEntry;
import com.cyvotia.app390133.login.LoginActivity;
import com.cyvotia.app390133.module.LoggerModule;
import com.cyvotia.app390133.util.Strings;

public class SplashActivity extends BaseActivity {

    /**
     * Wall-clock milliseconds when the splash layout was shown; it is set only on the splash path.
     */
    long startTime;
    /**
     * Reset in onCreate and set to true when message 10001 arrives.
     */
    boolean minTimeElapsed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        minTimeElapsed = false;
        try {
            // An exception from any module skips the rest of this block and goes to main.
            SystemManager.getInstance().getLoggerModule().start(this);
            SystemManager.getInstance().getConfigModule().start(this);
            SystemManager.getInstance().getActionRouter().start(this);
            SystemManager.getInstance().getStorageModule().start(this);
            SystemManager.getInstance().getImageModule().start(this);
            SystemManager.getInstance().getDatabaseModule().start(this);
            SystemManager.getInstance().getFeedModule().start(this);

            LoggerModule.getLogger().info("Splash Activity Starting");
            getWindow().setWindowAnimations(0);

            // only show the splash screen if a start image is set
            if (!Strings.isNullOrBlank(SystemManager.getInstance().getConfigModule().getConfig().getStartUrl())) {
                setContentView(R.layout.splash_screen);

                startTime = System.currentTimeMillis();
                // 5000 is the fallback value when the key is not configured.
                final int maxTime = SystemManager.getInstance().getConfigModule().getConfigManager().getInt("splash.max.ms", 5000);
                String id;
                final HistoryEntry entry = SystemManager.getInstance().getActionRouter().getCurrentAction();
                // The stored page's url, or else the first section's id, is what the fetcher loads
                // behind the splash.
                if(entry != null) {
                    id = entry.url;
                } else {
                    id = SystemManager.getInstance().getConfigModule().getConfig().getFirstSection().getId();
                }

                final SplashCallback callback = new SplashCallback(this);
                SystemManager.getInstance().getFeedModule().getFeedProvider().requestFeed(id, callback);

                final SplashTimerThread timer = new SplashTimerThread(this, maxTime, callback);
                // As a daemon thread the timer does not keep the process alive.
                timer.setDaemon(true);
                timer.start();
            } else {
                goToMain();
            }
        } catch (Exception e) {
            ErrorReporter.logException(e);
            // just go to main
            goToMain();
        }
    }

    final void goToMain() {
        LoggerModule.getLogger().info("Splash screen going to main...");

        // login screen if required
        if(SystemManager.getInstance().getConfigModule().getConfig().requiresLogin()) {
            final String loginUrl = SystemManager.getInstance().getConfigModule().getConfig().getLoginUrl();
            final Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("com.cyvotia.app390133.UiExtra.URL", loginUrl);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(loginIntent);
        } else {
            final Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(mainIntent);
        }
        // Finishing removes the splash from the back stack, and overriding the transition with 0,
        // 0 suppresses the exit animation.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected final void handleMessage(Message message) {
        switch(message.what) {
            case 10001: {
                try {
                    minTimeElapsed = true;
                    final int minTime = SystemManager.getInstance().getConfigModule().getConfigManager().getInt("splash.min.ms", 3000);
                    final long current = System.currentTimeMillis();

                    final long delta = current - startTime;

                    // Worked case: with minTime 3000 and a load that finishes after 1200 ms, delta
                    // is 1200 and the sleep lasts 1800 ms, so main opens at about 3000 ms; a load
                    // after 4000 ms skips the sleep. The sleep blocks whichever thread is handling
                    // this message.
                    if (delta < minTime) {
                        // image loaded before min, wait for it
                        try {
                            Thread.sleep(minTime - delta);
                        } catch (InterruptedException e) {
                            // very unlikely
                        }
                    }
                } catch (Exception e) {
                    ErrorReporter.logException(e);
                } finally {
                    // Inside finally, goToMain runs even when reading the config or computing the
                    // delay throws.
                    goToMain();
                }
                break;
            }
        }
    }
}
