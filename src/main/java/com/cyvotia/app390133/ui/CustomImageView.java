/*
 * ImageView that calls a registered OnLayoutListener after each layout pass, first recording the
 * new bounds whenever they changed. With no listener set, layout behaves exactly as in ImageView.
 */
package com.cyvotia.app390133.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

	private final Rect bounds = new Rect();
    private OnLayoutListener listener;

	public CustomImageView(final Context context, final AttributeSet set) {
		super(context, set);
	}

	public CustomImageView(final Context context, final AttributeSet set,
			final int defStyle) {
		super(context, set, defStyle);
	}

	@Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Bounds are updated only while a listener is registered.
		if (listener != null) {
			if (changed) {
				bounds.left = left;
				bounds.top = top;
				bounds.right = right;
				bounds.bottom = bottom;
			}
			// The listener is called on every layout, changed or not.
			listener.onLayout();
		}
	}

	public final void setOnLayoutListener(final OnLayoutListener listener) {
		this.listener = listener;
	}

	public interface OnLayoutListener {
		void onLayout();
	}
}
