/*
 * Holds one latitude/longitude pair as doubles, both zero by default, and can build one from a
 * two-element JSON array.
 */
package com.dorveza.dravevan.maps;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

public class DraveVanMapCoordinates implements Serializable {

    private double latitude = 0;

    private double longitude = 0;

    public DraveVanMapCoordinates() {
    }

    public DraveVanMapCoordinates(double lat, double lng) {
        this.latitude = lat;
        this.longitude = lng;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    /**
     * True only when both values are strictly above zero, so the default 0/0 pair and any negative
     * latitude or longitude count as not valid.
     */
    public boolean isValid() {
        return latitude > 0 && longitude > 0;
    }

    public static DraveVanMapCoordinates fromJsonArray(JSONArray array) {

        DraveVanMapCoordinates coordinates = null;

        // Any length other than two yields null. Index 0 becomes latitude and index 1 longitude,
        // so [48.1, 11.5] gives latitude 48.1. A non-numeric entry is swallowed by the catch and
        // also leaves null.
        if (array.length() == 2) {
            try {
                coordinates = new DraveVanMapCoordinates(array.getDouble(0), array.getDouble(1));
            } catch (JSONException exception) {
            }
        }

        return coordinates;
    }

}
