/*
 * POSTs a paginated dish request, optionally tagged with locality identifiers, and returns the
 * parsed page of dishes. setArguments stores the locality, pagination request and Context that
 * buildBody and parseResponse read. When the server reports a locality ID that the passed Locality
 * lacks, parseResponse writes it onto that same object, so the caller's Locality gains the ID.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Locality;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetDishes extends Api {
    private DishPaginationRequest paginationRequest;
    private Locality locality;
    private Context context;

    public RestaurantApiGetDishes() {
        super(HttpRequestType.POST, "https://api.fooddelivery.example/restaurant/api/v1", "dishes", true);
    }

    @Override
    public void setArguments(Object... params) throws ArrayIndexOutOfBoundsException, ClassCastException {
        // Locality may be null, and buildBody then sends only the pagination JSON. The pagination
        // request must be non-null, because buildBody calls toJson on it.
        this.locality = (Locality) params[0];
        this.paginationRequest = (DishPaginationRequest) params[1];
        this.context = (Context) params[2];
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        JSONObject body = paginationRequest.toJson();
        // add location stuff
        if (locality != null) {
            // toIdentifierJson returns the body to send, and that replaces the pagination JSON
            // reference.
            body = locality.toIdentifierJson(body);
        }
        return body;
    }

    @Override
    protected String buildUrl(Uri.Builder uriBuilder) {
        return uriBuilder.build().toString();
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String rawResponse, int statusCode) throws JSONException {
        JSONObject body = new JSONObject(rawResponse);

        // set locality id if it is null
        if (body.has("locality_id")) {
            String localityId = body.getString("locality_id");
            // Only fills a missing ID; an ID already on the locality is never overwritten.
            if (localityId != null && locality != null && locality.getLocalityId() == null) {
                locality.setLocalityId(localityId);
            }
        }

        DishPaginationResponse page = new DishPaginationResponse();

        page.parse(body);
        return new ApiClient.ApiCallResult<>(page);
    }
}
