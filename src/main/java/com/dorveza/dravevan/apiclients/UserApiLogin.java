/*
 * Starts SMS login by posting name, phone number, lower-cased email and device id. It returns an
 * Object array of pre-token, user id, wait-for-verification flag, registered flag and SMS login
 * id, in that order. When the reply holds a profile, the local address version is set to the
 * server version, and stored addresses are replaced by the profile's data. setArguments must run
 * first, because buildBody and parseResponse read its fields, including the Context.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.sync.SyncHelper;
import com.dorveza.dravevan.sync.SyncKeys;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiLogin extends Api {

    private static String path = "login_with_sms";

    private String name;
    private String phoneNumber;
    private String email;
    private String deviceId;

    /**
     * Package-private and assigned only when the reply has a profile. Otherwise it keeps what an
     * earlier parse on this instance left, starting as null.
     */
    String userId;

    private Context context;

    public UserApiLogin() {
        super(HttpRequestType.POST, "https://api.foodservice.example/user/api/v1", path, false);
    }

    @Override
    public void setArguments(Object... args) {
        name = (String) args[0];
        phoneNumber = (String) args[1];
        email = (String) args[2];
        deviceId = (String) args[3];
        // Takes five arguments in a fixed order: name, phone number, email, device id and Context.
        // email must be non-null because buildBody lower-cases it.
        context = (Context) args[4];
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("phone_number", phoneNumber);
        // Locale.ENGLISH keeps lower-casing independent of the device locale; in a Turkish locale,
        // for example, "I" would not become "i".
        json.put("email", email.toLowerCase(Locale.ENGLISH));
        json.put("device_id", deviceId);
        return json;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
        JSONObject resultObj = new JSONObject(response);

        String preToken = resultObj.getString("pre_token");
        // The null fallback means a reply without sms_login_id puts null at index 4 of the
        // returned array.
        String sms_login_Id = resultObj.optString("sms_login_id", null);
        LogHelper.info("Check", sms_login_Id);
        // wait_for_verification defaults to true when it is missing, while registered defaults to
        // false.
        Boolean is_verified = resultObj.optBoolean("wait_for_verification", true);
        Boolean is_Registered = resultObj.optBoolean("registered");
        LogHelper.info("CustomLogin", "Pre_Token received");
        if (resultObj.has("profile")) {
            JSONObject profileJSON = resultObj.getJSONObject("profile");
            userId = profileJSON.getString("id");
            LogHelper.info("Check", userId);

            SyncHelper syncHelper = new SyncHelper(context, SyncKeys.ADDRESS);
            // Copying the server version into the local one marks the address data as current
            // before the profile is written below.
            syncHelper.setLocalVersion(syncHelper.getServerVersion());

            DatabaseManager.getSession().getAddressDao().deleteAll();
            DatabaseManager.getSession().insertFromJson(profileJSON);
        }

        return new ApiClient.ApiCallResult<>(new Object[]{preToken, userId, is_verified, is_Registered, sms_login_Id});
    }
}
