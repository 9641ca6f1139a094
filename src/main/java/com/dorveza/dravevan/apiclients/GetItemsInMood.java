/*
 * Lists the items of one mood near a locality by GET and stores the reply through the database
 * session. It returns the matching items reloaded from the database, with no availability filter.
 * setArguments must set both the mood id and the locality before buildUrl, which reads the
 * locality without a null check.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Locality;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetItemsInMood extends Api {

    private String moodId;
    private Locality locality;

    public GetItemsInMood() {
        super(HttpRequestType.GET, "https://api.foodapp.example/api/v1", "items", true);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        this.moodId = (String) args[0];
        this.locality = (Locality) args[1];

    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        // A place id takes precedence. Without one, latitude and longitude are sent together only
        // when both exist, and with neither only the locality id identifies the area. Example: no
        // place id, latitude 12.9 and longitude 77.6 give coordinates=12.9,77.6.
        if(locality.getPlaceId() != null) {
            builder.appendQueryParameter("place_id", locality.getPlaceId());
        }
        else if (locality.getLatitude()!=null && locality.getLongitude()!=null){
            builder.appendQueryParameter("coordinates", locality.getLatitude() + "," + locality.getLongitude());
        }
        // locality_id and mood_id are appended in every case, after any location parameter.
        builder.appendQueryParameter("locality_id", locality.getLocalityId());
        builder.appendQueryParameter("mood_id", this.moodId);
        return builder.build().toString();
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int status) throws JSONException {
        JSONObject resp = new JSONObject(response);
        JSONArray items = resp.getJSONArray("items");
        // The insert runs before loadByKeys so the items just received can be found.
        DatabaseManager.getSession().insertFromJson(resp);
        List<String> itemIds = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            try {
                itemIds.add(items.getJSONObject(i).getString("id"));
            } catch (JSONException e) {
                // Entries without an id are logged and skipped.
                e.printStackTrace();
            }
        }
        // Unavailable items are returned too, since the loaded list is passed on unfiltered.
        List<Item> allItems = DatabaseManager.getSession().getItemDao().loadByKeys(itemIds);

        return new ApiClient.ApiCallResult<>(allItems);
    }
}
