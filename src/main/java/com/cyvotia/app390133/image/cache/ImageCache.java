package com.cyvotia.app390133.image.cache;

import android.content.Context;

import com.cyvotia.app390133.cache.CachePolicy;
import com.cyvotia.app390133.cache.loader.LoadingCache;
import com.cyvotia.app390133.config.ConfigManager;
import com.cyvotia.app390133.image.decoder.BitmapDecoder;
import com.cyvotia.app390133.util.Storage;

/**
 * Stores images, loading them if they need more information
 * 
 */
public final class ImageCache extends LoadingCache
{
    /**
     * Instance of a decoder to load resources.
     */
    private BitmapDecoder decoder;
    
    /**
     * Constructor
     */
    public ImageCache(Context context)
    {
        // The capacities count entries: initially 1, at most 200.
        super(context, ConfigManager.getInstance().getInt("image.cache.initialCapacity", 1),
                ConfigManager.getInstance().getInt("image.cache.maxCapacity", 200));
   }
    
    /**
     * Init the cache.
     * @param context the application context
     */
    @Override
    public void init(Context context)
    {
    	super.init(context);
    	

        // 10 * 60 * 1000 ms = 600000 ms, which is 10 minutes.
        setDefaultTTL(ConfigManager.getInstance().getLong("image.cache.defaultTTL", 10L * 60L * 1000L));
        
    	// Separate keys are used for external and internal storage. Both default to 5 * 1024 *
    	// 1024 = 5242880 bytes.
    	if (Storage.isExternalStorageMounted())
    		setMaxSize(ConfigManager.getInstance().getLong("image.cache.maxSDCapacityBytes", 5L * 1024L * 1024L));  
    	else
    		setMaxSize(ConfigManager.getInstance().getLong("image.cache.maxCapacityBytes", 5L * 1024L * 1024L));
    	
        // 60 * 1000 ms means a reap runs every minute.
        setReapCycle(ConfigManager.getInstance().getLong("image.cache.reapCycle", 60L * 1000L));
    }

    /**
     * Get the decoder for images from this cache.
     * 
     * @return the decoder
     */
    public BitmapDecoder getDecoder()
    {
        return decoder;
    }

    /**
     * Set a decoder for all images from this cache.
     * 
     * @param decoder
     */
    public void setDecoder(BitmapDecoder decoder)
    {
        // Without a decoder, entries cannot load from their source.
        this.decoder = decoder;
    }
    
    @Override
    public boolean putEntry(Comparable key, CachePolicy policy)
    {
    	// Only ImageCacheRef entries are accepted. Any other policy throws ClassCastException.
    	ImageCacheRef ref = (ImageCacheRef)policy;
    	// Wires the entry to this cache's decoder, even if it came from outside the factory.
    	ref.setProvider(this);
    	return super.putEntry(key, ref);
    }
    
    
}
