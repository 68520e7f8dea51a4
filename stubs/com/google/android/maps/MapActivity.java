// Stand-in for the Google Maps v1 add-on's MapActivity: a plain Activity, no map services.
package com.google.android.maps;

import android.app.Activity;

/** Activity that hosts a MapView. */
public abstract class MapActivity extends Activity {
    protected abstract boolean isRouteDisplayed();
}
