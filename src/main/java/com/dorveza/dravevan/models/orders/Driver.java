/*
 * Carries driver details and an ETA parsed from order JSON, and moves them between Android
 * components as a Parcelable. A Parcel holds no field names, so writeToParcel and the Parcel
 * constructor must handle the six fields in the same order. readParcelable rebuilds the object
 * through CREATOR.
 */
package com.dorveza.dravevan.models.orders;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Driver implements Parcelable {

    @Expose
    @SerializedName("db_name")
    private String dbName;

    @Expose
    @SerializedName("db_number")
    private String dbNumber;

    @Expose
    @SerializedName("db_image")
    private String dbImage;

    @Expose
    @SerializedName("db_rating")
    private String dbRating;

    @Expose
    @SerializedName("state")
    private String state;

    /**
     * Boxed, so a missing JSON value stays null rather than 0, and getEta can return null.
     */
    @Expose
    @SerializedName("eta")
    private Integer eta;

    public Integer getEta() {
        return eta;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dbName);
        dest.writeString(this.dbNumber);
        dest.writeString(this.dbImage);
        dest.writeString(this.dbRating);
        dest.writeString(this.state);
        // writeValue records a type tag, so a null ETA survives the round trip; a plain int write
        // could not carry null.
        dest.writeValue(this.eta);
    }

    public Driver() {
    }

    protected Driver(Parcel in) {
        this.dbName = in.readString();
        this.dbNumber = in.readString();
        this.dbImage = in.readString();
        this.dbRating = in.readString();
        this.state = in.readString();
        this.eta = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<Driver> CREATOR = new Parcelable.Creator<Driver>() {
        @Override
        public Driver createFromParcel(Parcel source) {
            return new Driver(source);
        }

        @Override
        public Driver[] newArray(int size) {
            return new Driver[size];
        }
    };
}
