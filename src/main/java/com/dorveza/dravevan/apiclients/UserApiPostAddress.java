/*
 * Posts an Address, serialized by its toJson, with place_id added. Returns the new id from the
 * reply as an Integer, or null when the reply has no id key.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import com.dorveza.dravevan.dao.Address;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiPostAddress extends Api {

  private String placeId;
  private Context context;

  private String token;

  private Address address;

  public UserApiPostAddress() {
    super(HttpRequestType.POST, "https://api.foodservice.example/user/api/v1", "addresses", false);
  }

  @Override
  public void setArguments(Object... args) {
    // Arguments in order are Context, place id, token string and Address; address must be non-null
    // for buildBody.
    context = (Context) args[0];
    placeId = (String) args[1];
    token = (String) args[2];
    address = (Address) args[3];
  }

  @Override
  protected String buildUrl(Uri.Builder uriBuilder) {
    return uriBuilder.build().toString();
  }

  @Override
  public JSONObject buildBody() throws JSONException {
    JSONObject json = address.toJson();
    // place_id is put after toJson runs, so it overwrites any place_id key the serialized Address
    // already held.
    json.put("place_id", placeId);
    return json;
  }

  @Override
  public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
    JSONObject responseObj = new JSONObject(response);
    Integer addressId = null;
    if (responseObj.has("id")) {
      addressId = responseObj.getInt("id");
    }
    return new ApiClient.ApiCallResult<>(addressId);
  }
}
