/*
 * Updates one saved address at the server with a PUT request whose path carries the address id.
 * setArguments must run first, since buildUrl and buildBody both read the Address it keeps, and
 * the reply's "id" field becomes the result.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import com.dorveza.dravevan.dao.Address;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class UserApiUpdateAddress extends Api {

	private static String addressPath = "addresses/:address_id";

	private String addressId;
	private Address address;
	
	public UserApiUpdateAddress() {
		super(HttpRequestType.PUT, "https://api.company.example/user/api/v1", addressPath, false);
	}

	@Override
	public void setArguments(Object... args) {
		address = (Address) args[0];
		addressId = address.getAddressId().toString(); 
	}

	@Override
	protected String buildUrl(Uri.Builder builder) {
		// The placeholder is swapped in the finished URL string, so with id 42 the path
		// addresses/:address_id becomes addresses/42.
		return builder.build().toString().replace(":address_id", addressId);
	}

	@Override
	public JSONObject buildBody() throws JSONException {
		return address.toJson();
	}

	@Override
	public ApiClient.ApiCallResult parseResponse(String result, int statusCode) throws JSONException {
		JSONObject jsonObject = new JSONObject(result);
		// A reply without an integer "id" field throws JSONException to the caller.
		Integer status = jsonObject.getInt("id");
		ApiClient.ApiCallResult<Integer> apiCallResult = new ApiClient.ApiCallResult<>(status);
		return apiCallResult;
	}

	public static Observable<ApiClient.ApiCallResult<Integer>> updateAddress(Context context, Address address) {
		return ApiClient.observe(context, ApiClient.ApiType.UpdateAddress, address);
	}
}
