/*
 * Gson fills one selected option of an order item from JSON: names and ids as Strings, and number,
 * quantity and price as Integers. The class does no arithmetic, so any per-choice cost must be
 * derived by the caller.
 */
package com.dorveza.dravevan.runnrnetwork.response.ordersummary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderItemChoice {

    @SerializedName("choice_name")
    @Expose
    private String choiceName;
    @SerializedName("choice_option_name")
    @Expose
    private String choiceOptionName;
    @SerializedName("choice_id")
    @Expose
    private String choiceId;
    @SerializedName("option_id")
    @Expose
    private String optionId;
    /**
     * number and quantity are distinct keys read into separate Integers. The class does not relate
     * them, and either is null when missing.
     */
    @SerializedName("number")
    @Expose
    private Integer number;
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    /**
     * Price is an Integer while OrderItem prices are Float. A fractional JSON value such as 12.5
     * makes Gson's parse fail instead of rounding.
     */
    @SerializedName("price")
    @Expose
    private Integer price;

    public String getChoiceName() {
        return choiceName;
    }

    public void setChoiceName(String choiceName) {
        this.choiceName = choiceName;
    }

    public String getChoiceOptionName() {
        return choiceOptionName;
    }

    public void setChoiceOptionName(String choiceOptionName) {
        this.choiceOptionName = choiceOptionName;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }


    public String getChoiceId() {
        return choiceId;
    }

    public void setChoiceId(String choiceId) {
        this.choiceId = choiceId;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

}
