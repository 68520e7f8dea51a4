/*
 * Builds the feed pipeline on start. A size-capped downloader tries the HttpClient downloader and
 * falls back to the URL downloader, and a ConfiguredFeedLoader decodes feeds fetched through it. A
 * FeedLoader store is built alongside. release frees the downloader.
 */
package com.cyvotia.app390133.module;

import android.content.Context;

import com.cyvotia.app390133.config.ConfigManager;
import com.cyvotia.app390133.data.FeedLoader;
import com.cyvotia.app390133.download.Downloader;
import com.cyvotia.app390133.download.FallbackDownloader;
import com.cyvotia.app390133.download.HttpClientDownloader;
import com.cyvotia.app390133.download.UrlDownloader;
import com.cyvotia.app390133.feed.FeedStore;
import com.cyvotia.app390133.feed.decode.FeedDecoder;
import com.cyvotia.app390133.feed.parser.ConfiguredFeedLoader;

import java.io.IOException;

public final class FeedModule extends ModuleBase {

    private FeedStore feedProvider;
    private Downloader downloader;
    private ConfiguredFeedLoader feedLoader;

    @Override
    protected boolean initialize(Context context) {
        HttpClientDownloader primary = new HttpClientDownloader(context);
        UrlDownloader secondary = new UrlDownloader(context);

        // The cap defaults to 5 * 1024 * 1024 = 5,242,880 bytes when
        // feed.provider.maxDataSizeBytes is unset.
        primary.setMaxSize(ConfigManager.getInstance().getLong("feed.provider.maxDataSizeBytes", 5 * 1024 * 1024));
        // Copying the primary's limit keeps both downloaders under the same cap, so a fallback
        // never allows a larger download.
        secondary.setMaxSize(primary.getMaxSize());
        downloader = new FallbackDownloader(primary, secondary);
        downloader.init(context);
        // The feed loader fetches through the same fallback downloader that is released on stop.
        feedLoader = new ConfiguredFeedLoader(new FeedDecoder(), downloader);
        // The store is built from the context alone and is not given the downloader above.
        feedProvider = new FeedLoader(context);
        return true;
    }

    public FeedStore getFeedProvider() {
        return feedProvider;
    }

    public ConfiguredFeedLoader getFeedLoader() {
        return feedLoader;
    }

    @Override
    protected void release(Context context) throws IOException {
        if (downloader != null) {
            downloader.release(context);
        }
        super.release(context);
    }

}
