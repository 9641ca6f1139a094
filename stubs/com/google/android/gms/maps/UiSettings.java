// Stand-in for Google Play services maps (com.google.android.gms.maps.UiSettings): the map's
// control switches the app sets: zoom controls, compass, my-location button, indoor level
// picker and map toolbar.
package com.google.android.gms.maps;

public final class UiSettings {
    private final boolean[] switches = {true, true, true, true, true};

    public void setZoomControlsEnabled(boolean enabled) {
        switches[0] = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        switches[1] = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        switches[2] = enabled;
    }

    public void setIndoorLevelPickerEnabled(boolean enabled) {
        switches[3] = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        switches[4] = enabled;
    }
}
