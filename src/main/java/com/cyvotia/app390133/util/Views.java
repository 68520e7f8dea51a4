/*
 * Picks an id for a new child view: one more than the largest id among a ViewGroup's direct
 * children.
 */
package com.cyvotia.app390133.util;

import android.view.View;
import android.view.ViewGroup;

public final class Views {
    public static int nextViewId(View view) {
        if (view instanceof ViewGroup) {
            // Starting at 0 ignores children without ids (View.NO_ID is -1), so an empty group
            // gives 1.
            int nextId = 0;
            ViewGroup group = (ViewGroup)view;
            int childCount = group.getChildCount();
            for(int i = 0; i < childCount; i++) {
                int childId = group.getChildAt(i).getId();
                if (childId > nextId)
                    nextId = childId;
            }
            // Prevents overflow: if a child already has Integer.MAX_VALUE, that value is returned
            // unchanged.
            if(nextId < Integer.MAX_VALUE) {
                nextId++;
            }
            return nextId;
        }
        // A view that is not a ViewGroup has no children to scan, so it gets Integer.MAX_VALUE.
        return Integer.MAX_VALUE;
    }
}
