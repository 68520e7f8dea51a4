/*
 * Sets up image loading on start. A size-capped fallback downloader feeds a BitmapDecoder, which
 * an ImageCache uses with an ImageCacheFactory lookup and a retry limit. The cache contents are
 * then restored from a directory store named image.cache and saved back on release before the
 * downloader is freed. Pause and resume are passed on to the cache.
 */
package com.cyvotia.app390133.module;

import android.content.Context;

import com.cyvotia.app390133.cache.store.DirectoryCacheStorage;
import com.cyvotia.app390133.config.ConfigManager;
import com.cyvotia.app390133.download.Downloader;
import com.cyvotia.app390133.download.FallbackDownloader;
import com.cyvotia.app390133.download.HttpClientDownloader;
import com.cyvotia.app390133.download.UrlDownloader;
import com.cyvotia.app390133.image.cache.ImageCache;
import com.cyvotia.app390133.image.cache.ImageCacheFactory;
import com.cyvotia.app390133.image.decoder.BitmapDecoder;

import java.io.IOException;

public final class ImageModule extends ModuleBase {

    private Downloader downloader;
    private BitmapDecoder decoder;
    private ImageCache imageCache;
    private DirectoryCacheStorage cacheStore;

    @Override
    protected boolean initialize(Context context) throws IOException,
            ClassNotFoundException, IllegalAccessException,
            InstantiationException {
        HttpClientDownloader primary = new HttpClientDownloader(context);
        UrlDownloader secondary = new UrlDownloader(context);

        // The limit defaults to 5,242,880 bytes (5 * 1024 * 1024), and the secondary downloader
        // copies it, so a fallback is held to the same limit.
        primary.setMaxSize(ConfigManager.getInstance().getLong("image.provider.maxDataSizeBytes", 5 * 1024 * 1024));
        secondary.setMaxSize(primary.getMaxSize());
        downloader = new FallbackDownloader(primary, secondary);
        downloader.init(context);
        decoder = new BitmapDecoder(downloader);
        imageCache = new ImageCache(context);
        imageCache.setDecoder(decoder);
        imageCache.setLookup(new ImageCacheFactory(imageCache));
        // Defaults to 5 attempts when image.cache.maxAttempts is unset.
        imageCache.setMaxAttempts(ConfigManager.getInstance().getInt("image.cache.maxAttempts", 5));
        // Decoder, lookup and attempt limit are all set before init, and the stored contents are
        // loaded only after it.
        imageCache.init(context);
        cacheStore = new DirectoryCacheStorage("image.cache");
        cacheStore.load(context, imageCache);

        return true;
    }

    @Override
    protected void release(Context context) throws IOException {
        cacheStore.save(context, imageCache);
        if (downloader != null) {
            downloader.release(context);
        }
        super.release(context);
    }

    @Override
    public void onPause(Context context) {
        // The cache is null until initialize has reached its creation, so a pause or resume before
        // then is skipped.
        if (imageCache != null) {
            imageCache.pause();
        }
        super.onPause(context);
    }

    @Override
    public void onResume(Context context) {
        if (imageCache != null) {
            imageCache.resume();
        }
        super.onResume(context);
    }

    public ImageCache getImageCache() {
        return imageCache;
    }

}
