// Stand-in for Google Play services maps (com.google.android.gms.maps.UiSettings): the map's
// gesture and control switches, kept by the one-letter names the app sets them with.
package com.google.android.gms.maps;

public final class UiSettings {
    private final boolean[] switches = {true, true, true, true, true};

    public void a(boolean enabled) {
        switches[0] = enabled;
    }

    public void b(boolean enabled) {
        switches[1] = enabled;
    }

    public void c(boolean enabled) {
        switches[2] = enabled;
    }

    public void d(boolean enabled) {
        switches[3] = enabled;
    }

    public void e(boolean enabled) {
        switches[4] = enabled;
    }
}
