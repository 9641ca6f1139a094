/*
 * Requests the mood anchors for one locality by GET and converts each entry of the anchors array
 * into a DecisionAnchor, in server order. setArguments must supply the locality id first, since
 * buildUrl appends it as a query parameter.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.magicalfridge.landing.moods.DecisionAnchor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDecisionAnchorApi extends Api{

    private String localityId;

    public GetDecisionAnchorApi() {
        super(HttpRequestType.GET, "https://api.foodapp.example/api/v1", "moods", true);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        this.localityId = (String) args[0];

    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        builder.appendQueryParameter("locality_id", this.localityId);
        return builder.build().toString();
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int status) throws JSONException {
        if(response!=null) {
            final JSONObject resp = new JSONObject(response);
            // anchors is read with getString and parsed again, so it works when the value is a
            // JSON array and when it is a string holding array text.
            final JSONArray anchors = new JSONArray(resp.getString("anchors"));
            List<DecisionAnchor> decisionAnchorList = new ArrayList<>(anchors.length());
            for (int i = 0; i < anchors.length(); i++)
                decisionAnchorList.add(DecisionAnchor.fromJson(anchors.getJSONObject(i).toString()));
            return new ApiClient.ApiCallResult<>(decisionAnchorList);
        } else return new ApiClient.ApiCallResult(null);
    }
}
