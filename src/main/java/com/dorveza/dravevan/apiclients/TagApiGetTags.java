/*
 * Fetches the tag list for one locality and returns it as a List of Tag, each built from its
 * entry's id and name.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.tags.Tag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagApiGetTags extends Api {
  private String localityId;

  public TagApiGetTags() {
    super(HttpRequestType.GET, "https://api.foodservice.example/api/v1/tags", "", false);
  }

  @Override
  public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
    // The only argument is the locality id string, which buildUrl sends as locality_id.
    localityId = (String) args[0];
  }

  @Override
  protected String buildUrl(Uri.Builder uriBuilder) {
    uriBuilder.appendQueryParameter("locality_id", localityId);
    return uriBuilder.build().toString();
  }

  @Override
  public JSONObject buildBody() throws JSONException {
    return null;
  }

  @Override
  public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
    List<Tag> tags = new ArrayList<>();
    JSONObject resultObj = new JSONObject(response);
    // The reply must have a top-level tags array, and each entry needs string id and name fields,
    // otherwise JSONException stops the whole parse. An empty array gives an empty list.
    JSONArray tagArray = resultObj.getJSONArray("tags");
    for (int i = 0; i < tagArray.length(); i++) {
      tags.add(new Tag(tagArray.getJSONObject(i).getString("id"), tagArray.getJSONObject(i).getString("name")));
    }
    return new ApiClient.ApiCallResult<>(tags);
  }
}
