// Stand-in for Google Play services (com.google.android.gms.location.places.Place).
package com.google.android.gms.location.places;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public interface Place {
    String getId();

    CharSequence getAddress();

    LatLngBounds getViewport();

    CharSequence getName();

    LatLng getLatLng();

    CharSequence getAttributions();

    Uri getWebsiteUri();
}
