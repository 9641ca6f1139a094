/*
 * One selected option for a MiniOrderItem, identified by a choice id and an option id with its own
 * quantity. It is built through setters and read only by Gson during serialization.
 */
package com.dorveza.dravevan.models.orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MiniOrderItemChoice {

    @Expose
    @SerializedName("choice_id")
    private String choiceId;

    @Expose
    @SerializedName("option_id")
    private String optionId;

    @Expose
    @SerializedName("quantity")
    private int quantity;

    public void setChoiceId(String choiceId) {
        this.choiceId = choiceId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
