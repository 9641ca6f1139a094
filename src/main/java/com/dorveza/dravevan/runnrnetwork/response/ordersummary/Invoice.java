/*
 * Gson maps an order-summary invoice from JSON onto this class. It fills plain amounts directly
 * and hands nested objects to ServiceTax, SwacchBharatCess, KrishiKalyanCess, Vat, Offers,
 * TotalOffers and FreeItems, which are parsed by the same annotation rules. No method computes or
 * validates anything, so the payable amount is taken as sent rather than derived from the parts.
 * Amount types differ between Float and String, so callers converting them need different code
 * paths.
 */
package com.dorveza.dravevan.runnrnetwork.response.ordersummary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Invoice {

    /**
     * Held as a String although other amounts are Float. Gson copies a JSON number such as 250.5
     * here as the text 250.5, so sums need Float.parseFloat, which throws on an empty or
     * non-numeric string.
     */
    @SerializedName("cart_amount")
    @Expose
    private String cartAmount;
    @SerializedName("discounted_cart_amount")
    @Expose
    private String discountedCartAmount;
    /**
     * Float keeps about seven significant digits, so a value such as 0.1 is stored approximately;
     * compare with a tolerance rather than with equals.
     */
    @SerializedName("delivery_charges")
    @Expose
    private Float deliveryCharges;
    @SerializedName("packaging_charges")
    @Expose
    private Float packagingCharges;
    @SerializedName("service_charges")
    @Expose
    private Float serviceCharges;
    /**
     * Nested objects stay null when their key is absent, so a chained call like
     * getServiceTax().getTotal() needs a null check at each step.
     */
    @SerializedName("service_tax")
    @Expose
    private ServiceTax serviceTax;
    @SerializedName("swacch_bharat_cess")
    @Expose
    private SwacchBharatCess swacchBharatCess;
    @SerializedName("krishi_kalyan_cess")
    @Expose
    private KrishiKalyanCess krishiKalyanCess;
    @SerializedName("vat")
    @Expose
    private Vat vat;
    @SerializedName("offers")
    @Expose
    private Offers offers;
    @SerializedName("total_offers")
    @Expose
    private TotalOffers totalOffers;
    /**
     * Kept apart from deliveryCharges, and nothing here adds or subtracts the two, so which one a
     * screen shows is the caller's choice.
     */
    @SerializedName("delivery_charges_by_restaurant")
    @Expose
    private Float deliveryChargesByRestaurant;
    @SerializedName("delivery_type")
    @Expose
    private String deliveryType;
    @SerializedName("donation_amount")
    @Expose
    private Float donationAmount;
    @SerializedName("free_items")
    @Expose
    private FreeItems freeItems;
    /**
     * Stored as received, so after a setter changes any charge this value is not recalculated.
     */
    @SerializedName("payable_amount")
    @Expose
    private Float payableAmount;
    /**
     * Another String field among Float amounts. It is passed through untouched, and no method here
     * applies it to payableAmount.
     */
    @SerializedName("payable_amount_adjustment")
    @Expose
    private String payableAmountAdjustment;
    /**
     * A cap read from the response; nothing in this class compares it with payableAmount or with
     * any amount paid.
     */
    @SerializedName("max_dravevan_money_allowed")
    @Expose
    private Float maxDravevanMoneyAllowed;

    public String getCartAmount() {
        return cartAmount;
    }

    public void setCartAmount(String cartAmount) {
        this.cartAmount = cartAmount;
    }

    public String getDiscountedCartAmount() {
        return discountedCartAmount;
    }

    public void setDiscountedCartAmount(String discountedCartAmount) {
        this.discountedCartAmount = discountedCartAmount;
    }

    public Float getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(Float deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public Float getPackagingCharges() {
        return packagingCharges;
    }

    public void setPackagingCharges(Float packagingCharges) {
        this.packagingCharges = packagingCharges;
    }

    public Float getServiceCharges() {
        return serviceCharges;
    }

    public void setServiceCharges(Float serviceCharges) {
        this.serviceCharges = serviceCharges;
    }

    public ServiceTax getServiceTax() {
        return serviceTax;
    }

    public void setServiceTax(ServiceTax serviceTax) {
        this.serviceTax = serviceTax;
    }

    public SwacchBharatCess getSwacchBharatCess() {
        return swacchBharatCess;
    }

    public void setSwacchBharatCess(SwacchBharatCess swacchBharatCess) {
        this.swacchBharatCess = swacchBharatCess;
    }

    public KrishiKalyanCess getKrishiKalyanCess() {
        return krishiKalyanCess;
    }

    public void setKrishiKalyanCess(KrishiKalyanCess krishiKalyanCess) {
        this.krishiKalyanCess = krishiKalyanCess;
    }

    public Vat getVat() {
        return vat;
    }

    public void setVat(Vat vat) {
        this.vat = vat;
    }

    public Offers getOffers() {
        return offers;
    }

    public void setOffers(Offers offers) {
        this.offers = offers;
    }

    public TotalOffers getTotalOffers() {
        return totalOffers;
    }

    public void setTotalOffers(TotalOffers totalOffers) {
        this.totalOffers = totalOffers;
    }

    public Float getDeliveryChargesByRestaurant() {
        return deliveryChargesByRestaurant;
    }

    public void setDeliveryChargesByRestaurant(Float deliveryChargesByRestaurant) {
        this.deliveryChargesByRestaurant = deliveryChargesByRestaurant;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public Float getDonationAmount() {
        return donationAmount;
    }

    public void setDonationAmount(Float donationAmount) {
        this.donationAmount = donationAmount;
    }

    public FreeItems getFreeItems() {
        return freeItems;
    }

    public void setFreeItems(FreeItems freeItems) {
        this.freeItems = freeItems;
    }

    public Float getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(Float payableAmount) {
        this.payableAmount = payableAmount;
    }

    public String getPayableAmountAdjustment() {
        return payableAmountAdjustment;
    }

    public void setPayableAmountAdjustment(String payableAmountAdjustment) {
        this.payableAmountAdjustment = payableAmountAdjustment;
    }

    public Float getMaxDravevanMoneyAllowed() {
        return maxDravevanMoneyAllowed;
    }

    public void setMaxDravevanMoneyAllowed(Float maxDravevanMoneyAllowed) {
        this.maxDravevanMoneyAllowed = maxDravevanMoneyAllowed;
    }

}
