// Stand-in for Google Play services (com.google.android.gms.location.places.PlaceBuffer):
// a() release, b() status, get(i) a place.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public final class PlaceBuffer {
    private final Status status;
    private final List<Place> places;

    PlaceBuffer(Status status, List<Place> places) {
        this.status = status;
        this.places = new ArrayList<>(places);
    }

    public void a() {
        places.clear();
    }

    public Status b() {
        return status;
    }

    public Place get(int index) {
        return places.get(index);
    }
}
