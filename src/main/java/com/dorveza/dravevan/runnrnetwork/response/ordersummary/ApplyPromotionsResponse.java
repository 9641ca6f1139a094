package com.dorveza.dravevan.runnrnetwork.response.ordersummary;

/**
 * The reply of setPromotion: the status, and under "cart" the cart priced with the promotion.
 */
public class ApplyPromotionsResponse extends UpdateCartResponse {
}
