/*
 * Gson fills this holder from a JSON object with keys total_offers_by_dravevan,
 * total_offers_by_restaurant and total; the getters and setters only read and write the fields.
 */
package com.dorveza.dravevan.runnrnetwork.response.ordersummary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TotalOffers {

    /**
     * All three amounts are kept as String, unlike the Float fields of Vat and SwacchBharatCess,
     * so a caller must parse them before doing arithmetic, and a missing key leaves the field
     * null.
     */
    @SerializedName("total_offers_by_dravevan")
    @Expose
    private String totalOffersByDravevan;
    @SerializedName("total_offers_by_restaurant")
    @Expose
    private String totalOffersByRestaurant;
    @SerializedName("total")
    @Expose
    private String total;

    public String getTotalOffersByDravevan() {
        return totalOffersByDravevan;
    }

    public void setTotalOffersByDravevan(String totalOffersByDravevan) {
        this.totalOffersByDravevan = totalOffersByDravevan;
    }

    public String getTotalOffersByRestaurant() {
        return totalOffersByRestaurant;
    }

    public void setTotalOffersByRestaurant(String totalOffersByRestaurant) {
        this.totalOffersByRestaurant = totalOffersByRestaurant;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

}
