/*
 * Posts a wish text tied to an order and an event name, and returns the raw reply body unparsed.
 * setArguments expects order id, wish text and event name in that order, all strings.
 */
package com.dorveza.dravevan.apiclients;

import org.json.JSONException;
import org.json.JSONObject;

public class WishApi extends Api {

	String wishText,orderId,eventName;
	public WishApi() {
		super(HttpRequestType.POST, "https://api.company.example/user/api/v1", "wishes", false);
	}
	
	@Override
	public void setArguments(Object... args) {
		
		orderId = (String) args[0];
		wishText = (String) args[1];
		eventName = (String) args[2];
	}

	@Override
	public JSONObject buildBody() throws JSONException {
		JSONObject body = new JSONObject();
		body.put("order_id", orderId);
		body.put("wish_text", wishText);
		body.put("event_name", eventName);
		
		return body;
	}

	@Override
	public ApiClient.ApiCallResult parseResponse(String result, int statusCode) throws JSONException {
		ApiClient.ApiCallResult<String> apiCallResult = null;
		// A null reply gives a null result rather than an empty one.
		if(result != null) {
			apiCallResult = new ApiClient.ApiCallResult<String>(result);
		}
		return apiCallResult;
	}
}
