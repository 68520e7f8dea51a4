// Stand-in for the Google Maps v1 add-on's MapController: plain, keeps the centre and span it is given.
package com.google.android.maps;

/** Moves a MapView: records the centre and the span asked for. */
public class MapController {
    GeoPoint center;
    int latSpanE6, lonSpanE6;

    public void animateTo(GeoPoint point) {
        center = point;
    }

    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        this.latSpanE6 = latSpanE6;
        this.lonSpanE6 = lonSpanE6;
    }
}
