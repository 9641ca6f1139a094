/*
 * Describes the order's current fulfillment step as parsed from JSON: a title, a description, an
 * event string and two flags. Only the title and the mini-map flag can be read from outside. All
 * five fields are parcelled, the three strings first and then the two Booleans, and the Parcel
 * constructor repeats that order.
 */
package com.dorveza.dravevan.models.orders;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FulfillmentState implements Parcelable {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("event")
    private String event;

    @Expose
    @SerializedName("notify")
    private Boolean notify;

    /**
     * Boxed, so it is null when the JSON omits it; a caller that unboxes getShowMiniMap into a
     * boolean then gets a NullPointerException.
     */
    @Expose
    @SerializedName("show_mini_map")
    private Boolean showMiniMap;


    public String getTitle() {
        return title;
    }

    public Boolean getShowMiniMap() {
        return showMiniMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.event);
        // Uses writeValue rather than a byte so that a null flag is read back as null instead of
        // false.
        dest.writeValue(this.notify);
        dest.writeValue(this.showMiniMap);
    }

    public FulfillmentState() {
    }

    protected FulfillmentState(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        this.event = in.readString();
        this.notify = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.showMiniMap = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<FulfillmentState> CREATOR = new Parcelable.Creator<FulfillmentState>() {
        @Override
        public FulfillmentState createFromParcel(Parcel source) {
            return new FulfillmentState(source);
        }

        @Override
        public FulfillmentState[] newArray(int size) {
            return new FulfillmentState[size];
        }
    };
}
