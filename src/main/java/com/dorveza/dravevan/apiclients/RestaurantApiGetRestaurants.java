/*
 * Requests one page of restaurants by POST and returns the parsed RestaurantPaginationResponse.
 * The body is built from a RestaurantPaginationRequest, plus the locality's identifier fields when
 * a locality is given. setArguments expects three arguments in order: a Locality, which may be
 * null, the request and a Context.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import com.dorveza.dravevan.dao.Locality;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetRestaurants extends Api {
    private Locality locality;
    private RestaurantPaginationRequest request;
    private Context context;

    public RestaurantApiGetRestaurants() {
        super(HttpRequestType.POST, "https://api.foodorders.example/restaurant/api/v1", "restaurants/paginate", false);
    }

    @Override
    public void setArguments(Object... args) {
        this.locality = (Locality) args[0];
        this.request = (RestaurantPaginationRequest) args[1];
        context = (Context)args[2];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        return builder.build().toString();
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        JSONObject bodyJSONObject = request.buildRequestJson();
        // If the request builds no body, null is returned and the locality is not added.
        if (locality != null && bodyJSONObject != null) {
            // The body is replaced by whatever toIdentifierJson returns.
            bodyJSONObject = locality.toIdentifierJson(bodyJSONObject);
        }
        return bodyJSONObject;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
        JSONObject responseJSON = new JSONObject(response);
        RestaurantPaginationResponse result = new RestaurantPaginationResponse();
        // parse fills the response object from the reply JSON, and that object is returned as the
        // result.
        result.parse(responseJSON);
        return new ApiClient.ApiCallResult<RestaurantPaginationResponse>(result);
    }
}
