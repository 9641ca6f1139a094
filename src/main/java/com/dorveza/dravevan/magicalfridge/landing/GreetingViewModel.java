package com.dorveza.dravevan.magicalfridge.landing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The greeting on top of the landing page: a title naming the user and the salutation below it.
 */
public class GreetingViewModel {

    private static final String DEFAULT_SALUTATION = "What would you like to eat today?";

    public final String userName;
    public final String salutation;
    public final String title;
    public final String message;

    public GreetingViewModel(String userName, String salutation) {
        this.userName = userName;
        this.salutation = salutation;
        this.title = userName == null || userName.isEmpty() ? "Hi there" : "Hi " + userName;
        this.message = salutation;
    }

    public static GreetingViewModel createDefault() {
        return new GreetingViewModel("", DEFAULT_SALUTATION);
    }

    /**
     * Reads {"user_name": .., "salutation": ..}; a missing field falls back to the default one.
     */
    public static GreetingViewModel fromJson(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        return new GreetingViewModel(obj.optString("user_name", ""),
                obj.optString("salutation", DEFAULT_SALUTATION));
    }
}
