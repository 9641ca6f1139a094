/*
 * Gson fills this holder from the sms_login object nested in UserExistCheckResponse. It carries a
 * pre-token, whether the user is registered, whether verification is pending and an SMS login id.
 */
package com.dorveza.dravevan.runnrnetwork.response.user_login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SmsLogin {

    @SerializedName("pre_token")
    @Expose
    private String preToken;
    /**
     * Boxed Boolean: testing registered or wait_for_verification directly throws
     * NullPointerException when the key was absent from the JSON.
     */
    @SerializedName("registered")
    @Expose
    private Boolean registered;
    @SerializedName("wait_for_verification")
    @Expose
    private Boolean waitForVerification;
    /**
     * Integer, so an absent sms_login_id stays null instead of becoming 0.
     */
    @SerializedName("sms_login_id")
    @Expose
    private Integer smsLoginId;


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
}
