// Stand-in for Google Play services (com.google.android.gms.location.FusedLocationProviderApi):
// there is no fused provider. A requested fix comes from the setting "stubs.location" (a system
// property "latitude,longitude"), else from the newest last known location of the device's
// LocationManager; it is delivered once on the main thread. With neither, no fix arrives.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public final class FusedLocationProviderApi {

    public void requestLocationUpdates(final GoogleApiClient client, LocationRequest request,
                                       final LocationListener listener) {
        final Location location = currentLocation(client.getContext());
        if (location == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (client.isConnected()) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    private static Location currentLocation(Context context) {
        String setting = System.getProperty("stubs.location");
        if (setting != null && setting.contains(",")) {
            String[] parts = setting.split(",");
            Location location = new Location("fused");
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setTime(System.currentTimeMillis());
            return location;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            try {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            } catch (SecurityException e) {
                // no permission for this provider: skip it
            }
        }
        return newest;
    }
}
