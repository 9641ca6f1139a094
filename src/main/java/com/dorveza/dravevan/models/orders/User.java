/*
 * Holds the address and locality of an order's user as two strings, parsed from JSON and parcelled
 * inside Order. Both are written and read in address-then-locality order.
 */
package com.dorveza.dravevan.models.orders;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User implements Parcelable{

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("locality")
    private String locality;

    public User() {
    }

    public String getAddress() {
        return address;
    }

    public String getLocality() {
        return locality;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        dest.writeString(this.locality);
    }

    /**
     * Both fields are plain strings, so swapping these two reads would raise no error and would
     * only exchange the values.
     */
    protected User(Parcel in) {
        this.address = in.readString();
        this.locality = in.readString();
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
