package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Releases a homemade booking, so its held stock goes back on sale.
 */
public class HomeMadeReleaseBookingApi extends Api {

    private Long bookingId;

    public HomeMadeReleaseBookingApi() {
        super(HttpRequestType.PUT, "https://api.foodapp.example/restaurant/api/v1", "booking/:booking_id/release", false);
    }

    @Override
    public void setArguments(Object... args) {
        bookingId = (Long) args[0];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        return builder.build().toString().replace(":booking_id", String.valueOf(bookingId));
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
        return new ApiClient.ApiCallResult<>(true);
    }
}
