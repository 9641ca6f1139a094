/*
 * Posts the ids of a list of tags under tag_ids and returns the reply parsed as a raw JSONObject.
 */
package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.tags.Tag;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagApiPutTags extends Api {
  List<Tag> tags;

  public TagApiPutTags() {
    super(HttpRequestType.POST, "https://api.foodservice.example/api/v1/tags", "", false);
  }

  @Override
  public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
    // The cast is unchecked, so a List holding other types passes here and fails with
    // ClassCastException only in buildBody, when an element is used as a Tag.
    tags = (List<Tag>) args[0];
  }

  @Override
  public JSONObject buildBody() throws JSONException {
    JSONObject json = new JSONObject();
    JSONArray tagIds = new JSONArray();
    // A null list still sends tag_ids, as an empty array, giving the body {"tag_ids":[]}.
    if (tags != null) {
      for (Tag tag: tags) {
        tagIds.put(tag.getId());
      }
    }
    json.put("tag_ids", tagIds);
    return json;
  }

  @Override
  public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
    return new ApiClient.ApiCallResult<>(new JSONObject(response));
  }

}
