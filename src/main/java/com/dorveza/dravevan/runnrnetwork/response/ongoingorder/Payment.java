/*
 * Gson maps a payment breakdown from JSON onto these fields, one key per field. The class adds no
 * arithmetic: no total here is computed or checked against its parts. Most amounts are Double, but
 * one is Integer, so a number that parses for one field may fail for another. Every field except
 * the promo code list starts null until Gson or a setter fills it.
 */
package com.dorveza.dravevan.runnrnetwork.response.ongoingorder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Payment {

    @SerializedName("delivery_charges")
    @Expose
    private Double deliveryCharges;
    @SerializedName("packaging_charges")
    @Expose
    private Double packagingCharges;
    @SerializedName("paid_by_cod")
    @Expose
    private Double paidByCod;
    @SerializedName("paid_by_online")
    @Expose
    private Double paidByOnline;
    /**
     * Unlike the other amounts this is an Integer. Gson accepts a whole value such as 40 or 40.0,
     * but a fractional one such as 40.5 makes parsing fail with an exception rather than being
     * rounded.
     */
    @SerializedName("paid_by_dravevan_money")
    @Expose
    private Integer paidByDravevanMoney;
    @SerializedName("payable_amount")
    @Expose
    private Double payableAmount;
    @SerializedName("service_charges")
    @Expose
    private Double serviceCharges;
    @SerializedName("service_tax")
    @Expose
    private Double serviceTax;
    @SerializedName("total_amount")
    @Expose
    private Double totalAmount;
    @SerializedName("total_amount_with_no_discount")
    @Expose
    private Double totalAmountWithNoDiscount;
    @SerializedName("total_offers_by_restaurant")
    @Expose
    private Double totalOffersByRestaurant;
    @SerializedName("total_offers_by_dravevan")
    @Expose
    private Double totalOffersByDravevan;
    @SerializedName("vat")
    @Expose
    private Double vat;
    /**
     * Elements are typed Object, so Gson builds them without a fixed class: JSON objects become
     * maps, numbers become Double and strings stay String. Callers must check types before
     * casting.
     */
    @SerializedName("promo_codes")
    @Expose
    private List<Object> promoCodes = new ArrayList<Object>();

    /**
     * Returns null when total_amount was missing, and unboxing that in arithmetic throws
     * NullPointerException, so check it first.
     */
    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Double getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(Double deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public Double getPackagingCharges() {
        return packagingCharges;
    }

    public void setPackagingCharges(Double packagingCharges) {
        this.packagingCharges = packagingCharges;
    }

    public Double getTotalOffersByRestaurant() {
        return totalOffersByRestaurant;
    }

    public void setTotalOffersByRestaurant(Double totalOffersByRestaurant) {
        this.totalOffersByRestaurant = totalOffersByRestaurant;
    }

    public Double getTotalOffersByDravevan() {
        return totalOffersByDravevan;
    }

    public void setTotalOffersByDravevan(Double totalOffersByDravevan) {
        this.totalOffersByDravevan = totalOffersByDravevan;
    }

    public Double getTotalAmountWithNoDiscount() {
        return totalAmountWithNoDiscount;
    }

    public void setTotalAmountWithNoDiscount(Double totalAmountWithNoDiscount) {
        this.totalAmountWithNoDiscount = totalAmountWithNoDiscount;
    }

    public Double getServiceTax() {
        return serviceTax;
    }

    public void setServiceTax(Double serviceTax) {
        this.serviceTax = serviceTax;
    }

    public Double getServiceCharges() {
        return serviceCharges;
    }

    public void setServiceCharges(Double serviceCharges) {
        this.serviceCharges = serviceCharges;
    }

    public Double getVat() {
        return vat;
    }

    public void setVat(Double vat) {
        this.vat = vat;
    }

    public Double getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(Double payableAmount) {
        this.payableAmount = payableAmount;
    }

    public Double getPaidByOnline() {
        return paidByOnline;
    }

    public void setPaidByOnline(Double paidByOnline) {
        this.paidByOnline = paidByOnline;
    }

    /**
     * paidByCod and paidByOnline are separate Double values, and nothing here requires them to add
     * up to payableAmount.
     */
    public Double getPaidByCod() {
        return paidByCod;
    }

    public void setPaidByCod(Double paidByCod) {
        this.paidByCod = paidByCod;
    }

    public Integer getPaidByDravevanMoney() {
        return paidByDravevanMoney;
    }

    public void setPaidByDravevanMoney(Integer paidByDravevanMoney) {
        this.paidByDravevanMoney = paidByDravevanMoney;
    }

    /**
     * Returns the stored list itself, not a copy, and setPromoCodes stores the caller's list the
     * same way, so both sides share later changes.
     */
    public List<Object> getPromoCodes() {
        return promoCodes;
    }

    public void setPromoCodes(List<Object> promoCodes) {
        this.promoCodes = promoCodes;
    }

}
