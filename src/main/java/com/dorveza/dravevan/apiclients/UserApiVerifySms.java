/*
 * Completes a sign-in by SMS: it posts the pre and post tokens, passed to setArguments in that
 * order, and when the reply holds a profile it deletes the stored addresses and writes the profile
 * into the local database.
 */
package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.controller.DatabaseManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiVerifySms extends Api {

	private static String loginPath = "login_with_sms/verify";
	private String preToken;

	private String postToken;

	public UserApiVerifySms() {
		super(HttpRequestType.POST, "https://api.company.example/user/api/v1", loginPath, false);
	}
	
	@Override
	public void setArguments(Object... args) {
		preToken = (String) args[0];
		postToken = (String) args[1];
	}

	@Override
	public JSONObject buildBody() throws JSONException {
		JSONObject body = new JSONObject();
		body.put("pre_token", preToken);
		body.put("post_token", postToken);		
		return body;
	}
	
	@Override
	public ApiClient.ApiCallResult parseResponse(String result, int statusCode) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
			if(jsonObject.has("profile")) {
				JSONObject profile = jsonObject.getJSONObject("profile");
				DatabaseManager.getSession().getAddressDao().deleteAll();
				DatabaseManager.getSession().insertFromJson(profile);						
			}
		} catch (JSONException e) {
			// A reply that can't be parsed is only printed and the result then wraps null; an
			// error after parsing leaves the parsed object in the result.
			e.printStackTrace();
		}
		
		ApiClient.ApiCallResult<JSONObject> apiCallResult = new ApiClient.ApiCallResult<JSONObject>(jsonObject);
		return apiCallResult;
	}

 
}
