/*
 * Adds the cart nested under the JSON key cart to the GeneralResponse fields; Gson parses it as a
 * GetCartResponse, and it stays null when that key is absent.
 */
package com.dorveza.dravevan.runnrnetwork.response.ordersummary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateCartResponse extends GeneralResponse {

    @SerializedName("cart")
    @Expose
    private GetCartResponse getCartResponse;

    public GetCartResponse getGetCartResponse() {
        return getCartResponse;
    }

    public void setGetCartResponse(GetCartResponse getCartResponse) {
        this.getCartResponse = getCartResponse;
    }
}
