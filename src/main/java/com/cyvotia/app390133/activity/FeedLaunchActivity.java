/*
 * Starts the system manager and database module, then builds a WebViewActivity intent carrying
 * every incoming extra. "entry_url" is filled from "id" when it is absent, and the feed provider
 * is asked for the feed at "url". LaunchIntentCallback receives the result together with that
 * intent. Any exception is logged, and then an AudioPlayer is bound, released and unbound, with
 * failures there logged too.
 */
package com.cyvotia.app390133.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.media.audio.AudioPlayer;

/**
 * A helper activity to launch a feed item in the web view.
 */
public class FeedLaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.loading_screen);
            // An animation style of 0 means the window opens and closes without animation.
            getWindow().setWindowAnimations(0);
            SystemManager.getInstance().start(this);
            SystemManager.getInstance().getDatabaseModule().start(this);

            Intent intent = new Intent(this, WebViewActivity.class);
            // A null getExtras() throws here and the code goes straight to the catch block.
            intent.putExtras(getIntent().getExtras());
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            // without an "entry_url" the id of the item is used to find it
            String id = getIntent().getExtras().getString("id");
            // An explicit "entry_url" wins; for example, extras {id: "abc"} become entry_url
            // "abc", and with neither key set nothing is added.
            if(getIntent().getExtras().getString("entry_url") == null) {
                if(id != null) {
                    intent.putExtra("entry_url", id);
                }
            }

            final String url = getIntent().getExtras().getString("url");
            SystemManager.getInstance().getFeedModule().getFeedProvider().requestFeed(url, new LaunchIntentCallback(this, intent));
        } catch (Exception e) {
            ErrorReporter.logException(e);

            // This has its own try so that a failure while cleaning up is logged instead of
            // escaping onCreate.
            try {
                AudioPlayer player = new AudioPlayer();
                player.bindAudioService();
                player.release();
                player.unbindAudioService();
            } catch (Exception ee) {
                ErrorReporter.logException(ee);
            }
        }
    }
}
