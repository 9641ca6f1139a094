/*
 * Fetches the user's addresses and writes the reply into the local database, returning a result
 * that holds null. A version in the reply is saved as the local address version through
 * SyncHelper. When SyncHelper then reports the data as not up to date, existing rows with an
 * address id are deleted before the insert.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.sync.SyncHelper;
import com.dorveza.dravevan.sync.SyncKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiGetAddresses extends Api {

  Context context;
  public UserApiGetAddresses() {
    super(HttpRequestType.GET, "https://api.foodservice.example/user/api/v1", "addresses", false);
  }

  @Override
  public void setArguments(Object... args) {
    // SyncHelper needs this Context in parseResponse, so setArguments must run before the reply is
    // parsed.
    context = (Context) args[0];
  }

  @Override
  protected String buildUrl(Uri.Builder uriBuilder) {
    return uriBuilder.build().toString();
  }

  @Override
  public JSONObject buildBody() throws JSONException {
    return null;
  }

  @Override
  public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
    JSONObject responseObj = new JSONObject(response);
    SyncHelper syncHelper = new SyncHelper(context, SyncKeys.ADDRESS);
    // Without a version key the local version is left unchanged, and the up-to-date check still
    // runs against it.
    if (responseObj.has("version"))
      syncHelper.setLocalVersion(responseObj.getLong("version"));

    if (!syncHelper.isUpToDate()) {
      DatabaseManager.getSession().getAddressDao().deleteWhere("address_id IS NOT NULL", new String[0]);
    }
    // The insert runs in both cases; the delete above only decides whether old rows are cleared
    // first.
    DatabaseManager.getSession().insertFromJson(responseObj);
    return new ApiClient.ApiCallResult<>(null);
  }
}
