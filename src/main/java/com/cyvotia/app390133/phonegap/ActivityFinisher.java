package com.cyvotia.app390133.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app390133.config.Section;
import com.cyvotia.app390133.section.SectionClickListener;

/**
 * Section click handler that closes the current activity instead of opening a section.
 */
public final class ActivityFinisher extends SectionClickListener {

	public ActivityFinisher(final Activity activity, final View adView) {
		super(activity, adView);
	}

	@Override
	protected final void openSection(final Section section,
			final int currentIndex) {
		// RESULT_FIRST_USER plus the clicked index becomes the result code returned to the starting
		// activity, so index 0 differs from RESULT_CANCELED (back); section is ignored.
		activity.setResult(Activity.RESULT_FIRST_USER + currentIndex);
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
