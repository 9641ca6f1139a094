/*
 * Gson fills two fields from JSON. names stays a single String rather than a list, and total is an
 * Integer that stays null when its key is missing.
 */
package com.dorveza.dravevan.runnrnetwork.response.ordersummary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FreeItems {

    @SerializedName("names")
    @Expose
    private String names;
    @SerializedName("total")
    @Expose
    private Integer total;

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

}
