/*
 * Builds fixed-size image cells for an album grid. The constructor reads the thumbnail width and
 * height from config and scales them by screen density. createView then makes each cell a bare
 * ImageView of that size. No holder setup or entity binding is done here, and findImageView
 * returns the cell itself.
 */
package com.cyvotia.app390133.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.album.callback.ContextMessageCallback;
import com.cyvotia.app390133.feed.FeedAdapter;
import com.cyvotia.app390133.feed.components.Entity;
import com.cyvotia.app390133.ui.ViewHolder;

/**
 * Ensure a single implementation of thumbnails for views that need it.
 * 
 */
public final class ThumbnailAdapter extends FeedAdapter
{
	private int thumbnailWidth;
	private int thumbnailHeight;

	/**
	 * Create the adapter
	 * @param context the application context
	 * @param handlerCallback the message handler
	 */
	public ThumbnailAdapter(Context context, ContextMessageCallback handlerCallback)
	{
		super(context, handlerCallback);
		
		// Config values are in density-independent units and default to 64 each.
		thumbnailWidth = SystemManager.getInstance().getConfigModule().getConfigManager().getInt("image.thumbnail.width", 64);
		thumbnailHeight = SystemManager.getInstance().getConfigModule().getConfigManager().getInt("image.thumbnail.height", 64);
		
		float density = SystemManager.getInstance().getDisplayModule().getMetrics().density;
		
		// Converts to pixels, for example 64 at density 1.5 gives 96; the cast truncates, so 64 at
		// 1.33 gives 85.
		thumbnailWidth = (int) (thumbnailWidth * density);
		thumbnailHeight = (int) (thumbnailHeight * density);
	}
	
	@Override
	public View createView(LayoutInflater inflater)
	{
		ImageView view;
		view = new ImageView(context);
		// AbsListView.LayoutParams is the type an AbsListView parent expects for its children.
		view.setLayoutParams(new AbsListView.LayoutParams(thumbnailWidth, thumbnailHeight));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// This padding is 5 raw pixels, not density-scaled, and sits inside the scaled cell size.
		view.setPadding(5, 5, 5, 5);
		return view;
	}

	@Override
	public void initHolder(View newView, ViewHolder holder)
	{
		// nothing to do
	}
	
	@Override
	public void bindEntity(ViewHolder holder, Entity entity)
	{
		// nothing to do
	}
	
	@Override
	public ImageView findImageView(View v)
	{
		// The cast holds only for views made by createView; any other view throws
		// ClassCastException.
		return (ImageView)v;
		
	}
}
