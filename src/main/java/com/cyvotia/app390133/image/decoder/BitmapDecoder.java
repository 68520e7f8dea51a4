package com.cyvotia.app390133.image.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app390133.download.Downloader;
import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.image.cache.ImageCacheRef;
import com.cyvotia.app390133.io.SkipFullyInputStream;
import com.cyvotia.app390133.loader.Loader;
import com.cyvotia.app390133.loader.Result;
import com.cyvotia.app390133.loader.UrlSource;

import java.io.InputStream;

/**
 * Handle loading an image from a stream
 */
public final class BitmapDecoder extends Loader
{
	/**
	 * Constructor
	 * @param downloader the downloader to use
	 */
	public BitmapDecoder(Downloader downloader)
	{
		super(downloader);
	}
	
	@Override
    public void parse(Result result, UrlSource source, InputStream is)
    {
        Bitmap fullSize = null;
        
        // The result always comes from createResult, so it is a BitmapResult.
        BitmapResult bitmapResult = (BitmapResult)result;
        
        // JPEG files are decoded through a different stream than other images
        
        String url = ((ImageCacheRef)source).getUrl().toLowerCase();
        
        // The URL is lower-cased, so "photo.JPG" matches below, but "photo.jpeg" does not and uses
        // the default decoder.
        try
        {
	        // use the default decoder if the file is not a JPEG
	        if (!url.endsWith("jpg"))
	        {
	            // decodeStream returns null on data it cannot decode rather than throwing.
	            fullSize = BitmapFactory.decodeStream(is);
	        }
	        else
	        {
	        	// use the skipping stream for jpegs
	            fullSize = BitmapFactory.decodeStream(new SkipFullyInputStream(is));
	        }
	        
	        // Each outcome gets its own code: decoded, undecodable, or out of memory.
	        if (fullSize != null)
	        {
	        	bitmapResult.setBitmap(fullSize);
	        	bitmapResult.setCode(16777217);
	        }
	        else
	         	bitmapResult.setCode(268435457);
        }
        catch (OutOfMemoryError e)
        {
        	ErrorReporter.logException(e);
        	bitmapResult.setCode(268435472);
        }
    }

	@Override
	public Result createResult()
	{
		return new BitmapResult();
	}
}
