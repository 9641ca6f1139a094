// Stand-in for Google Play services (com.google.android.gms.location.places.Places): the
// GEO_DATA_API a client is built with and its GeoDataApi.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class Places {
    public static final Api<Void> GEO_DATA_API = new Api<>("Places.GEO_DATA_API");
    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() {
    }
}
