package com.dorveza.dravevan.popups;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The buttons and image of a feature pop-up, read from the payload (extras) of its notification.
 * Missing keys give null texts and URIs, false hollow flags and image resource 0.
 */
public class FeaturePopUpData {

    private final JSONObject data;

    public FeaturePopUpData(String payload) {
        JSONObject parsed;
        try {
            parsed = new JSONObject(payload);
        } catch (JSONException e) {
            e.printStackTrace();
            parsed = new JSONObject();
        }
        data = parsed;
    }

    private String text(String key) {
        return data.isNull(key) ? null : data.optString(key, null);
    }

    private Uri uri(String key) {
        String value = text(key);
        return value != null && !value.isEmpty() ? Uri.parse(value) : null;
    }

    public String getPositiveButtonText() {
        return text("positive_button_text");
    }

    public Uri getPositiveUri() {
        return uri("positive_button_uri");
    }

    public boolean isPositiveButtonHollow() {
        return data.optBoolean("positive_hollow_button", false);
    }

    public String getNeutralButtonText() {
        return text("neutral_button_text");
    }

    public Uri getNeutralUri() {
        return uri("neutral_button_uri");
    }

    public String getNegativeButtonText() {
        return text("negative_button_text");
    }

    public Uri getNegativeUri() {
        return uri("negative_button_uri");
    }

    public boolean isNegativeButtonHollow() {
        return data.optBoolean("negative_hollow_button", false);
    }

    public String getImageUrl() {
        return text("image_url");
    }

    public int getImageResource() {
        return data.optInt("image_resource", 0);
    }
}
