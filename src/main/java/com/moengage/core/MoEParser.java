/*
 * Turns HTTP status codes and JSON response bodies into success checks. A status counts as
 * successful only when it is exactly 200, and checkStatusCode throws APIFailedException carrying
 * the code instead of returning false.
 */
package com.moengage.core;

import android.text.TextUtils;

import com.moe.pushlibrary.exceptions.APIFailedException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class which helps in parsing responses
 */
final class MoEParser {

    static boolean isSuccessStatus(int status) {
        return isHttpOk(status);
    }

    /**
     * Returns true or throws, never false; for example, a status of 404 throws with the message
     * "Getting : 404".
     */
    static boolean checkStatusCode(int status) throws APIFailedException {
        if (!isHttpOk(status)) {
            throw new APIFailedException("Getting : " + status);
        }
        return true;
    }

    /**
     * Status is ok only when the value is 200
     */
    static boolean isHttpOk(int status) {
        return 200 == status;
    }

    static boolean isResponseSuccessful(final String response, MoERestClient.API_VERSION apiVersion) throws JSONException {
        boolean isSuccessful = false;
        // A null or empty body returns false without parsing, while a body that is not JSON, or
        // lacks the expected key, throws JSONException.
        if (!TextUtils.isEmpty(response)) {
            JSONObject responseJSON = new JSONObject(response);
            // V1 needs "result" to equal "OK", and any other version needs "status" to equal
            // "success"; both comparisons are case-sensitive.
            if (apiVersion == MoERestClient.API_VERSION.V1) {
                if ("OK".equals(responseJSON.getString("result"))) {
                    isSuccessful = true;
                }
            } else if ("success".equals(responseJSON.getString("status"))) {
                isSuccessful = true;
            }
        }
        return isSuccessful;
    }
}
