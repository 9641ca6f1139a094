package com.dorveza.dravevan.runnrnetwork.response.user_login;

import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-up user's profile. Its addresses are kept as the server sent them, so converting the
 * profile back to JSON for storage loses nothing.
 */
public class Profile {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("addresses")
    @Expose
    private JsonArray addresses;
}
