package com.cyvotia.app390133.image.decoder;

import android.graphics.Bitmap;

import com.cyvotia.app390133.loader.AbstractResult;

/**
 * The wrapper for the bitmap when creating it from the provider
 * 
 */
public final class BitmapResult extends AbstractResult
{
	/**
	 * The bitmap that we attempted to instantiate
	 */
	private Bitmap bitmap;

	/**
	 * Return the bitmapped object.
	 * @return the bitmap
	 */
	public Bitmap getBitmap() {
		// Null unless decoding succeeded.
		return bitmap;
	}

	/**
	 * Ownership passes to ImageCacheRef, which recycles it after writing.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
