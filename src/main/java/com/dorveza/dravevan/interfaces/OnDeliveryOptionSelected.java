/*
 * Declares the callback invoked with a selected delivery option string.
 */
package com.dorveza.dravevan.interfaces;

public interface OnDeliveryOptionSelected {
    void onDeliveryOptionSelected(String deliveryOption);
}
