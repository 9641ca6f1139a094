/*
 * Reads the available balance from the reply and returns it as a float. setArguments takes no
 * arguments and stores nothing.
 */
package com.dorveza.dravevan.apiclients;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiGetCredits extends Api {

  public UserApiGetCredits() {
    super(HttpRequestType.GET, "https://api.foodservice.example/user/api/v1", "dravevan_money/balance", false);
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
    // isNull is true both for a missing key and for JSON null. In either case the method returns
    // null instead of a result object, so callers must handle a null result.
    if (!responseObj.isNull("available_dravevan_money"))  {
      return new ApiClient.ApiCallResult<>((float)responseObj.getDouble("available_dravevan_money"));
    }
    return null;
  }

}
