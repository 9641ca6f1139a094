package com.dorveza.dravevan.offers;

/**
 * How a reward is paid out. A reward without a type counts as a discount.
 */
public enum RewardType {
    DISCOUNT,
    CASHBACK,
    PAYTM_CASHBACK
}
