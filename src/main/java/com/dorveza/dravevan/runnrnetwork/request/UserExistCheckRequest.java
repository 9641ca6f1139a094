package com.dorveza.dravevan.runnrnetwork.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body of both login calls: the existing-user check (contact_number, only_check) and the
 * sign-up (phone_number, name, email). Null fields are left out under Gson's default settings.
 */
public class UserExistCheckRequest {

    @Expose
    @SerializedName("device_id")
    private String deviceId;
    @Expose
    @SerializedName("platform")
    private String platform;
    @Expose
    @SerializedName("app_version")
    private String appVersion;
    @Expose
    @SerializedName("contact_number")
    private String contactNumber;
    /**
     * True asks only whether the number is known; false also starts an SMS login for it.
     */
    @Expose
    @SerializedName("only_check")
    private boolean onlyCheck;
    @Expose
    @SerializedName("phone_number")
    private String phoneNumber;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("email")
    private String email;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setOnlyCheck(boolean onlyCheck) {
        this.onlyCheck = onlyCheck;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
