package com.cyvotia.app390133.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app390133.config.AdEvent;
import com.cyvotia.app390133.section.SectionClickListener;

/**
 * Section click handler that closes the current activity instead of opening a section.
 */
public final class ActivityFinisher extends SectionClickListener {

	public ActivityFinisher(final Activity activity, final View adView) {
		super(activity, adView);
	}

	@Override
	protected final void openSection(final AdEvent adEvent,
			final int currentIndex) {
		// The clicked index becomes the result code returned to the starting activity; adEvent is
		// ignored.
		activity.setResult(currentIndex);
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
