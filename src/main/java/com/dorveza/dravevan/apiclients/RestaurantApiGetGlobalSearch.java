/*
 * Runs a global search for an input within a locality and turns each result into a
 * TextHighlightInfo. Each info holds the matching restaurant, an item count and a list of links,
 * and each link carries its ID, name, type, score and character offset ranges. Any JSONException
 * during parsing is caught and printed, and the results parsed up to that point are still
 * returned. A malformed response therefore yields a partial or empty list instead of failing the
 * call.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.globalsearch.LinkObject;
import com.dorveza.dravevan.globalsearch.TextHighlightInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetGlobalSearch extends Api {
    String searchInput;
    String localityId;

    public RestaurantApiGetGlobalSearch() {
        super(HttpRequestType.GET, "https://api.fooddelivery.example/restaurant/api/v1", "search", false);
    }

    @Override
    public void setArguments(Object... params) throws ArrayIndexOutOfBoundsException, ClassCastException {
        // Both arguments are converted with toString, so a null one throws NullPointerException.
        searchInput = params[0].toString();
        localityId = params[1].toString();
    }

    @Override
    protected String buildUrl(Uri.Builder uriBuilder) {
        uriBuilder.appendQueryParameter("input", searchInput)
                .appendQueryParameter("locality_id", localityId);
        return uriBuilder.build().toString();
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String rawResponse, int statusCode) throws JSONException {
        List<TextHighlightInfo> infos = new ArrayList<>();
        try {
            JSONObject jo = new JSONObject(rawResponse);
            JSONArray results = jo.getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                TextHighlightInfo info = new TextHighlightInfo();
                JSONObject item = results.getJSONObject(i);
                JSONObject r = item.getJSONObject("restaurant");
                info.setRestaurant(DatabaseManager.getSession().getRestaurantDao().readEntityFromJson(r));
                // The result's item_count is stored as the info's position.
                info.setPosition(item.getInt("item_count"));
                JSONArray links = item.getJSONArray("links");
                List<LinkObject> dList = new ArrayList<>();
                for (int j = 0; j < links.length(); j++) {
                    JSONObject link = links.getJSONObject(j);
                    String id = link.getString("id");
                    String name = link.getString("name");
                    String type = link.getString("type");
                    // The link's score becomes its weight.
                    double weight = link.getDouble("score");
                    // offset is an array of two-element arrays, each a start and an end. For
                    // example, [[0,4],[10,14]] yields two OffsetDetails, covering 0 to 4 and 10 to
                    // 14.
                    JSONArray offsets = link.getJSONArray("offset");
                    List<LinkObject.OffsetDetails> offsetDetailses = new ArrayList<>();
                    for (int k = 0; k < offsets.length(); k++) {
                        JSONArray val = offsets.getJSONArray(k);
                        int startOffset = val.getInt(0);
                        int endOffset = val.getInt(1);
                        LinkObject.OffsetDetails o = new LinkObject.OffsetDetails();
                        o.setStart(startOffset);
                        o.setEnd(endOffset);
                        offsetDetailses.add(o);
                    }
                    LinkObject object = new LinkObject();
                    object.setId(id);
                    object.setText(name);
                    object.setType(type);
                    object.setWeight(weight);
                    object.setOffsets(offsetDetailses);
                    dList.add(object);
                }
                info.setLinks(dList);
                // An info is added only after all of its links parse. A failure inside one result
                // drops that whole result and any later ones, while earlier results are kept.
                infos.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ApiClient.ApiCallResult<>(infos);
    }
}
