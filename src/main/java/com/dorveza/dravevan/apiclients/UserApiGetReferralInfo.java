/*
 * Fetches referral info and returns the whole reply as a JSONObject, but only when it holds a
 * non-null referral_code.
 */
package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.helpers.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiGetReferralInfo extends Api {

    public UserApiGetReferralInfo() {
        super(HttpRequestType.GET, "https://api.foodservice.example/user/api/v1", "referral_info", false);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {

    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
        JSONObject responseObj = new JSONObject(response);
        ApiClient.ApiCallResult apiCallResult = null;
        // Otherwise the result stays null and the value is logged, with Default shown in place of
        // a missing key.
        if (!responseObj.isNull("referral_code"))  {
            apiCallResult = new ApiClient.ApiCallResult<>(responseObj);
        } else {
            LogHelper.info("ReferralApi", responseObj.optString("referral_code", "Default"));
        }
        return apiCallResult;
    }
}
