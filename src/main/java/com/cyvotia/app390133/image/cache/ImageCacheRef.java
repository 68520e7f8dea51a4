package com.cyvotia.app390133.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.cache.remote.RemoteCachePersistable;
import com.cyvotia.app390133.callback.Callback;
import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.image.decoder.BitmapResult;
import com.cyvotia.app390133.module.LoggerModule;
import com.cyvotia.app390133.ui.SafeBitmapDrawable;
import com.cyvotia.app390133.util.Bitmaps;
import com.cyvotia.app390133.util.Point;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Holds an image source reference that sits in an image cache. Manages
 * loading and provisioning an actual image.
 * 
 */
public final class ImageCacheRef extends RemoteCachePersistable
{
	/**
	 * The reference to the in-memory thumbnail of the image without any
	 * drawing information.
	 */
	private Bitmap bitmap;
	
    /**
     * The width of the thumbnail.
     */
    private int width = 100;

    /**
     * The height of the thumbnail.
     */
    private int height = 100;

    
    /**
     * The reference to the drawable on the screen.
     */
    private SafeBitmapDrawable drawable;
	
    /**
     * The width and height of the original full-size image
     */
    private Point imageSize;
    
    /**
     * The cache backing this image reference
     */
    private ImageCache provider;
    
    /**
     * Tell us which cache provides the decoder for the image cache ref
     * @param provider
     */
    protected void setProvider(ImageCache provider)
    {
    	// Needed before fetch, which reads the decoder from this cache.
    	this.provider = provider;
    }

    /**
     * Create a new instance of the drawable without affecting the cached version
     * @param context
     * @return the drawable, or null if the image couldn't be loaded
     */
	public SafeBitmapDrawable createDrawable(Context context)
	{
		// Loads the full-size file on every call and never touches the cached thumbnail. The
		// caller owns the result and must recycle it.
		SafeBitmapDrawable result = null;
		Bitmap b = loadFromDisk(context);
		
		if (b != null)
			result = new SafeBitmapDrawable(SystemManager.getInstance().getDisplayModule().getResources(), b);
		
		return result;
	}
    
    /**
     * Set up the drawable for this image
     * @return the drawable, or null if there is no bitmap
     */
    public SafeBitmapDrawable getDrawable()
    {
		// Built lazily from the thumbnail and reused until evict clears it.
		if (drawable == null && bitmap != null)
			drawable = new SafeBitmapDrawable(SystemManager.getInstance().getDisplayModule().getResources(), bitmap);
		
		return drawable;
    }
    
    /**
     * Load the image from the disk
     * @param context
     * 
     * @return the bitmap reference
     */
    private final Bitmap loadFromDisk(Context context)
    {
    	Bitmap toRet = null;
    	
    	File f = getCacheFile(context);
    	
    	// A missing file yields null without logging.
    	if (f.exists())
    	{
    		try
    		{
    			LoggerModule.getLogger().info("Loading image from disk");
    			toRet = Bitmaps.loadBitmap(f);
    			
    			// A null bitmap leaves the recorded size unchanged.
    			updateSize(toRet);
    		}
    		catch (IOException e)
    		{
    			// on IOExceptions, do not delete the file
    			ErrorReporter.logException(e);
    		}
    		catch (OutOfMemoryError e)
    		{
    			// Out-of-memory is logged and returns null, so callers treat it like a missing
    			// image.
    			ErrorReporter.logException(e);
    		}
    	}
    	
    	return toRet;
    }
    
	/**
	 * Only the thumbnail is written here. The full-size file is written in fetch.
	 */
	@Override
	public synchronized boolean saveToFile(Context context) throws IOException
	{
		// write out only the thumbnail
		return writeThumbnail(context);
	}
	
    private File thumbnailFile(Context context)
    {
    	// The thumbnail sits next to the image file, e.g. ".../abc" becomes ".../abc_thumb".
    	return new File(getCacheFile(context).getAbsolutePath() + "_thumb");
    }
    
    /**
     * Write the thumbnail to disk if it isn't there yet.
     * @param context the context for disk operations
     * @return false if there is no thumbnail
     */
    private boolean writeThumbnail(Context context) throws IOException
    {
    	// True also when the thumbnail file already exists. An existing file is never overwritten.
    	boolean toRet = true;
    	
    	if (bitmap != null)
    	{
	    	File thumbFile = thumbnailFile(context);
	    	
	    	if (!thumbFile.exists())
	    	{
	    		OutputStream os = null;
	    		
	    		try
	    		{
	    			if (bitmap == null)
	    			{
	    				LoggerModule.getLogger().error("Thumbnail is null, but CANNOT BE!");
	    				return false;
	    			}
	    			else
	    			{
		    			os = new FileOutputStream(thumbFile);
		    			// PNG is lossless, so the quality value 90 is ignored.
		    			bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
	    			}
	    		}
	    		finally
				{
	    			if (os != null)
	    				os.close();
				}
	    	}
    	}
    	else
    		toRet = false;
    	
    	return toRet;
    }
    
    /**
     * Write this file to disk
     * @param context the context for disk operations
     * @return false if the file doesn't exist and there is no bitmap to write
     */
    private boolean writeBitmap(Context context, Bitmap bitmap) throws IOException
    {
   		// The parameter shadows the field, so this writes the bitmap passed in.
   		boolean toRet = true;
   		File f = getCacheFile(context);
   		
    	// An existing file is kept and counts as success, even if the bitmap is null.
    	if (!f.exists())
    	{
    		if (bitmap != null)
    		{
	    		OutputStream os = null;
	    		
	    		try
	    		{
	    			os = new FileOutputStream(f);
	    			bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
	    		}
	    		finally
				{
	    			if (os != null)
	    				os.close();
				}
    		}
    		else
    			toRet = false;
    	}
    	
    	return toRet;
    }
    
	@Override
	public boolean isLoading()
	{
		// True only while a usable thumbnail is held in memory.
		return bitmap != null && !bitmap.isRecycled();
	}
	
	@Override
	public synchronized boolean evict(Context context, boolean deleteFile)
	{
		if (bitmap != null)
		{
			// The bitmap is recycled before the reference is dropped, so native memory is freed
			// now rather than at GC.
			bitmap.recycle();
			bitmap = null;
		}
		
		// this can force a reload
		drawable = null;
		
		// remove the thumbnail too when the file is deleted
		if (deleteFile)
		{
			// The thumbnail is deleted only together with the main file. super.evict handles the
			// rest.
			File thumbnailFile = thumbnailFile(context);
			
			if (thumbnailFile.exists())
				thumbnailFile.delete();
		}
		
		return super.evict(context, deleteFile);
	}
    
    @Override
    protected int checkStatus(Context context)
    {
    	// This stays the result unless neither a thumbnail nor a full-size image is on disk.
    	int toRet = 16777233;
    	
    	File thumbnailFile = thumbnailFile(context);
    	
    	try
    	{
    		// The full-size image is read even when a thumbnail exists, and it is always recycled
    		// below.
    		Bitmap defaultSize = loadFromDisk(context);
    		
    		try
    		{
		    	if (thumbnailFile.exists())
		    	{
		    		// An existing thumbnail is reused as is, even if width or height changed since
		    		// it was written.
		    		bitmap = Bitmaps.loadBitmap(thumbnailFile);
		    	}
		    	else
		    	{
		    		// No thumbnail and no image file means there is nothing to show.
		    		if (defaultSize == null)
		    			toRet = 268435457;
		    		else
		    		{
		    			// The scaled copy becomes the only bitmap kept in memory.
		    			bitmap = Bitmaps.scaleBitmap(defaultSize, width, height);
		    			writeThumbnail(context);
		    		}
		    	}
    		}
	    	finally
	    	{
		    	if (defaultSize != null)
		    		defaultSize.recycle();
	    	}
    	}
    	catch (IOException e)
    	{
    		// loadFromDisk handles its own errors, so these catches cover the thumbnail read and
    		// write.
    		toRet = 268435473;
    		ErrorReporter.logException(e);
    	}
    	catch (OutOfMemoryError e)
    	{
    		toRet = 268435472;
    		ErrorReporter.logException(e);
    	}
    	
    	return toRet;
    }
    
    /**
     * Read the bits for the image from its source
     * @param context the context for disk operations
     * @param callback receives the loading progress
     */
    @Override
    protected int fetch(Context context, Callback callback)
    {
    	// Returned unchanged when the cache has no decoder.
    	int toRet = 268435713;
    	
    	if (provider.getDecoder() != null)
    	{
    		LoggerModule.getLogger().info("Loading image from provider");
    		
    		BitmapResult r = (BitmapResult)provider.getDecoder().load(this, callback);
    		// The decoder's code is kept unless writing to disk fails below.
    		toRet = r.getCode();
    		
    		if (r.getBitmap() != null)
    		{
    			Bitmap fullSize = null;
    			
    			try
    			{
	    			fullSize = r.getBitmap();
	    			
		    		if (fullSize != null)
		            {
		            	updateSize(fullSize);
		            	
		    			try
		    			{
			    			// The full-size image is written before it is scaled, so
			    			// createDrawable can reload it later.
			    			writeBitmap(context, fullSize);
			            	bitmap = Bitmaps.scaleBitmap(fullSize, width, height);
			    			writeThumbnail(context);
		    			}
		    			catch (IOException e)
		        		{
		        			// A write failure overrides a successful decode code.
		        			toRet = 268435473;
		        			ErrorReporter.logException(e);
		        		}
		            }
    			}
    			finally
    			{
    				// The full-size bitmap is always recycled, so only the thumbnail stays in
    				// memory.
    				if (fullSize != null)
    					fullSize.recycle();
    			}
    		}
    	}
    	
    	return toRet;
    }
    
    /**
     * Set the width of thumbnail
     * @param width
     */
    public void setWidth(int width)
    {
    	this.width = width;
    }
    
    /**
     * Set the height of the thumbnail
     * @param height
     */
    public void setHeight(int height)
    {
    	this.height = height;
    }
    
    
    /**
     * Find the native size of this image
     * @return the size
     */
    public Point getImageSize()
    {
    	// Never returns null. The size is filled in only after an image has been loaded.
    	if (imageSize == null)
    		imageSize = new Point();
    	return imageSize;
    }
    
    /**
     * Update size
     * @param bitmap
     */
    private final void updateSize(Bitmap bitmap)
    {
    	if (bitmap != null)
    	{
	    	if (imageSize == null)
	    		imageSize = new Point();
	    	imageSize.x = bitmap.getWidth();
	    	imageSize.y = bitmap.getHeight();
    	}
    }
}
