/*
 * BitmapDrawable that keeps its bitmap and skips drawing when that bitmap is null or recycled,
 * because drawing a recycled bitmap makes Canvas throw. isRecycled reports the same condition.
 */
package com.cyvotia.app390133.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {
	private Bitmap bitmap;

	public SafeBitmapDrawable(final Resources resources, final Bitmap bitmap) {
		super(resources, bitmap);
		this.bitmap = bitmap;
	}

	@Override
    public void draw(final Canvas canvas) {
		if( bitmap != null && !bitmap.isRecycled() ) {
			super.draw(canvas);
		}
	}

	public final boolean isRecycled() {
		return bitmap == null || bitmap.isRecycled();
	}	
	
}
