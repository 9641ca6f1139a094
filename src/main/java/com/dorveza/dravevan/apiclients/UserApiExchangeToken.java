/*
 * Trades a pre-token for a session token by POST and returns that token as the single element of
 * an Object array. When the reply also carries addresses, every stored address is deleted and the
 * reply's profile object is written to the local database in their place.
 */
package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.helpers.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiExchangeToken extends Api {

    private String preToken;

    private static String path = "login_with_sms/exchange_token";

    public UserApiExchangeToken() {
        super(HttpRequestType.POST, "https://api.foodservice.example/user/api/v1", path, false);
    }

    @Override
    public void setArguments(Object... args) {
        preToken = (String) args[0];
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("pre_token", preToken);
        return json;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
        JSONObject resultObj = new JSONObject(response);
        // A reply without session_token throws JSONException before any database change is made.
        String session_token = resultObj.getString("session_token");
        LogHelper.info("ExchangeToken", "Session_Token received");
        // The presence of addresses decides this branch, but the profile object is what gets read
        // and must exist. If it is missing, getJSONObject throws before deleteAll runs.
        if (resultObj.has("addresses")) {
            JSONObject profileJSON = resultObj.getJSONObject("profile");

            DatabaseManager.getSession().getAddressDao().deleteAll();
            DatabaseManager.getSession().insertFromJson(profileJSON);
        }
        return new ApiClient.ApiCallResult<>(new Object[]{session_token});
    }

}
