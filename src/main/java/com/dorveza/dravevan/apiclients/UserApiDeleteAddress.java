/*
 * Deletes one address by sending its numeric id as the id query parameter of a GET. Success is
 * reported as whether the status code was exactly 200, so any other code handed to parseResponse
 * yields false.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiDeleteAddress extends Api {

  private Integer addressId;

  private static String path = "addresses/delete";

  public UserApiDeleteAddress() {
    super(HttpRequestType.GET, "https://api.foodservice.example/user/api/v1", path, false);
  }

  @Override
  public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
    addressId = (Integer) args[0];
  }

  @Override
  protected String buildUrl(Uri.Builder uriBuilder) {
    // addressId must be set through setArguments first, because toString on a null Integer throws
    // NullPointerException here.
    uriBuilder.appendQueryParameter("id", addressId.toString());
    return uriBuilder.build().toString();
  }

  @Override
  public JSONObject buildBody() throws JSONException {
    return null;
  }

  @Override
  public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
    return new ApiClient.ApiCallResult<>(statusCode == 200);
  }
}
