/*
 * Posts the locality id and any popup details kept by AppDataManager. Each popup object under
 * payload.popups is then stored in the shared GenericPopup map under its key, and the raw response
 * is returned. setArguments must supply the context and locality id first, since buildBody uses
 * both.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.popups.GenericPopup;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPopups extends Api {

    Context context;
    String localityId;

    public GetPopups() {
        super(HttpRequestType.POST, "https://api.foodapp.example/api/v1", "generic_popup", false);
    }

    @Override
    public void setArguments(Object... args) {
        context = (Context) args[0];
        localityId = (String) args[1];
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        // locality_id is left out entirely when null.
        if(localityId != null) {
            body.put("locality_id", localityId);
        }
        JSONObject popupParams = AppDataManager.getInstance().getPopupDetails(context);
        // popup_details is sent only when the stored details hold at least one key.
        if (popupParams.length() > 0) {
            body.put("popup_details", popupParams);
        }
        return body;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int status) throws JSONException {
        JSONObject jsonResponse = new JSONObject(response);
        JSONObject dataObject = jsonResponse.optJSONObject("payload");
        // A missing payload or popups object skips storing, but the raw response is still
        // returned.
        JSONObject popupJsonObject = dataObject != null ? dataObject.optJSONObject("popups") : null;
        if (popupJsonObject != null) {
            Iterator<String> keys = popupJsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object o = popupJsonObject.get(key);
                // Values that are not objects are skipped; a popup with an existing key replaces
                // the stored one, and other stored keys are kept.
                if (o != null && o instanceof JSONObject) {
                    JSONObject popupJson = (JSONObject) o;
                    GenericPopup.getPopups().put(key, GenericPopup.fromJson(popupJson));
                }
            }
        }
        return new ApiClient.ApiCallResult(response);
    }
}
