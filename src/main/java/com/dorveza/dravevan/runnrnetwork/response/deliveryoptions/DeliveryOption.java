/*
 * Gson builds one delivery option from JSON, filling each field from the key named in its
 * annotation. A nested MetaData object is parsed by the same mapping. The accessors only read and
 * write fields, so every check on missing values falls to callers.
 */
package com.dorveza.dravevan.runnrnetwork.response.deliveryoptions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DeliveryOption {

    /**
     * The Java field cannot be called default because that word is reserved. The annotation binds
     * the JSON key to _default, and getDefault and setDefault expose it.
     */
    @SerializedName("default")
    @Expose
    private Boolean _default;
    @SerializedName("delivery_charges")
    @Expose
    private Integer deliveryCharges;
    @SerializedName("eta")
    @Expose
    private Integer eta;
    @SerializedName("enable")
    @Expose
    private Boolean enable;
    @SerializedName("meta_data")
    @Expose
    private MetaData metaData;
    @SerializedName("sub_text")
    @Expose
    private String subText;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("visible")
    @Expose
    private Boolean visible;
    /**
     * Starts as an empty list, which survives when the key is absent; an explicit JSON null
     * replaces it with null. The getter hands back this same list, so edits through it change the
     * option.
     */
    @SerializedName("payment_modes")
    @Expose
    private List<String> paymentModes = new ArrayList<String>();

    public List<String> getPaymentModes() {
        return paymentModes;
    }

    public void setPaymentModes(List<String> paymentModes) {
        this.paymentModes = paymentModes;
    }

    public Integer getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(Integer deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public Integer getEta() {
        return eta;
    }

    public void setEta(Integer eta) {
        this.eta = eta;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public Boolean getDefault() {
        return _default;
    }

    public void setDefault(Boolean _default) {
        this._default = _default;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }

}
