/*
 * Posts the stored pre-token to the OTP call path. parseResponse reports true for any reply that
 * reaches it, without reading the body, so setArguments must supply the pre-token before the body
 * is built.
 */
package com.dorveza.dravevan.apiclients;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiCallMe extends Api {

  private String preToken;

  private static String path = "login/otp_call";

    public UserApiCallMe() {
      super(HttpRequestType.POST, "https://api.foodservice.example/user/api/v1", path, false);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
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
      return new ApiClient.ApiCallResult<>(true);
    }

}
