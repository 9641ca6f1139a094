/*
 * Gson fills this holder with the response to createUser in RunnrApiObservables. It carries the
 * same four keys as SmsLogin plus a nested profile object, and every field is boxed, so an absent
 * key leaves null rather than a default.
 */
package com.dorveza.dravevan.runnrnetwork.response.user_login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateUserResponse {
    @SerializedName("pre_token")
    @Expose
    private String preToken;
    /**
     * Boolean rather than boolean: unboxing registered or wait_for_verification in a condition
     * throws NullPointerException when the key was missing.
     */
    @SerializedName("registered")
    @Expose
    private Boolean registered;
    @SerializedName("wait_for_verification")
    @Expose
    private Boolean waitForVerification;
    @SerializedName("sms_login_id")
    @Expose
    private Integer smsLoginId;
    /**
     * Nested profile object, parsed by Gson into Profile; null when the response omits it.
     */
    @SerializedName("profile")
    @Expose
    private Profile profile;

    public String getPreToken() {
        return preToken;
    }

    public void setPreToken(String preToken) {
        this.preToken = preToken;
    }

    public Boolean getRegistered() {
        return registered;
    }

    public void setRegistered(Boolean registered) {
        this.registered = registered;
    }

    public Boolean getWaitForVerification() {
        return waitForVerification;
    }

    public void setWaitForVerification(Boolean waitForVerification) {
        this.waitForVerification = waitForVerification;
    }

    public Integer getSmsLoginId() {
        return smsLoginId;
    }

    public void setSmsLoginId(Integer smsLoginId) {
        this.smsLoginId = smsLoginId;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }
}
