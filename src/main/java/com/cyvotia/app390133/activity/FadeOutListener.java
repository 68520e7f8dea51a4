/*
 * Animation listener that acts only when the animation it is attached to ends, setting the given
 * view INVISIBLE; its start and repeat callbacks do nothing.
 */
package com.cyvotia.app390133.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the faded view once its fade-out animation ends.
 */
final class FadeOutListener implements Animation.AnimationListener
{
    private VideoViewActivityNew activity;

    private View view;

    FadeOutListener(VideoViewActivityNew activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // INVISIBLE rather than GONE keeps the view's layout space, so neighbouring views do not
        // shift when it fades.
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {

    }

    @Override
    public final void onAnimationStart(Animation animation)
    {

    }
}
