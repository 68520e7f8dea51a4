/*
 * Resizes bitmaps to a density-scaled box and decodes bitmaps from files. scaleBitmap reads
 * display metrics from the SystemManager display module; without metrics it uses density 1 and the
 * raw pixel sizes.
 */
package com.cyvotia.app390133.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app390133.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Bitmaps
{

	public static final Bitmap scaleBitmap(Bitmap src, int width, int height) {
		int srcWidth=0;
		int srcHeight=0;
		float density = 1;

		srcWidth = src.getWidth();
		srcHeight = src.getHeight();

		// With metrics present, the source size is taken at screen density, so the ratios below
		// compare scaled sizes.
		if(SystemManager.getInstance().getDisplayModule().getMetrics()!=null) {
			density = SystemManager.getInstance().getDisplayModule().getMetrics().density;
			srcWidth = src.getScaledWidth(SystemManager.getInstance().getDisplayModule().getMetrics());
			srcHeight = src.getScaledHeight(SystemManager.getInstance().getDisplayModule().getMetrics());
		}

		// The requested size is in density-independent units; for example, 100 at density 1.5
		// gives ceil(150.0) = 150 pixels.
		int targetWidth = (int)Math.ceil(((float)width)*density);
		int targetHeight = (int)Math.ceil(((float)height)*density);		

		// Shrink the target edge along the source's shorter side by the width/height ratio
		if(srcWidth > srcHeight) {
			float ratio = (float)srcWidth / srcHeight;
			// For a 200x100 source, ratio 2 turns a 150x150 target into 150x75.
			targetHeight = (int)(targetHeight / ratio);
		} else if(srcHeight > srcWidth) {
			float ratio = (float)srcWidth / srcHeight;
			// For a 100x200 source, ratio 0.5 turns a 150x150 target into 75x150; a square source
			// skips both branches.
			targetWidth = (int)(targetWidth * ratio);
		}

		return Bitmap.createScaledBitmap(src, targetWidth, targetHeight, true);
	}

	public static final Bitmap loadBitmap(File file) throws IOException
	{
		InputStream in = null;
		Bitmap bitmap = null;

		try
		{
			// A missing file returns null without opening a stream, and BitmapFactory also yields
			// null for data it cannot decode.
			if(file.exists())
			{
				in = new FileInputStream(file);
				bitmap = BitmapFactory.decodeStream(in);
			}
		}
		finally
		{
			// Closes the stream even when decoding throws; a failure to close propagates as
			// IOException.
			if(in != null)
			{
				in.close();
			}
		}

		return bitmap;
	}

}
