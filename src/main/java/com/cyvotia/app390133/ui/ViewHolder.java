package com.cyvotia.app390133.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app390133.feed.components.Entity;

/**
 * Keeps the child views of a feed row or section row, stored as the row's tag.
 */
public final class ViewHolder {
	public Entity entity;
	public ViewGroup row;
	public TextView title;
	public TextView description;
	public TextView authorName;
	public TextView pubDate;
	public TextView name;
	public ImageView audioIcon;
	public ImageView geoIcon;
	public ImageView movieIcon;
	public ImageView thumbnail;
	public ImageView icon;
}
