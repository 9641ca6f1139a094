// Stand-in for Google Play services (com.google.android.gms.location.places.Places): c is the
// GEO_DATA_API a client is built with, e is the GeoDataApi.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class Places {
    public static final Api<Void> c = new Api<>("Places.GEO_DATA_API");
    public static final GeoDataApi e = new GeoDataApi();

    private Places() {
    }
}
