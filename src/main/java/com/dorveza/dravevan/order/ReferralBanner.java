/*
 * Holds a referral banner's active flag, header and text, parsed from a JSON string by fromJson.
 */
package com.dorveza.dravevan.order;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralBanner {

	private static String STATUS_KEY = "status";
	private static String HEADER_KEY = "header";
	private static String TEXT_KEY = "text";

	private boolean active;
	private String header, text;

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Returns null for null input or malformed JSON. Missing keys give active=false and a null
	 * header or text; for example, {"status":true} yields an active banner with no header and no
	 * text.
	 */
	public static ReferralBanner fromJson(String json) {
		ReferralBanner banner = null;
		try {
			if (json != null) {
				banner = new ReferralBanner();
				JSONObject jsonObject = null;
				jsonObject = new JSONObject(json);
				banner.setActive(jsonObject.optBoolean(STATUS_KEY, false));
				banner.setHeader(jsonObject.optString(HEADER_KEY, null));
				banner.setText(jsonObject.optString(TEXT_KEY, null));

			}
		} catch (JSONException e) {
			e.printStackTrace();
			banner = null;

		}

		return banner;

	}

}
