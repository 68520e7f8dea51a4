/*
 * SlidingDrawer whose touch handling is replaced: onTouchEvent logs and returns true, consuming
 * every touch that reaches it without calling SlidingDrawer's own handling. Interception still
 * uses the parent's logic.
 */
package com.cyvotia.app390133.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app390133.module.LoggerModule;

public class CustomSlidingDrawer extends SlidingDrawer {

	public CustomSlidingDrawer(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomSlidingDrawer(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

	@Override
    public boolean onTouchEvent(final MotionEvent event) {
		LoggerModule.getLogger().info("CustomSlidingDrawer touched");
		return true;
	}
}
