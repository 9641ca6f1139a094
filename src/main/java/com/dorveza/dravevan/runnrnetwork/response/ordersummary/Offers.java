/*
 * Gson fills three offer amounts from JSON as Strings, unlike the Float offer fields in OrderItem.
 * A numeric JSON value such as 30 is kept as the text 30, so arithmetic needs parsing. It also
 * needs a null check, since absent keys leave null.
 */
package com.dorveza.dravevan.runnrnetwork.response.ordersummary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Offers {

    @SerializedName("offers_by_dravevan")
    @Expose
    private String offersByDravevan;
    @SerializedName("offers_by_restaurant")
    @Expose
    private String offersByRestaurant;
    @SerializedName("total")
    @Expose
    private String total;

    public String getOffersByDravevan() {
        return offersByDravevan;
    }

    public void setOffersByDravevan(String offersByDravevan) {
        this.offersByDravevan = offersByDravevan;
    }

    public String getOffersByRestaurant() {
        return offersByRestaurant;
    }

    public void setOffersByRestaurant(String offersByRestaurant) {
        this.offersByRestaurant = offersByRestaurant;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

}
