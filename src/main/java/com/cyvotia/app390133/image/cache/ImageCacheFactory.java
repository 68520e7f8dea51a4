/*
 * Makes a new ImageCacheRef for each URL key the cache looks up, sizes it from thumbnail config
 * and binds it to one ImageCache.
 */
package com.cyvotia.app390133.image.cache;

import com.cyvotia.app390133.cache.CachePolicy;
import com.cyvotia.app390133.cache.EntryLookup;
import com.cyvotia.app390133.config.ConfigManager;

/**
 * Create references to images that are tied to the image cache.
 * 
 */
public final class ImageCacheFactory implements EntryLookup
{
	private ImageCache cache;

	public ImageCacheFactory(ImageCache cache)
	{
		this.cache = cache;
	}

	@Override
	public CachePolicy lookup(Comparable key)
	{
		// Keys must be Strings; any other Comparable fails this cast.
		String url = (String) key;

		ImageCacheRef ref = new ImageCacheRef();

		ref.setUrl(url);
		
		// Falls back to 100 here, while ThumbnailAdapter falls back to 64 for the same keys.
		ref.setWidth(ConfigManager.getInstance().getInt("image.thumbnail.width", 100));
		ref.setHeight(ConfigManager.getInstance().getInt("image.thumbnail.height", 100));
		
		ref.setProvider(cache);
		
		return ref;
	}
}
