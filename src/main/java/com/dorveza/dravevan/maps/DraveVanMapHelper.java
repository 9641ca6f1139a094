/*
 * Static helpers for the map screens. One method sets up a GoogleMap's toolbar and listeners.
 * Several build MarkerOptions centred on their point, using either a fixed drawable or a drawable
 * with a white text label painted on it, and two turn point lists into camera updates that fit
 * them. zoomLevelFor picks a zoom from the great-circle distance given by distanceMeters,
 * midpointCoordinates averages two points, and requestLiveTrack starts the live-track API call.
 * The class keeps no state, so the methods can be called in any order.
 */
package com.dorveza.dravevan.maps;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.widgets.FontCache;
import com.google.android.gms.maps.GoogleMap;

import java.util.List;

/**
 * Static helpers for map setup, marker icons, camera fitting, zoom level,
 * haversine distance, midpoint and the live-track fetch.
 */
public class DraveVanMapHelper {

    /**
     * Turns off the map toolbar and installs listeners. The ones that return false leave the map's
     * default handling in place, while the empty ones replace any earlier listener with a no-op.
     */
    public static void configureMap(com.google.android.gms.maps.GoogleMap googleMap) {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setOnMarkerClickListener(marker -> false);
        googleMap.setOnMapLongClickListener(latLng -> {
        });
        googleMap.setOnMyLocationButtonClickListener(() -> false);
        googleMap.setOnInfoWindowClickListener(marker -> {
        });
    }

    /**
     * Builds a marker on the green drawable, labelled with the minutes left until etaTime (see
     * createCountdownMarkerIcon). The 0.5/0.5 anchor centres the bitmap on the point instead of
     * resting its bottom edge there.
     */
    public static com.google.android.gms.maps.model.MarkerOptions createTimedMarkerOptions(Context context,
                                                                                           DraveVanMapCoordinates coordinates,
                                                                                           String etaTime) {
        return new com.google.android.gms.maps.model.MarkerOptions()
                .position(new com.google.android.gms.maps.model.LatLng(
                        coordinates.getLatitude(),
                        coordinates.getLongitude()
                ))
                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(
                        createCountdownMarkerIcon(context, R.drawable.map_marker_green_down, etaTime)
                ))
                .anchor(0.5f, 0.5f);
    }

    /**
     * Paints a whole-minute label in white onto a mutable copy of the drawable: "5" gives "5
     * mins", and zero or less gives dashes. minutesText must parse as an int, because
     * Integer.parseInt throws NumberFormatException otherwise and nothing here catches it.
     */
    public static android.graphics.Bitmap createMinutesMarkerIcon(Context context, int markerDrawableId, String minutesText) {
        // Bitmaps decoded from resources are immutable by default, and a Canvas can only draw on a
        // mutable bitmap, hence the copy with isMutable set to true.
        final android.graphics.Bitmap sourceBitmap = BitmapFactory.decodeResource(context.getResources(), markerDrawableId)
                .copy(android.graphics.Bitmap.Config.ARGB_8888, true);
        final android.graphics.Bitmap bitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        final android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        final int minutes = Integer.parseInt(minutesText);
        final String markerLabel;
        if (minutes <= 0) {
            markerLabel = " -- ";
        } else {
            markerLabel = String.valueOf(minutes) + " mins";
        }

        final android.graphics.Typeface typeface = FontCache.getSourceSansSemibold(context);
        final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTypeface(typeface);
        paint.setTextSize(context.getResources().getDimension(R.dimen._12sdp));

        final Rect textBounds = new Rect();
        paint.getTextBounds(markerLabel, 0, markerLabel.length(), textBounds);
        // Centres the label from its measured width: a 120-pixel bitmap and 50-pixel text give x =
        // 35. The y value is the text baseline at a fixed dimension from the top, not derived from
        // the bitmap height.
        final int xPos = (bitmap.getWidth() - textBounds.width()) / 2;
        final int yPos = context.getResources().getDimensionPixelOffset(R.dimen._25sdp);

        canvas.drawText(markerLabel, xPos, yPos, paint);
        return bitmap;
    }

    /**
     * Works like createMinutesMarkerIcon, except that etaTime is compared with
     * AppUtils.getServerTimeSeconds(), so it is read as an absolute time in seconds on that scale.
     * The label counts the minutes still to go and says "min" for exactly one.
     */
    public static android.graphics.Bitmap createCountdownMarkerIcon(Context context, int markerDrawableId, String etaTime) {
        final android.graphics.Bitmap sourceBitmap = BitmapFactory.decodeResource(context.getResources(), markerDrawableId)
                .copy(android.graphics.Bitmap.Config.ARGB_8888, true);
        final android.graphics.Bitmap bitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        final android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        // If etaTime is null or not a number, parsing fails and this default of the current server
        // time stays. The difference computed below is then about zero, and the label becomes
        // dashes.
        long timeLeftSeconds = AppUtils.getServerTimeSeconds();

        try {
            timeLeftSeconds = Long.parseLong(etaTime);
        } catch (NumberFormatException ignored) {
        }

        final int minutes;
        // Zero or a negative etaTime means there is no ETA. An ETA 90 seconds past server time
        // gives ceil(1.5) = 2, shown as "2 mins"; 30 seconds gives ceil(0.5) = 1, shown as "1
        // min".
        if (timeLeftSeconds <= 0) {
            minutes = 0;
        } else {
            // Dividing by 60.0 keeps the fraction, so ceil rounds any part of a minute up.
            // A past ETA gives a negative value, which falls through to the dashes.
            minutes = Double.valueOf(Math.ceil((timeLeftSeconds - AppUtils.getServerTimeSeconds()) / 60.0)).intValue();
        }

        final String markerLabel;

        final String label = minutes == 1 ? " min" : " mins";
        if (minutes <= 0) {
            markerLabel = " - - ";
        } else {
            markerLabel = String.valueOf(minutes) + label;
        }

        final android.graphics.Typeface typeface = FontCache.getSourceSansSemibold(context);
        final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTypeface(typeface);
        paint.setTextSize(context.getResources().getDimension(R.dimen._12sdp));

        final Rect textBounds = new Rect();
        paint.getTextBounds(markerLabel, 0, markerLabel.length(), textBounds);
        final int xPos = (bitmap.getWidth() - textBounds.width()) / 2;
        final int yPos = context.getResources().getDimensionPixelOffset(R.dimen._25sdp);

        canvas.drawText(markerLabel, xPos, yPos, paint);
        return bitmap;
    }

    /**
     * Places the fixed base drawable at the point, centred like the other markers.
     */
    public static com.google.android.gms.maps.model.MarkerOptions createBaseMarkerOptions(DraveVanMapCoordinates coordinates) {
        return new com.google.android.gms.maps.model.MarkerOptions()
                .position(new com.google.android.gms.maps.model.LatLng(
                        coordinates.getLatitude(),
                        coordinates.getLongitude()
                ))
                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.map_marker_base))
                .anchor(0.5f, 0.5f);
    }

    /**
     * Same as createBaseMarkerOptions, but with the customer drawable.
     */
    public static com.google.android.gms.maps.model.MarkerOptions createSecondaryMarkerOptions(DraveVanMapCoordinates coordinates) {
        return new com.google.android.gms.maps.model.MarkerOptions()
                .position(new com.google.android.gms.maps.model.LatLng(
                        coordinates.getLatitude(),
                        coordinates.getLongitude()
                ))
                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.map_marker_customer))
                .anchor(0.5f, 0.5f);
    }

    /**
     * Picks a camera zoom from how far apart the two points are, with closer points getting a
     * higher zoom. An invalid anchor gives 13 without measuring. For example, 2,500 m falls under
     * 3,000 and gives 13, while 25 km passes every threshold and gives 8. The validity of
     * fallbackLatLng is not checked.
     */
    public static int zoomLevelFor(DraveVanMapCoordinates anchorLatLng, DraveVanMapCoordinates fallbackLatLng) {
        final int zoomLevel;
        if (!anchorLatLng.isValid()) {
            zoomLevel = 13;
        } else {
            final float distanceMeters = distanceMeters(
                    anchorLatLng.getLatitude(),
                    anchorLatLng.getLongitude(),
                    fallbackLatLng.getLatitude(),
                    fallbackLatLng.getLongitude()
            );

            if (distanceMeters < 1000) {
                zoomLevel = 15;
            } else if (distanceMeters < 2000) {
                zoomLevel = 14;
            } else if (distanceMeters < 3000) {
                zoomLevel = 13;
            } else if (distanceMeters < 6000) {
                zoomLevel = 12;
            } else if (distanceMeters < 20000) {
                zoomLevel = 11;
            } else {
                zoomLevel = 8;
            }
        }

        return zoomLevel;
    }

    /**
     * Computes the haversine great-circle distance on a sphere of radius 6,371 km: a is the
     * squared half-chord between the points and c is the angle between them in radians. Points one
     * degree of latitude apart give c ≈ 0.017453, about 111,195 m. The result is narrowed to
     * float.
     */
    public static float distanceMeters(double latitude1, double longitude1, double latitude2, double longitude2) {
        final double earthRadius = 6371000; //meters
        final double dLat = Math.toRadians(latitude2 - latitude1);
        final double dLng = Math.toRadians(longitude2 - longitude1);
        final double a = Math.sin(dLat / 2)
                * Math.sin(dLat / 2) + Math.cos(Math.toRadians(latitude1))
                * Math.cos(Math.toRadians(latitude2)) * Math.sin(dLng / 2)
                * Math.sin(dLng / 2);
        final double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return (float) (earthRadius * c);
    }

    /**
     * Takes a plain average of the two points' degrees, so (10, 20) and (12, 24) give (11, 22).
     * When first is invalid, the result is just second's position in a new object.
     */
    public static DraveVanMapCoordinates midpointCoordinates(DraveVanMapCoordinates first, DraveVanMapCoordinates second) {
        double midpointLatitude = second.getLatitude();
        double midpointLongitude = second.getLongitude();

        if (first.isValid()) {
            midpointLatitude = (midpointLatitude + first.getLatitude()) / 2;
            midpointLongitude = (midpointLongitude + first.getLongitude()) / 2;
        }

        return new DraveVanMapCoordinates(midpointLatitude, midpointLongitude);
    }

    /**
     * Hands the listener to a new ApiClient and starts the GetLiveTrackOrder call with the order's
     * id. This method returns nothing, so the outcome reaches the caller only through the
     * listener.
     */
    public static void requestLiveTrack(MainActivity activity,
                                        Order order,
                                        ApiClient.OnApiCallCompleteListener listener) {
        final ApiClient apiClient = ApiClient.createAsync(activity, listener);
        apiClient.execute(ApiClient.ApiType.GetLiveTrackOrder, order.getOrderId());
    }

    /**
     * Fits every non-null point, with _32sdp of padding in pixels. LatLngBounds.Builder.build
     * throws IllegalStateException when no point was included, so an empty or all-null list fails
     * here. A padded-bounds update also needs the map view to be laid out before it is applied.
     */
    public static com.google.android.gms.maps.CameraUpdate createBoundsUpdate(Context context,
                                                                               List<DraveVanMapCoordinates> coordinates) {
        final com.google.android.gms.maps.model.LatLngBounds.Builder boundsBuilder = new com.google.android.gms.maps.model.LatLngBounds.Builder();
        for (DraveVanMapCoordinates coordinate : coordinates) {
            if (coordinate != null) {
                boundsBuilder.include(new com.google.android.gms.maps.model.LatLng(
                        coordinate.getLatitude(),
                        coordinate.getLongitude()
                ));
            }
        }

        return com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(
                boundsBuilder.build(),
                context.getResources().getDimensionPixelSize(R.dimen._32sdp)
        );
    }

    /**
     * Same as createBoundsUpdate, but for points already in LatLng form. Null entries are skipped,
     * and a list with no usable point fails the same way.
     */
    public static com.google.android.gms.maps.CameraUpdate createLatLngBoundsUpdate(Context context,
                                                                                     List<com.google.android.gms.maps.model.LatLng> latLngList) {
        final com.google.android.gms.maps.model.LatLngBounds.Builder boundsBuilder =
                new com.google.android.gms.maps.model.LatLngBounds.Builder();
        for (com.google.android.gms.maps.model.LatLng latLng : latLngList) {
            if (latLng != null) {
                boundsBuilder.include(latLng);
            }
        }

        return com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(
                boundsBuilder.build(),
                context.getResources().getDimensionPixelSize(R.dimen._32sdp)
        );
    }
}
