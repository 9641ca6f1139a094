package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.helpers.HomePageTabHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the home page tabs for a locality. HomePageTabHelper keeps the tabs; the result carries
 * the locality status.
 */
public class HomePageTabApi extends Api {

    private Locality locality;

    public HomePageTabApi() {
        super(HttpRequestType.GET, "https://api.foodapp.example/api/v1", "home_page", false);
    }

    @Override
    public void setArguments(Object... args) {
        // Order is locality, context; the context is not needed here.
        locality = (Locality) args[0];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        if (locality != null) {
            builder = locality.appendToUri(builder);
        }
        return builder.build().toString();
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
        JSONObject json = new JSONObject(response);
        // The locality the server resolved fills a locality known only by place or coordinates.
        if (locality != null && locality.getLocalityId() == null && json.has("locality_id")) {
            locality.setLocalityId(json.getString("locality_id"));
        }
        StatusCode status = HomePageTabHelper.getInstance().parseHomePageResponse(response);
        return new ApiClient.ApiCallResult<>(new HomePageTabResponseData(status));
    }
}
