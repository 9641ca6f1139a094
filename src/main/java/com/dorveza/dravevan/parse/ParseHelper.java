/*
 * Tells whether a notification type is one of three order types; a null type throws
 * NullPointerException.
 */
package com.dorveza.dravevan.parse;

public class ParseHelper {
    public static boolean isOrderType(String notificationType) {
        return (notificationType.equals("order_update") ||
                notificationType.equals("order_feedback") ||
                notificationType.equals("order_experience"));
    }
}
