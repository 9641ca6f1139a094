/*
 * Holds a chosen place's identity, address text, coordinates and locale, built through setters and
 * passed between components as a Parcelable.
 */
package com.dorveza.dravevan.addresses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Locale;

/**
 * Parcelable place value. writeToParcel and the Parcel constructor must handle fields in the same
 * order: id, name, address, accuracy, city, countryCode, latLng, locale. A new field has to be
 * added at the same position on both sides. website, viewport and attributions are not parcelled:
 * they only travel with the place inside this process.
 */
public class RunnrPlace implements Parcelable {
    private String id;
    private String name;
    private String address;
    private float accuracy;
    private String city;
    private String countryCode;
    private LatLng latLng;
    private Locale locale;
    private String website;
    private LatLngBounds viewport;
    private CharSequence attributions;

    /**
     * 0 because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeFloat(this.accuracy);
        dest.writeString(this.city);
        dest.writeString(this.countryCode);
        // LatLng is written as a Parcelable with no flags and read back with LatLng's class
        // loader.
        dest.writeParcelable(this.latLng, 0);
        // Locale travels through Java serialization, and the reading side casts the result back to
        // Locale.
        dest.writeSerializable(this.locale);
    }

    /**
     * Empty constructor for building a place through the setters.
     */
    public RunnrPlace() {
    }

    protected RunnrPlace(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.address = in.readString();
        this.accuracy = in.readFloat();
        this.city = in.readString();
        this.countryCode = in.readString();
        this.latLng = in.readParcelable(LatLng.class.getClassLoader());
        this.locale = (Locale) in.readSerializable();
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel; createFromParcel delegates
     * to the Parcel constructor.
     */
    public static final Creator<RunnrPlace> CREATOR = new Creator<RunnrPlace>() {
        public RunnrPlace createFromParcel(Parcel source) {
            return new RunnrPlace(source);
        }

        public RunnrPlace[] newArray(int size) {
            return new RunnrPlace[size];
        }
    };

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {

        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setViewport(LatLngBounds viewport) {
        this.viewport = viewport;
    }

    public void setAttributions(CharSequence attributions) {
        this.attributions = attributions;
    }
}
