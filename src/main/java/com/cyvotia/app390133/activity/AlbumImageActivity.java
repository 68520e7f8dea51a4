/*
 * Shows one album image full screen with its caption. It reads the "url" and "caption" extras,
 * builds the layout under an action bar, and hands the flipper, image and caption views to an
 * ImageLoadCallback. It then asks the shared image cache to load the url through an
 * ActivityMessageCallback built on this activity. Handler messages with code 10002 are passed to
 * that presenter, and onDestroy calls the static recycleDrawable while a presenter exists.
 */
package com.cyvotia.app390133.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.actionbar.ActionBarFactory;
import com.cyvotia.app390133.album.callback.ActivityMessageCallback;
import com.cyvotia.app390133.album.handler.ImageLoadCallback;
import com.cyvotia.app390133.module.LoggerModule;

/**
 * Activity used by an image album to display a single image with its caption.
 */
public class AlbumImageActivity extends BaseActivity {

    /**
     * Holds the flipper, image view, caption view, url and caption, and receives each message with
     * code 10002.
     */
    private ImageLoadCallback imagePresenter;
    private ActivityMessageCallback imageLoadCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // getExtras() returns null for an intent without extras, so a launch with no extras throws
        // here; the same url is the action bar argument and the cache key.
        final String url = getIntent().getExtras().getString("url");
        final String caption = getIntent().getExtras().getString("caption");

        setContentView(ActionBarFactory.createActionBar(this, R.layout.album_image_view, url));

        final ViewFlipper contentFlipper = (ViewFlipper) findViewById(R.id.album_content_flipper);
        final ImageView wrappedImageView = (ImageView) findViewById(R.id.album_image);
        final TextView captionText = (TextView) findViewById(R.id.album_caption);

        // The flipper is reset to its first child before the load begins.
        contentFlipper.setDisplayedChild(0);

        if (imagePresenter != null) {
            LoggerModule.getLogger().info("Disposing image");
            ImageLoadCallback.recycleDrawable();
        }
        imagePresenter = new ImageLoadCallback(contentFlipper, wrappedImageView, captionText, url, caption);

        imageLoadCallback = new ActivityMessageCallback(this);
        // The load starts only after imagePresenter is assigned, so a 10002 message reaching
        // handleMessage finds it set.
        SystemManager.getInstance().getImageModule().getImageCache().load(url, imageLoadCallback);
    }

    @Override
    protected final void handleMessage(Message message) {
        // Only code 10002 is acted on; any other code is ignored.
        switch (message.what) {
            case 10002:
                imagePresenter.handleMessage(this, message);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The static recycle is done before super.onDestroy() runs.
        if (imagePresenter != null) {
            LoggerModule.getLogger().info("Disposing image");
            ImageLoadCallback.recycleDrawable();
        }
        super.onDestroy();
    }
}
