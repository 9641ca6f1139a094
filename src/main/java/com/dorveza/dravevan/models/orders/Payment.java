/*
 * Holds an order's bill as parsed from JSON: totals, delivery and packaging charges, offers,
 * taxes, service charges, amounts paid by each method, promo codes, a sub total, a discount and a
 * cancellation charge. getTax derives one figure from two stored ones; the other getters return
 * fields unchanged. Amounts are boxed Doubles, so a missing JSON value stays null instead of
 * reading as 0. writeToParcel and the Parcel constructor handle their fields in the same order,
 * and CREATOR lets Order rebuild the payment from its parcel.
 */
package com.dorveza.dravevan.models.orders;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Payment implements Parcelable {

    @Expose
    @SerializedName("total_amount")
    private Double totalAmount;

    @Expose
    @SerializedName("delivery_charges")
    private Double deliveryCharges;

    @Expose
    @SerializedName("packaging_charges")
    private Double packagingCharges;

    @Expose
    @SerializedName("total_offers_by_restaurant")
    private Double totalOffersByRestaurant;

    @Expose
    @SerializedName("total_offers_by_dravevan")
    private Double totalOffersByDravevan;

    @Expose
    @SerializedName("total_amount_with_no_discount")
    private Double totalAmountWithNoDiscount;

    @Expose
    @SerializedName("service_tax")
    private Double serviceTax;

    @Expose
    @SerializedName("service_charges")
    private Double serviceCharges;

    @Expose
    @SerializedName("vat")
    private Double vat;

    @Expose
    @SerializedName("payable_amount")
    private Double payableAmount;

    @Expose
    @SerializedName("paid_by_online")
    private Double paidByOnline;

    @Expose
    @SerializedName("paid_by_cod")
    private Double paidByCod;

    /**
     * Integer, while every other amount here is a Double. It is still parcelled through
     * writeValue, so null survives.
     */
    @Expose
    @SerializedName("paid_by_dravevan_money")
    private Integer paidByDravevanMoney;

    /**
     * Empty by default, so a payload without promo codes gives an empty list. writeStringList and
     * createStringArrayList carry a null list as null.
     */
    @Expose
    @SerializedName("promo_codes")
    private List<String> promoCodes = new ArrayList<>();

    @Expose
    @SerializedName("sub_total")
    private Double subTotal;

    @Expose
    @SerializedName("discount")
    private Double discount;

    @Expose
    @SerializedName("cancellation_charges")
    private Double cancellationCharges;

    public Double getTotalAmount() {
        return totalAmount;
    }

    public Double getDeliveryCharges() {
        return deliveryCharges;
    }

    public Double getPackagingCharges() {
        return packagingCharges;
    }

    public Double getServiceTax() {
        return serviceTax;
    }

    /** The bill's taxes: service tax plus VAT, as the order summary counts them; null when neither is given. */
    public Double getTax() {
        // Returns null only when both parts are missing, so callers can tell an absent tax from a
        // zero one.
        if (serviceTax == null && vat == null) {
            return null;
        }
        // A missing part counts as 0. For example, serviceTax 12.5 with vat 7.5 gives 20.0, and
        // serviceTax 12.5 with vat null gives 12.5. The int 0 is widened to double before the sum
        // is boxed back into a Double.
        return (serviceTax != null ? serviceTax : 0) + (vat != null ? vat : 0);
    }

    public Double getServiceCharges() {
        return serviceCharges;
    }

    public Double getPayableAmount() {
        return payableAmount;
    }

    public Double getSubTotal() {
        return subTotal;
    }

    public Double getDiscount() {
        return discount;
    }

    public Double getCancellationCharges() {
        return cancellationCharges;
    }

    public Payment() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each value is written in the order the Parcel constructor reads it, and writeValue tags
        // each with its type so nulls come back as null.
        dest.writeValue(this.totalAmount);
        dest.writeValue(this.deliveryCharges);
        dest.writeValue(this.packagingCharges);
        dest.writeValue(this.totalOffersByRestaurant);
        dest.writeValue(this.totalOffersByDravevan);
        dest.writeValue(this.totalAmountWithNoDiscount);
        dest.writeValue(this.serviceTax);
        dest.writeValue(this.serviceCharges);
        dest.writeValue(this.vat);
        dest.writeValue(this.payableAmount);
        dest.writeValue(this.paidByOnline);
        dest.writeValue(this.paidByCod);
        dest.writeValue(this.paidByDravevanMoney);
        dest.writeStringList(this.promoCodes);
    }

    protected Payment(Parcel in) {
        this.totalAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.deliveryCharges = (Double) in.readValue(Double.class.getClassLoader());
        this.packagingCharges = (Double) in.readValue(Double.class.getClassLoader());
        this.totalOffersByRestaurant = (Double) in.readValue(Double.class.getClassLoader());
        this.totalOffersByDravevan = (Double) in.readValue(Double.class.getClassLoader());
        this.totalAmountWithNoDiscount = (Double) in.readValue(Double.class.getClassLoader());
        this.serviceTax = (Double) in.readValue(Double.class.getClassLoader());
        this.serviceCharges = (Double) in.readValue(Double.class.getClassLoader());
        this.vat = (Double) in.readValue(Double.class.getClassLoader());
        this.payableAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.paidByOnline = (Double) in.readValue(Double.class.getClassLoader());
        this.paidByCod = (Double) in.readValue(Double.class.getClassLoader());
        this.paidByDravevanMoney = (Integer) in.readValue(Integer.class.getClassLoader());
        // Read last to match writeStringList, which also comes last in writeToParcel.
        this.promoCodes = in.createStringArrayList();
    }

    public static final Parcelable.Creator<Payment> CREATOR = new Parcelable.Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel source) {
            return new Payment(source);
        }

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };
}
