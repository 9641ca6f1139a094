/*
 * Pushes the current user's identity and a summary of one order to the Hotline library as user
 * properties. There is one entry point for the dao Order model and one for the models.orders Order
 * model. Each entry point first copies the user's name, email and phone onto the Hotline user,
 * with an empty string for missing values, plus the session user id. It then builds an
 * insertion-ordered map of labelled order fields and sends it with updateUserProperties. Without
 * an order, updateHotlineUserProperties sends a login-status map instead. Exceptions are printed
 * and swallowed, so callers never see a failure.
 */
package com.dorveza.dravevan.helpers;

import android.content.Context;

import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.models.orders.Item;
import com.ralrolor.hotline.Hotline;
import com.ralrolor.hotline.HotlineUser;

import java.util.LinkedHashMap;
import java.util.List;

public class HotlineHelper {

    /**
     * A null user skips the identity update, but the order map is still sent.
     */
    public static void updateHotlineWithModelOrder(Context context, User user, Order order) {
        try {
            if (user != null) {
                HotlineUser hotlineUser = Hotline.getInstance(context).getUser();
                hotlineUser.setName(user.name != null ? user.name : "");
                hotlineUser.setEmail(user.email != null ? user.email : "");
                hotlineUser.setPhone("+91", user.phone != null ? user.phone : "");
                // With no SessionManager the external id is left as the Hotline user already had
                // it. With a session but no user id, it becomes "unknown".
                if (SessionManager.getInstance() != null) {
                    hotlineUser.setExternalId(SessionManager.getInstance().getUserId() != null ? SessionManager.getInstance().getUserId() : "unknown");
                }
                Hotline.getInstance(context).updateUser(hotlineUser);
            }

            if (order != null) {
                // This inner catch limits a failure to the property update; the user update above
                // has already been sent.
                try {
                    // LinkedHashMap iterates in insertion order, so keys are handed over in the
                    // order they are put below.
                    LinkedHashMap<String, String> metaData = new LinkedHashMap<>();
                    metaData.put("Order Details", "The following");
                    metaData.put("Order ID", order.getOrderId());
                    metaData.put("Order Status", order.getStatus() != null ? order.getStatus().name() : "unknown");
                    metaData.put("Restaurant Name", order.getRestaurantName());
                    List<OrderItem> orderItemList = order.getOrderItems();
                    // The Item Names key is added only when the order has items. Each item appends
                    // "size (quantity, price) " with a trailing space, so two items give "Small
                    // (2, 120.0) Large (1, 200.0) ".
                    if (orderItemList != null && orderItemList.size() > 0) {
                        StringBuilder itemNames = new StringBuilder();
                        for (OrderItem orderItem : orderItemList) {
                            itemNames.append(String.format("%s (%s, %s)", orderItem.getSizeName(), orderItem.getQuantity(), orderItem.getBasePriceAsFloat())).append(" ");
                        }
                        metaData.put("Item Names", itemNames.toString());
                    }
                    // String.valueOf writes a null object as the text null rather than throwing.
                    metaData.put("Subtotal", String.valueOf(order.getCartAmount()));
                    metaData.put("Taxes and Charges", String.valueOf(order.getPayableTotal()));
                    metaData.put("Service tax", String.valueOf(order.getOtherCharge()));
                    metaData.put("Delivery Charges", String.valueOf(order.getTaxAmount()));
                    metaData.put("Total Amount", String.valueOf(order.getAppPrice()));
                    metaData.put("Delivery Address", String.format("%s %s", order.getInvoiceCode(), order.getTransactionId()));
                    metaData.put("Delivery Address ID", String.valueOf(order.getStatusCode()));

                    Hotline.getInstance(context).updateUserProperties(metaData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no order, only the login-status properties are sent. When user is also
                // null, this is the only Hotline call made.
                updateHotlineUserProperties(context, user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as updateHotlineWithModelOrder, but reads the models.orders Order. Subtotal and
     * Delivery Address ID are always sent as "unknown".
     */
    public static void updateHotlineWithOrder(Context context, User user, com.dorveza.dravevan.models.orders.Order order) {
        try {
            if (user != null) {
                HotlineUser hotlineUser = Hotline.getInstance(context).getUser();
                hotlineUser.setName(user.name != null ? user.name : "");
                hotlineUser.setEmail(user.email != null ? user.email : "");
                hotlineUser.setPhone("+91", user.phone != null ? user.phone : "");
                if (SessionManager.getInstance() != null) {
                    hotlineUser.setExternalId(SessionManager.getInstance().getUserId() != null ? SessionManager.getInstance().getUserId() : "unknown");
                }
                Hotline.getInstance(context).updateUser(hotlineUser);
            }

            // A null restaurant, payment or user throws a NullPointerException, which the inner
            // catch takes, and no order properties are sent.
            if (order != null) {
                try {
                    LinkedHashMap<String, String> metaData = new LinkedHashMap<>();
                    metaData.put("Order Details", "The following");
                    metaData.put("Order ID", order.getOrderId());
                    metaData.put("Order Status", order.getOrderStatus() != null ? order.getOrderStatus() : "unknown");
                    metaData.put("Restaurant Name", order.getRestaurant().getName());
                    List<Item> orderItemList = order.getItems();
                    if (orderItemList != null && orderItemList.size() > 0) {
                        StringBuilder itemNames = new StringBuilder();
                        for (Item orderItem : orderItemList) {
                            // Uses each item's name where the dao variant uses the size name.
                            itemNames.append(String.format("%s (%s, %s)", orderItem.getName(), orderItem.getQuantity(), orderItem.getPrice())).append(" ");
                        }
                        metaData.put("Item Names", itemNames.toString());
                    }
                    metaData.put("Subtotal", "unknown");
                    metaData.put("Taxes and Charges", String.valueOf(order.getPayment().getServiceCharges()));
                    metaData.put("Service tax", String.valueOf(order.getPayment().getServiceTax()));
                    metaData.put("Delivery Charges", String.valueOf(order.getPayment().getDeliveryCharges()));
                    metaData.put("Total Amount", String.valueOf(order.getPayment().getTotalAmount()));
                    metaData.put("Delivery Address", String.format("%s %s", order.getUser().getAddress(), order.getUser().getLocality()));
                    metaData.put("Delivery Address ID", "unknown");

                    Hotline.getInstance(context).updateUserProperties(metaData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                 updateHotlineUserProperties(context, user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The signed-out branch sends every order key, each with an empty value. The signed-in branch
     * sends only the two status keys.
     */
    private static void updateHotlineUserProperties(Context context, User user) {
        try {
            LinkedHashMap<String, String> metaData = new LinkedHashMap<>();
            if (user != null) {
                metaData.put("Login Status", "Logged In");
                metaData.put("Order Details", "No Previous Orders");
            } else {
                metaData.put("Login Status", "Not logged in!");
                metaData.put("Order Details", "No Previous Orders");
                metaData.put("Order ID", "");
                metaData.put("Order Status", "");
                metaData.put("Restaurant Name", "");
                metaData.put("Item Names", "");
                metaData.put("Subtotal", "");
                metaData.put("Taxes and Charges", "");
                metaData.put("Service tax", "");
                metaData.put("Delivery Charges", "");
                metaData.put("Total Amount", "");
                metaData.put("Delivery Address", "");
                metaData.put("Delivery Address ID", "");
            }

            Hotline.getInstance(context).updateUserProperties(metaData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
