/*
 * Carries the delivery options returned for one request, or the error and message when the request
 * failed. The error constructor stores its values as given, while the other constructor parses a
 * JSON string and keeps only the visible options found under payload.delivery_options. parseOption
 * maps the JSON keys onto a DeliveryOption and marks the default option as selectable. The view
 * passed in is stored and handed back unchanged by getView.
 */
package com.dorveza.dravevan.addresses;

import android.view.View;

import com.dorveza.dravevan.apiclients.ApiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryOptionResponse {
    private List<DeliveryOption> options = new ArrayList<DeliveryOption>();
    private ApiError error;
    /**
     * Stays -1 when parsing throws, because the position is only stored after the whole array has
     * been read.
     */
    private int position = -1;
    private String message;
    private View view;

    public DeliveryOptionResponse(int position, ApiError error, String message, View view) {
        this.view = view;
        this.position = position;
        this.error = error;
        this.message = message;
    }

    public DeliveryOptionResponse(String order, int position, View view) {
        this.view = view;
        // On this path error and message stay null.
        parseOptions(order, position);
    }

    public void parseOptions(String order, int position) {
        try {
            JSONObject json = new JSONObject(order);
            JSONObject payload = json.optJSONObject("payload");
            JSONArray optionsArr = payload.optJSONArray("delivery_options");
            for (int index = 0; index < optionsArr.length(); index++) {
                DeliveryOption option = parseOption(optionsArr.getJSONObject(index));
                if (option != null) {
                    // Hidden options are dropped here, so list indices count only the visible
                    // options.
                    if (option.isVisible()) {
                        options.add(option);
                    }
                }
            }
            this.position = position;
        } catch (JSONException e) {
            // A parse failure is only printed: options added before the bad element stay in the
            // list and no error is recorded.
            e.printStackTrace();
        }
    }

    public List<DeliveryOption> getOptions() {
        return options;
    }

    private static String DELIVERY_CHARGES_KEY = "delivery_charges", ETA_KEY = "eta",
        TEXT_KEY="text", SUB_TEXT_KEY="sub_text", ENABLE_KEY = "enable", VISIBLE_KEY="visible",
        IS_DEFAULT_KEY = "default", PAYMENT_MODES_KEY="payment_modes", META_DATA_KEY = "meta_data";

    public DeliveryOption parseOption(JSONObject json) {
        DeliveryOption option = null;
        if (json != null) {
            option =  new DeliveryOption();
            // optDouble yields NaN for a missing charge, which the row code shows as "Free"
            // because NaN > 0 is false.
            option.setCharge(json.optDouble(DELIVERY_CHARGES_KEY));
            option.setEta(json.optString(ETA_KEY));
            option.setText(json.optString(TEXT_KEY));
            option.setSubText(json.optString(SUB_TEXT_KEY));
            option.setEnabled(json.optBoolean(ENABLE_KEY));
            // optBoolean yields false for a missing key, so an option without "visible" is dropped
            // by parseOptions.
            option.setVisible(json.optBoolean(VISIBLE_KEY));
            option.setDefault(json.optBoolean(IS_DEFAULT_KEY));
            option.setMetaData(json.optJSONObject(META_DATA_KEY));

            JSONArray paymentModesArr = json.optJSONArray(PAYMENT_MODES_KEY);
            // The array is sized to the JSON array, and optString turns each element into text.
            String [] paymentModes = new String[paymentModesArr.length()];
            for (int index = 0; index < paymentModesArr.length(); index++) {
                paymentModes[index] = paymentModesArr.optString(index);
            }
            option.setPaymentModes(paymentModes);
            // The default option becomes the selectable one, which MultipleOptionVH preselects.
            option.setSelectable(option.isDefault());
        }
        return option;
    }

    public int getPosition() {
        return position;
    }

    public String getMessage() {
        return message;
    }

    public View getView() {
        return view;
    }
}
