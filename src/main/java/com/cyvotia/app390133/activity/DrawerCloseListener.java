/*
 * When the sliding drawer finishes closing, passes the image view and the Rect given at
 * construction to MainActivity.expandTouchRect, so the touch area tied to that view is computed
 * again after each close. DrawerOpenListener does the same when the drawer opens.
 */
package com.cyvotia.app390133.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app390133.ui.CustomImageView;

final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener
{
    private MainActivity             activity;

    private CustomImageView          view;

    private Rect                     bounds;

    DrawerCloseListener(MainActivity activity, CustomImageView view,
            Rect bounds)
    {
        this.activity = activity;
        this.view = view;
        this.bounds = bounds;
    }

    @Override
    public final void onDrawerClosed()
    {
        MainActivity.expandTouchRect(view, bounds);
    }
}
