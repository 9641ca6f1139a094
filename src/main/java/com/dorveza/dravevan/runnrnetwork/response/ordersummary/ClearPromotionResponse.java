package com.dorveza.dravevan.runnrnetwork.response.ordersummary;

/**
 * The reply of clearPromotion: the status, and under "cart" the cart priced without promotions.
 */
public class ClearPromotionResponse extends UpdateCartResponse {
}
