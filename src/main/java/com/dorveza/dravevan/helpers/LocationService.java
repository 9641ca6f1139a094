/*
 * Keeps a Google Play services client for location-settings checks tied to MainActivity. It
 * handles connection failures by starting the resolution flow or showing an error dialog, both
 * with request code 101. connect lazily builds the client and must run before
 * checkLocationSettings or disconnect, which use the client directly. Once resolutionInProgress is
 * set in onConnectionFailed, connect stops reconnecting.
 */
package com.dorveza.dravevan.helpers;

import android.app.Dialog;
import android.content.IntentSender;

import com.dorveza.dravevan.MainActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

public class LocationService implements GoogleApiClient.OnConnectionFailedListener {
    private GoogleApiClient apiClient;
    private LocationSettingsRequest.Builder settingsBuilder;
    private MainActivity activity;
    private boolean resolutionInProgress = false;

    public LocationService(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Ignores further failures while a resolution or error dialog has already been started.
        if (!resolutionInProgress) {
            if (connectionResult.hasResolution()) {
                try {
                    resolutionInProgress = true;
                    connectionResult.startResolutionForResult(activity, 101);
                } catch (IntentSender.SendIntentException e) {
                    // If the resolution intent cannot be sent, the client tries to connect again
                    // right away.
                    apiClient.connect();
                }
            } else {
                showErrorDialog(connectionResult.getErrorCode());
                // Set after the dialog too, so later connect calls do not retry.
                resolutionInProgress = true;
            }
        }
    }

    public void connect() {
        if (apiClient == null)
            apiClient =
                    new GoogleApiClient.Builder(activity)
                            .addApi(LocationServices.API)
                            .addOnConnectionFailedListener(this).build();
        if (!resolutionInProgress && !apiClient.isConnected())
            apiClient.connect();
    }

    /**
     * Asks for high accuracy, with setAlwaysShow(true) on the request. The caller reads the
     * PendingResult to see whether settings must change.
     */
    public PendingResult<LocationSettingsResult> checkLocationSettings() {

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        settingsBuilder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).setAlwaysShow(true);
        return LocationServices.SettingsApi.checkLocationSettings(apiClient, settingsBuilder.build());
    }

    public void disconnect() {
        apiClient.disconnect();
    }

    private void showErrorDialog(int errorCode) {
        Dialog errorDialog =
                GooglePlayServicesUtil.getErrorDialog(errorCode, activity, 101);
        errorDialog.show();
    }
}
