/*
 * Describes a GET request for the net-banking bank list and parses the reply. The base class
 * receives the method, base URL and the get_bank_codes path. buildUrl adds sdk=CITRUS; the request
 * takes no arguments and sends no body. parseResponse turns the reply's "banks" array into a list
 * of BankInfo, wrapped in an ApiCallResult.
 */
package com.dorveza.dravevan.payment.netbanking;

import android.net.Uri;

import com.dorveza.dravevan.apiclients.Api;
import com.dorveza.dravevan.apiclients.ApiClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetBankInfo extends Api {
    private static String bankCodesPath = "get_bank_codes";

    public RestaurantApiGetBankInfo() {
        super(HttpRequestType.GET, "https://api.foodapp.example/restaurant/payment", bankCodesPath, false);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {

    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        builder.appendQueryParameter("sdk", "CITRUS");

        return builder.build().toString();
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int responseCode) throws JSONException {
        // A reply that is not a JSON object, or that has no "banks" array, makes this parsing
        // throw JSONException to the caller.
        JSONObject responseObject = new JSONObject(response);
        List<BankInfo> banks = BankInfo.fromJsonArray(responseObject.getJSONArray("banks"));
        return new ApiClient.ApiCallResult<List<BankInfo>>(banks);
    }
}
