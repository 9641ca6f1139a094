/*
 * Posts one contact's email ids and phone numbers to the assign_friends endpoint. postUserContacts
 * passes the contact to ApiClient.observe under ApiType PostUserFriends, which maps back to this
 * class. ApiClient then calls setArguments, buildBody and parseResponse in turn.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.util.Log;

import com.dorveza.dravevan.review.UserContacts;

import de.greenrobot.dao.ConversionUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class AddUserContactsApi extends Api {
    private List<String> emailIds, phoneNumbers;

    public AddUserContactsApi() {
        super(HttpRequestType.POST, "https://api.dravevan.com/api/v1", "assign_friends", false);
    }

    @Override
    public void setArguments(Object... arguments) throws ArrayIndexOutOfBoundsException, ClassCastException {
        Log.d("tag", String.valueOf(arguments[0]));
        // Expects a UserContacts.Contact as the first argument. Any other type throws
        // ClassCastException, and an empty array throws ArrayIndexOutOfBoundsException.
        emailIds = ((UserContacts.Contact) arguments[0]).emails;
        phoneNumbers = ((UserContacts.Contact) arguments[0]).phoneNumbers;
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("email_ids", ConversionUtils.listToJsonArray(emailIds));
        body.put("phone_nos", ConversionUtils.listToJsonArray(phoneNumbers));
        return body;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int httpCode) throws JSONException {
        // Nothing is parsed here: the raw response string becomes the result data.
        return new ApiClient.ApiCallResult(response);
    }

    public static Observable<ApiClient.ApiCallResult<Object>> postUserContacts(Context context, UserContacts.Contact contact) {
        return ApiClient.observe(context, ApiClient.ApiType.PostUserFriends, contact);
    }
}
