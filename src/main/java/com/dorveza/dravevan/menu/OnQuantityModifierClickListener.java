/*
 * Marker interface with no methods; QuantityModifyHandler implements it.
 */
package com.dorveza.dravevan.menu;

public interface OnQuantityModifierClickListener {}
