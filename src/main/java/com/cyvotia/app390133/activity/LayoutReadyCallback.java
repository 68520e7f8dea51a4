/*
 * Once an ad has loaded, adds the activity's ad view to the given layout and makes that layout
 * visible. It then increases the main content flipper's bottom margin so the content sits above
 * the ad.
 */
package com.cyvotia.app390133.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.ads.AdCallback;
import com.cyvotia.app390133.util.Dimens;

final class LayoutReadyCallback implements AdCallback
{
    private MainActivity     activity;

    private LinearLayout     layout;

    LayoutReadyCallback(MainActivity activity, LinearLayout layout)
    {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onLoaded()
    {
        layout.addView(activity.adView);
        layout.setVisibility(View.VISIBLE);

        ViewGroup content = (ViewGroup) activity
                .findViewById(R.id.main_content_flipper);

        // The cast requires the flipper's layout params to be FrameLayout params. setLayoutParams
        // is called afterwards so that the changed margin takes effect.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content
                .getLayoutParams();

        // The margin grows by 50 dp converted to pixels, and each call adds a further 50 dp.
        lp.bottomMargin += Dimens.dpToPx(50);
        content.setLayoutParams(lp);
    }
}
