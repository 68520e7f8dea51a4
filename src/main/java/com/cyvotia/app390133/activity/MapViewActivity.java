/*
 * Shows one location on a Google Maps MapView. It parses the "long" and "lat" extras as decimal
 * degrees, converts them to micro-degrees for a GeoPoint, centres and zooms the map there, and
 * adds a MarkerOverlay with one item titled by the "caption" extra. The options menu's
 * find-address entry reverse-geocodes the stored coordinates and, when an address comes back,
 * opens it through a geo: URI. A result for request code 9000 finishes the activity.
 */
package com.cyvotia.app390133.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.map.MarkerOverlay;
import com.cyvotia.app390133.util.Addresses;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Map view for a single item on a map.
 */
public class MapViewActivity extends MapActivity {

    // for directions
    private double longitude;
    /**
     * The coordinates are kept as fields so the menu handler can reverse-geocode the same point
     * later.
     */
    private double latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This class extends MapActivity rather than BaseActivity, so it removes the title itself,
        // and the request must come before setContentView or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.feed_map_view);
        MapView mapView = (MapView) findViewById(R.id.feed_map_view);
        mapView.setBuiltInZoomControls(true);

        final String longString = getIntent().getExtras().getString("long");
        final String latString = getIntent().getExtras().getString("lat");
        final String title = getIntent().getExtras().getString("caption");

          // Loading map
        longitude = Double.parseDouble(longString);
        latitude = Double.parseDouble(latString);
        // Multiplying by 1E6 and then calling intValue truncates toward zero; for example,
        // latitude 52.5200123 becomes 52520012.3 and then 52520012.
        Double longitudeE6 = longitude * 1E6;
        Double latitudeE6 = latitude * 1E6;
        // GeoPoint takes latitude first, then longitude.
        GeoPoint myPlace = new GeoPoint(latitudeE6.intValue(),  longitudeE6.intValue()); // create GeoPoint

        List<Overlay> mapOverlays = mapView.getOverlays();

        Drawable markerDrawable = this.getResources().getDrawable(R.drawable.maps_icon);

        MarkerOverlay markerOverlay = new MarkerOverlay(markerDrawable);
        // The caption serves as both the item's title and its snippet.
        OverlayItem item = new OverlayItem(myPlace, title, title);

        mapView.getController().animateTo(myPlace);
        // The spans are in micro-degrees, so 10000 asks for about 0.01 degrees of latitude and of
        // longitude.
        mapView.getController().zoomToSpan(10000, 10000);
        markerOverlay.addItem(item);
        mapOverlays.add(markerOverlay);
    }

    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.map_context_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.mnu_find_address:
                final Geocoder coder = new Geocoder(MapViewActivity.this, Locale.getDefault());
                try {
                    // A maximum of 1 means at most one address comes back.
                    final List<Address> addresses = coder.getFromLocation(latitude, longitude, 1);
					// if there is an address, open it in the maps app
					if(addresses != null && addresses.size() > 0) {
						// With coordinates 0,0 and a q= query, the receiving map app searches for
						// the formatted address text.
						Uri uri = Uri.parse("geo:0,0?q="+Addresses.formatAddress(addresses.get(0)));
						startActivity(new Intent(android.content.Intent.ACTION_VIEW, uri));
					}

                } catch (IOException e) {
                    // A geocoder IOException is only logged, and the menu item still counts as
                    // handled.
                    ErrorReporter.logException(e);
                }
                return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is ignored.
        if(requestCode == 9000) {
            this.finish();
        }
    }
}
