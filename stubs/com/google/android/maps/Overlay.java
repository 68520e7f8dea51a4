// Stand-in for the Google Maps v1 add-on's Overlay: plain base class, draws nothing.
package com.google.android.maps;

/** Something laid over a MapView. */
public abstract class Overlay {
}
