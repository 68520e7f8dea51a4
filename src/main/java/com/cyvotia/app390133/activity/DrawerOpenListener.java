/*
 * When the sliding drawer finishes opening, passes the image view and the Rect given at
 * construction to MainActivity.expandTouchRect, so the touch area tied to that view is computed
 * again after each open. DrawerCloseListener does the same when the drawer closes.
 */
package com.cyvotia.app390133.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app390133.ui.CustomImageView;

final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener
{
    private MainActivity             activity;

    private CustomImageView          view;

    private Rect                     bounds;

    DrawerOpenListener(MainActivity activity, CustomImageView view,
            Rect bounds)
    {
        this.activity = activity;
        this.view = view;
        this.bounds = bounds;
    }

    @Override
    public final void onDrawerOpened()
    {
        MainActivity.expandTouchRect(view, bounds);
    }
}
