/*
 * Makes the given view visible as soon as the animation starts, so an appearing animation is seen
 * from its first frame. End and repeat events do nothing.
 */
package com.cyvotia.app390133.activity;

import android.view.View;
import android.view.animation.Animation;

final class ShowOnAnimationStartListener implements Animation.AnimationListener
{
    private VideoViewActivityNew activity;

    private View view;

    ShowOnAnimationStartListener(VideoViewActivityNew activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {

    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {

    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        view.setVisibility(View.VISIBLE);
    }
}
