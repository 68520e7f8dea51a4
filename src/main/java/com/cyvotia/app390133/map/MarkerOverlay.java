package com.cyvotia.app390133.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Map overlay holding OverlayItem markers in insertion order.
 */
public final class MarkerOverlay extends ItemizedOverlay {
	private final ArrayList items = new ArrayList();

	public MarkerOverlay(final Drawable drawable) {
		// boundCenterBottom anchors each marker's bottom centre on its map point.
		super(boundCenterBottom(drawable));
		// Populated empty, so the overlay can be drawn or touched before the first add.
		populate();
	}

	public final void addItem(final OverlayItem item) {
		items.add(item);
		// populate() must follow each add so the overlay re-reads size() and createItem().
		populate();

	}

	@Override
    protected final OverlayItem createItem(final int i) {
		// Index i matches insertion order in items.
		return (OverlayItem) items.get(i);
	}

	public final int size() {
		return items.size();
	}
}
