package com.dorveza.dravevan.apiclients;

/**
 * Completes a typed text to places (street, area, landmark) near the last known location, the
 * same way and with the same result as the locality completion, from the places endpoint.
 */
public class LocationApiGetGoogleApiAutoComplete extends LocalityApiCustomAutoComplete {

    public LocationApiGetGoogleApiAutoComplete() {
        super("places/autocomplete");
    }
}
