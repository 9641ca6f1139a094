/*
 * Names offer properties passed to status checks; the offers screens pass only PAYMENT_METHOD.
 */
package com.dorveza.dravevan.offers;

public enum PropertyType {
	ITEM_ID,
	SIZE,
	ITEM_SIZE_ID,
	BASE_PRICE,
	APP_PRICE,
	TOTAL_PRICE,
	NUMBER_OF_ITEMS,
	MENU_CATEGORY,
	MENU_CATEGORY_ID,
	CART_AMOUNT,
	PAYABLE_AMOUNT,
	PAYMENT_METHOD,
	DELIVERY_TYPE;
}
