package com.dorveza.dravevan.popups;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A server-defined pop-up (GetPopups): title, text, up to two buttons and an image. All fetched
 * pop-ups are kept in one shared map for the life of the process, keyed by the screen they belong
 * to ("home_page", "restaurant_page", ...).
 */
public class GenericPopup {

    private static final Map<String, GenericPopup> popups = new HashMap<>();

    private String key;
    private String title;
    private String text;
    private String positiveButtonText;
    private String negativeButtonText;
    private String imageUrl;
    private boolean displayed;

    public static Map<String, GenericPopup> getPopups() {
        return popups;
    }

    public static GenericPopup fromJson(JSONObject json) {
        GenericPopup popup = new GenericPopup();
        popup.key = optString(json, "key");
        popup.title = optString(json, "title");
        popup.text = optString(json, "text");
        popup.positiveButtonText = optString(json, "positive_button_text");
        popup.negativeButtonText = optString(json, "negative_button_text");
        popup.imageUrl = optString(json, "image_url");
        return popup;
    }

    private static String optString(JSONObject json, String name) {
        return json.isNull(name) ? null : json.optString(name, null);
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getPositiveButtonText() {
        return positiveButtonText;
    }

    public String getNegativeButtonText() {
        return negativeButtonText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isShown() {
        return displayed;
    }

    public void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }
}
