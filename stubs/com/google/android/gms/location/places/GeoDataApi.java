// Stand-in for Google Play services (com.google.android.gms.location.places.GeoDataApi): there is
// no Places service, so an autocomplete query succeeds with no predictions and a place lookup
// answers NOT_FOUND.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Collections;

public final class GeoDataApi {
    private static final int NOT_FOUND = 9011;

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        return new PendingResult<>(new PlaceBuffer(new Status(NOT_FOUND, "Place not found"),
                Collections.<Place>emptyList()));
    }

    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                         LatLngBounds bounds, AutocompleteFilter filter) {
        return new PendingResult<>(new AutocompletePredictionBuffer(new Status(0),
                Collections.<AutocompletePrediction>emptyList()));
    }
}
