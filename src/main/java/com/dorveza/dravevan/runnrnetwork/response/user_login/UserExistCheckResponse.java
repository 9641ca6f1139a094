/*
 * Wraps the sms_login JSON object returned by userExistCheck in RunnrApiObservables; getSmsLogin
 * returns null when the response has no such key.
 */
package com.dorveza.dravevan.runnrnetwork.response.user_login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserExistCheckResponse {

    @SerializedName("sms_login")
    @Expose
    private SmsLogin smsLogin;

    public SmsLogin getSmsLogin() {
        return smsLogin;
    }

    public void setSmsLogin(SmsLogin smsLogin) {
        this.smsLogin = smsLogin;
    }

}
