/*
 * Opens AlbumImageActivity for the clicked thumbnail. The entity's image URL is passed as the
 * "url" extra and its title as the "caption" extra.
 */
package com.cyvotia.app390133.album.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app390133.activity.AlbumImageActivity;
import com.cyvotia.app390133.album.ThumbnailAdapter;
import com.cyvotia.app390133.feed.components.Entity;

/**
 * Start up an album view activity when someone clicks on a thumbnail.
 * 
 */
public final class AlbumItemClickListener implements AdapterView.OnItemClickListener
{
	/**
	 * The containing context.
	 */
	private Context context;
	
	/**
	 * Constructor
	 * @param context
	 */
	public AlbumItemClickListener(Context context)
	{
		this.context = context;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id)
	{
		// The parent's adapter must be a ThumbnailAdapter or this cast throws. The click position
		// then indexes its entry list directly.
		ThumbnailAdapter adapter  = (ThumbnailAdapter)parent.getAdapter();
		Entity entity = (Entity)adapter.getEntries().get(position);
		Intent i = new Intent(context, AlbumImageActivity.class);
		i.putExtra("url", entity.getImageUrl());
		i.putExtra("caption", entity.getTitle());
		// Launches from the context given at construction, not from the clicked view's context.
		context.startActivity(i);
	}
}
