// Stand-in for the Google Maps v1 add-on's MapView: plain, not a map renderer; keeps overlays, centre, span and zoom-control flag.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Map view holding its overlays and the point it is centred on. */
public class MapView extends FrameLayout {
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController();
    private boolean builtInZoomControls;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    public boolean hasBuiltInZoomControls() {
        return builtInZoomControls;
    }

    public GeoPoint getMapCenter() {
        return controller.center;
    }

    public int getLatitudeSpan() {
        return controller.latSpanE6;
    }

    public int getLongitudeSpan() {
        return controller.lonSpanE6;
    }
}
