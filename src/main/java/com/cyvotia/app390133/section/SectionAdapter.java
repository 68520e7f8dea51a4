/*
 * Feeds a list view with the configured sections, one row per section, showing its name and an
 * icon decoded from the app's assets. The constructor copies the config's sections map values into
 * a list once. Rows therefore follow that snapshot and the map's value order, and getItemId is
 * simply the row position. Rows are recycled by keeping a ViewHolder as the view's tag, so lookups
 * by id happen only when a new row is inflated.
 */
package com.cyvotia.app390133.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.config.Section;
import com.cyvotia.app390133.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List sections;
	
	public SectionAdapter(Activity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.sections = new ArrayList(SystemManager.getInstance().getConfigModule().getConfig().getSections().values());
	}
	
	public final int getCount() {
		return this.sections.size();
	}

	public final Object getItem(int position) {
		return this.sections.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}	

	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.section_entry, null);
		
			holder = new ViewHolder();
			holder.icon = (ImageView)convertView.findViewById(R.id.sectionIcon);
			holder.name = (TextView)convertView.findViewById(R.id.sectionName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		Section section = (Section)this.sections.get(position);
		holder.name.setText(section.getName());
		// This is cleared first so that a recycled row does not keep the previous section's icon
		// when this section has none or its asset cannot be opened.
		holder.icon.setImageDrawable(null);
		if(section.getIcon() != null) {
			InputStream stream = null;
			try {
				// Icons are looked up under tabbar_images/ in the assets. A missing file is logged
				// through ErrorReporter and the row shows no icon.
				stream = this.activity.getAssets().open("tabbar_images/"+section.getIcon());
				Bitmap bitmap = BitmapFactory.decodeStream(stream);
				holder.icon.setImageBitmap(bitmap);
			} catch (IOException ioe) {
				ErrorReporter.logException(ioe);
			} finally {
				if(stream != null) {					
					try {
						stream.close();
					} catch (IOException e) {
						ErrorReporter.logException(e);
					}
				}
			}
		}
		
		convertView.setTag(holder);
		
		return convertView;		
	}
	
}
