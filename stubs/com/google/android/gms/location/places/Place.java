// Stand-in for Google Play services (com.google.android.gms.location.places.Place), in the
// one-letter names the app calls: b() id, c() address, d() viewport, e() name, f() LatLng,
// g() attributions, h() website.
package com.google.android.gms.location.places;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public interface Place {
    String b();

    CharSequence c();

    LatLngBounds d();

    CharSequence e();

    LatLng f();

    CharSequence g();

    Uri h();
}
