/*
 * Gson fills this tracking snapshot from JSON: four text fields, one Integer wait value and three
 * coordinate lists. The fields share no state and the accessors do no checking. Each list's length
 * and element order are whatever the response holds.
 */
package com.dorveza.dravevan.runnrnetwork.response.ongoingorder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TrackingDetails {

    @SerializedName("db_image")
    @Expose
    private String dbImage;
    @SerializedName("db_name")
    @Expose
    private String dbName;
    @SerializedName("db_number")
    @Expose
    private String dbNumber;
    /**
     * The rating arrives as text, not a number. Comparing or averaging it needs parsing, which
     * fails on an empty or non-numeric string.
     */
    @SerializedName("db_rating")
    @Expose
    private String dbRating;
    @SerializedName("eta")
    @Expose
    private Integer eta;
    /**
     * Each list starts empty and stays empty if its key is absent, so reading index 0 or 1 without
     * a size check throws IndexOutOfBoundsException. An explicit JSON null leaves the field null
     * instead.
     */
    @SerializedName("user_lat_long")
    @Expose
    private List<Double> userLatLong = new ArrayList<>();
    @SerializedName("db_lat_long")
    @Expose
    private List<Double> dbLatLong = new ArrayList<>();
    @SerializedName("restaurant_lat_long")
    @Expose
    private List<Double> restaurantLatLong = new ArrayList<>();

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getDbNumber() {
        return dbNumber;
    }

    public void setDbNumber(String dbNumber) {
        this.dbNumber = dbNumber;
    }

    public String getDbImage() {
        return dbImage;
    }

    public void setDbImage(String dbImage) {
        this.dbImage = dbImage;
    }

    public String getDbRating() {
        return dbRating;
    }

    public void setDbRating(String dbRating) {
        this.dbRating = dbRating;
    }

    public Integer getEta() {
        return eta;
    }

    public void setEta(Integer eta) {
        this.eta = eta;
    }

    public List<Double> getUserLatLong() {
        return userLatLong;
    }

    public void setUserLatLong(List<Double> userLatLong) {
        this.userLatLong = userLatLong;
    }

    public List<Double> getDbLatLong() {
        return dbLatLong;
    }

    public void setDbLatLong(List<Double> dbLatLong) {
        this.dbLatLong = dbLatLong;
    }

    public List<Double> getRestaurantLatLong() {
        return restaurantLatLong;
    }

    public void setRestaurantLatLong(List<Double> restaurantLatLong) {
        this.restaurantLatLong = restaurantLatLong;
    }

}
