/*
 * Gets one location fix for a caller. requestLocation connects a Google Play services client,
 * subscribes to fused location updates once connected, and starts a ten-second timer. A location,
 * a connection failure or suspension, or the timeout each end in deliverLocation. That method
 * disconnects the client, cancels the timer and hands the fix, or null, to the listener. A static
 * request id, overwritten by each new helper, lets only the most recently constructed helper
 * report. getLastKnownLocation is a separate static lookup of the newest cached fix.
 */
package com.dorveza.dravevan.helpers;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.UUID;

public class LocationHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    /**
     * Wait of 10000 ms before the timeout delivers null.
     */
    private static int timeoutMillis = 10000;
    public interface OnGetLocationListener {
        void onLocationRequestStarted();
        void onLocationReceived(Location loc);
    }

    /**
     * Built in requestLocation with new Handler(), so it binds to the calling thread's Looper and
     * needs one there. Message what 0 is used both for sending and for removing.
     */
    Handler timeoutHandler;

    private OnGetLocationListener listener = null;

    public LocationHelper(Activity context) {
        apiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        locationRequest = LocationRequest.create();
        locationRequest.setInterval(10000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        // Each constructor overwrites the shared static id and keeps its own copy. Building a
        // second helper therefore makes the first one stale: it still disconnects, but its
        // listener is no longer called.
        requestId = UUID.randomUUID().toString();
        pendingRequestId = requestId;
    }

    private void setListener(OnGetLocationListener listener) {
        this.listener = listener;
    }

    // Returns the most recent last known fix of the network, GPS and passive providers.
    public static Location getLastKnownLocation(Context context) {
        LocationManager lm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        try {
            Location netLoc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            Location gpsLoc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location passiveLoc = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            // A missing fix counts as time 0. With passive 100, gps 90, net 120, passive is not
            // newer than net, so net is returned. On ties, or when all are missing, the GPS fix
            // (possibly null) is returned.
            long passiveTime = passiveLoc == null ? 0 : passiveLoc.getTime();
            long gpsTime = gpsLoc == null ? 0 : gpsLoc.getTime();
            long netTime = netLoc == null ? 0 : netLoc.getTime();
            Location toRet = gpsLoc;
            if(passiveTime > gpsTime && passiveTime > netTime) toRet = passiveLoc;
            else if(netTime > gpsTime) toRet = netLoc;
            return toRet;
        }
        catch(SecurityException e) {
            String message = (e != null && e.getMessage() != null) ? e.getMessage() : "";
            LogHelper.logError(LocationHelper.class.getName(), message + "Location Permission not granted");
        }
        return null;
    }

    private static String requestId = "";
    private String pendingRequestId = "";

    // Only the most recently created helper delivers its result.
    private boolean isRequestCurrent() {
        return requestId.equalsIgnoreCase(pendingRequestId);
    }

    private void deliverLocation(Location loc) {
        synchronized (requestId) {
            apiClient.disconnect();
            if(timeoutHandler != null)
                timeoutHandler.removeMessages(0);
            // Disconnecting and cancelling the timer happen even for a stale helper; only the
            // listener call is skipped.
            if (!isRequestCurrent())
                return;
            if (listener != null)
                listener.onLocationReceived(loc);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LogHelper.log("LocationHelper", "connection failed");
        deliverLocation(null);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Updates arrive at onLocationChanged because this object is passed as the listener.
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int i) {
        deliverLocation(null);
        LogHelper.log("LocationHelper", "connection suspended");
    }

    @Override
    public void onLocationChanged(Location location) {
        LogHelper.log("LocationHelper", "location is null? " + (location == null) + "");
        deliverLocation(location);
    }

    /**
     * The listener is told that the request started before the client connects. With a null
     * listener the request still runs, but its result is dropped.
     */
    public void requestLocation(OnGetLocationListener listener) {
        setListener(listener);
        if (listener != null)
            listener.onLocationRequestStarted();
        apiClient.connect();
        timeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                deliverLocation(null);
            }
        };
        timeoutHandler.sendEmptyMessageDelayed(0, timeoutMillis);
    }
}
