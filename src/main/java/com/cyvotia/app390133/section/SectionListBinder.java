/*
 * Wires the activity's section list view to a new SectionAdapter and the caller's click listener.
 */
package com.cyvotia.app390133.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app390133.R;

public final class SectionListBinder {
	public static final void bindSectionList(Activity activity, SectionClickListener clickListener) {
		// Find the list view and attach the list adapter.
		ListView listView = (ListView)activity.findViewById(R.id.section_list);
		// The adapter is held in a static field and replaced on each bind.
		adapter = new SectionAdapter(activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(clickListener);
	}
	
	private static SectionAdapter adapter;
}
