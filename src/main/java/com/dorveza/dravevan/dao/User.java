package com.dorveza.dravevan.dao;

import org.json.JSONObject;

/**
 * The signed-in user's profile. SessionManager keeps it as JSON (Gson, field names as keys); the
 * login and profile responses send it as {"name": .., "email": .., "phone_number": ..}.
 */
public class User {
    public String name;
    public String email;
    public String phone;

    /** The user in a profile JSON; absent or null values stay null. */
    public static User fromJson(JSONObject json) {
        User user = new User();
        user.name = json.isNull("name") ? null : json.optString("name");
        user.email = json.isNull("email") ? null : json.optString("email");
        user.phone = json.isNull("phone_number") ? null : json.optString("phone_number");
        return user;
    }
}
