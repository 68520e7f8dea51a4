package com.cyvotia.app390133.album.handler;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.activity.BaseActivity;
import com.cyvotia.app390133.image.cache.ImageCacheRef;
import com.cyvotia.app390133.handler.MessageHandler;
import com.cyvotia.app390133.module.LoggerModule;
import com.cyvotia.app390133.ui.SafeBitmapDrawable;

/**
 * Handler for async image loading
 */
public final class ImageLoadCallback implements MessageHandler
{
	/**
	 * This lets us recycle memory while in flight
	 */
	private static SafeBitmapDrawable loadedDrawable;
	
	/**
	 * The flipper for images
	 */
	private ViewFlipper flipper;
	
	/**
	 * The container for the image
	 */
	private ImageView imageView;
	
	/**
	 * The text caption view
	 */
	private TextView captionView;
	
	/**
	 * The URL for the image
	 */
	private String imageUrl;
	
	/**
	 * The actual text of the caption
	 */
	private String caption;
	
	/**
	 * Constructor
	 * 
	 * @param flipper
	 * @param imageView
	 * @param captionView
	 * @param imageUrl
	 * @param caption
	 */
	public ImageLoadCallback(ViewFlipper flipper, ImageView imageView, TextView captionView, String imageUrl, String caption)
	{
		this.flipper = flipper;
		this.imageView = imageView;
		this.captionView = captionView;
		this.imageUrl = imageUrl;
		this.caption = caption;
	}
	
	@Override
	public void handleMessage(BaseActivity activity, Message m)
	{
		// Flipper children: 1 shows the loaded image and 2 shows the failure state.
		int toDisplay = 0;
		
		LoggerModule.getLogger().info("Image [" + imageUrl + "] loaded");

		// The cache key is the URL, and the entry is assumed to be an ImageCacheRef.
		ImageCacheRef ref = (ImageCacheRef)SystemManager.getInstance().getImageModule().getImageCache().lookup(imageUrl);
		
		if (ref != null)
		{
			// A fresh full-size drawable is stored in the static field, so recycleDrawable can
			// free it later from any instance.
			loadedDrawable = ref.createDrawable(activity);
		}
		
		// A missing entry, or a drawable that was already recycled and cannot be drawn, shows the
		// failure state.
		if (ref == null || loadedDrawable == null || loadedDrawable.isRecycled())
		{
			toDisplay = 2;
			LoggerModule.getLogger().error("No valid reference for image [" + imageUrl + "]");
		}
		else
		{
			imageView.setImageDrawable(loadedDrawable);
			
			if (captionView != null)
			{
				// The caption is set only on success, and captionView may be null.
				captionView.setText(caption);
			}
			
			toDisplay = 1;
		}
		
		flipper.setDisplayedChild(toDisplay);
	}
	
	
	/**
	 * Recycle the image that is currently floating around if need be
	 */
	public static void recycleDrawable()
	{
		if (loadedDrawable != null)
		{
			// Frees the bitmap's native memory. The field keeps the drawable, which later shows as
			// recycled.
			loadedDrawable.getBitmap().recycle();
			System.gc();
		}
	}
}
