/*
 * Posts the stored pre-token to the SMS resend path. parseResponse reports true for any reply that
 * reaches it, without reading the body.
 */
package com.dorveza.dravevan.apiclients;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiResendSms extends Api {

  private String preToken;

  private static String path = "login_with_sms/resend";

  public UserApiResendSms() {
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
    return new ApiClient.ApiCallResult<>(true);
  }

}
