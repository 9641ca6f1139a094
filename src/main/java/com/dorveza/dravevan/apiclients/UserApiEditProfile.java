/*
 * Posts profile edits containing only the name and email values that are non-empty, and returns
 * the reply parsed as a JSONObject.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.helpers.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiEditProfile extends Api {
  String name;
  String email;
  public UserApiEditProfile() {
    super(HttpRequestType.POST, "https://api.foodservice.example/user/api/v1", "profile/edit", true);
  }

  @Override
  public void setArguments(Object... args) {
    // Reads argument indexes 1 and 2, and index 0 is not read. Both values must be non-null,
    // because buildBody calls equals on them.
    this.name = (String) args[1];
    email = (String) args[2];

  }

  @Override
  protected String buildUrl(Uri.Builder uriBuilder) {
    return uriBuilder.build().toString();
  }

  @Override
  public JSONObject buildBody() throws JSONException {

    JSONObject json = new JSONObject();

    // An empty string leaves its key out. For example, an empty name with a non-empty email posts
    // a body with only the email key, and two empty values post {}.
    if (!name.equals("")) {
      json.put("name", name);
    }

    if (!email.equals("")) {
      json.put("email", email);
    }

    LogHelper.debug("UserProfile", "POST JSON::" + json);
    return json;
  }

  @Override
  public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
    JSONObject resultObj = new JSONObject(response);

    return new ApiClient.ApiCallResult<>(resultObj);
  }
}
