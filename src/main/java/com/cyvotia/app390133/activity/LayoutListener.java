/*
 * On each layout pass of the custom image view, passes that view and the Rect given at
 * construction to MainActivity.expandTouchRect. The drawer listeners make the same call when the
 * drawer opens or closes.
 */
package com.cyvotia.app390133.activity;

import android.graphics.Rect;

import com.cyvotia.app390133.ui.CustomImageView;
import com.cyvotia.app390133.ui.CustomImageView.OnLayoutListener;

final class LayoutListener implements OnLayoutListener
{
    private MainActivity    activity;

    private CustomImageView view;

    private Rect            bounds;

    LayoutListener(MainActivity activity, CustomImageView view, Rect bounds)
    {
        this.activity = activity;
        this.view = view;
        this.bounds = bounds;
    }

    @Override
    public final void onLayout()
    {
        MainActivity.expandTouchRect(view, bounds);
    }
}
