/*
 * Carries the restaurant shown on an order: name, locality, image URL and an image id. It is
 * parsed from JSON and parcelled so it can travel inside Order. The image id is parcelled but has
 * no getter. Write and read follow the same order: name, imageId, locality, imageUrl.
 */
package com.dorveza.dravevan.models.orders;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Restaurant implements Parcelable {
    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Boxed, so an absent id is null; writeValue keeps that null across the parcel.
     */
    @Expose
    @SerializedName("image_id")
    private Integer imageId;

    @Expose
    @SerializedName("locality")
    private String locality;

    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    public Restaurant() {
    }

    public String getName() {
        return name;
    }

    public String getLocality() {
        return locality;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeValue(this.imageId);
        dest.writeString(this.locality);
        dest.writeString(this.imageUrl);
    }

    /**
     * Reads must mirror writeToParcel exactly, since a Parcel is read by position and swapped
     * strings would land in the wrong fields without any error.
     */
    protected Restaurant(Parcel in) {
        this.name = in.readString();
        this.imageId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.locality = in.readString();
        this.imageUrl = in.readString();
    }

    public static final Parcelable.Creator<Restaurant> CREATOR = new Parcelable.Creator<Restaurant>() {
        @Override
        public Restaurant createFromParcel(Parcel source) {
            return new Restaurant(source);
        }

        @Override
        public Restaurant[] newArray(int size) {
            return new Restaurant[size];
        }
    };
}
