/*
 * Opens the section tapped in a section list. It closes the sliding drawer if the activity has
 * one, and reloads the ad through the ad module when an ad view was given. It then hands the
 * section's id, name and view id to the action router. Positions index a copy of the configured
 * section values taken at construction, in the same map order SectionAdapter uses.
 */
package com.cyvotia.app390133.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.activity.BaseActivity;
import com.cyvotia.app390133.module.ViewSwitcherModule;
import com.cyvotia.app390133.config.Section;

import java.util.ArrayList;
import java.util.List;

public class SectionClickListener implements AdapterView.OnItemClickListener {
	protected Activity activity;
	private List sections;
	private View adView;
	
	/**
	 * Constructs the SectionClickListener and sets the parent activity
	 * @param activity the parent activity
	 */
	public SectionClickListener(Activity activity, View adView) {
		this.activity = activity;		
		this.sections = new ArrayList(SystemManager.getInstance().getConfigModule().getConfig().getSections().values());
		this.adView = adView;
	}
	
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		SlidingDrawer slider = (SlidingDrawer)activity.findViewById(R.id.slider);
		if(slider != null) {
			slider.close();
		}
		if(adView != null) {
			SystemManager.getInstance().getAdModule().loadAd(adView, null);
		}
		// The cast requires every configured section value to be a Section.
		openSection((Section)sections.get(position), position);
	}
	
	protected void openSection(Section section, int position) {
		// The activity must be a BaseActivity, or this cast throws ClassCastException.
		BaseActivity baseActivity = (BaseActivity)activity;
		int viewId = ViewSwitcherModule.viewIdFor(section.getType());
		SystemManager.getInstance().getActionRouter().openAction(baseActivity, section.getId(), section.getName(), viewId);
	}
}
