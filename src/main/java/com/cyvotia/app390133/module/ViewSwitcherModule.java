/*
 * Switches the main ViewFlipper to the child with a given view id, fading between children.
 * initialize succeeds only when started with an Activity whose layout holds the flipper; if the
 * flipper was missing then, it is looked up again on demand. viewIdFor maps a content kind name to
 * the view id to show.
 */
package com.cyvotia.app390133.module;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app390133.R;

import java.util.Map;
import java.util.TreeMap;

public final class ViewSwitcherModule extends ModuleBase {

    private static final Map<String, Integer> viewIds;
    private Activity activity;
    private ViewFlipper flipper;

    static {
        viewIds = new TreeMap<String, Integer>();
        viewIds.put("album", R.id.albumview);
        viewIds.put("rss", R.id.feedview);
        // message and html map to negative numbers instead of layout ids.
        viewIds.put("message", -101);
        viewIds.put("html", -100);
    }

    @Override
    protected boolean initialize(Context context) {
        // For a non-Activity context or a layout without the flipper this returns false, so
        // ModuleBase treats the module as not started.
        boolean ret = false;
        if (context instanceof Activity) {
            activity = (Activity) context;
            flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
            if (flipper != null) {
                flipper.setInAnimation(context, android.R.anim.fade_in);
                flipper.setOutAnimation(context, android.R.anim.fade_out);
            }
            ret = (flipper != null);
        }
        return ret;
    }

    public View showView(int id) {
        // null reaches the varargs parameter as a null array, so the view's existing tag is left
        // alone.
        return showViewWithArgs(id, null);
    }

    public View showViewWithArgs(int id, Object... args) {
        ensureFlipper();
        View view;
        view = flipper.findViewById(id);
        if (args != null) {
            view.setTag(args);
        }
        // The view's position among the flipper's children decides which child is displayed.
        int idx = flipper.indexOfChild(view);
        LoggerModule.getLogger().info("Showing view " + id + " at index " + idx);
        flipper.setDisplayedChild(idx);
        return view;
    }

    public static int viewIdFor(String info) {
        // For example, album gives R.id.albumview, while null or video gives R.id.feedview.
        return info != null && viewIds.containsKey(info)
                ? viewIds.get(info).intValue()
                : R.id.feedview; // For missing or unknown info - show feed view as fallback.
    }

    private void ensureFlipper() {
        // The lookup is retried only when an Activity was stored but the flipper was not found.
        if (flipper == null && activity != null) {
            flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
        }
    }
}
