/*
 * Tracks an order's status as a finite state machine, with one object per order id. getInstance
 * returns the object for an id and also reloads that order from the database into a field that
 * every object shares. handleEvent then moves status along a fixed table of status and event pairs
 * and reports whether it moved. Status is held only in the object's field, starting at INITIAL,
 * and handleEvent neither reads nor writes the stored order.
 */
package com.dorveza.dravevan.order;

import android.content.Context;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderStatusEvents;

import java.util.HashMap;

public class OrderStatusStateMachine {

    static OrderStatusStateMachine instance;
    /**
     * Shared by all objects and replaced on each getInstance call, so it holds the order looked up
     * by the most recent call, whichever object is in use.
     */
    static Order order;
    static Context context;
    /**
     * Entries are never removed, so an object and its status last for the life of the process, and
     * repeat calls with one orderId reach the same status.
     */
    static HashMap<String, OrderStatusStateMachine> instances = new HashMap<>();

    private Order.OrderStatus status = Order.OrderStatus.INITIAL;

    /**
     * The database lookup runs on every call, even when the object is already cached. Example: two
     * calls with the same id return one object, so a status moved to ADDED through the first is
     * seen through the second.
     */
    public static OrderStatusStateMachine getInstance(Context context, String orderId) {
        OrderStatusStateMachine.context = context;
        order = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId);
        if (instances.get(orderId) == null) {
            instance = new OrderStatusStateMachine();
            instances.put(orderId, instance);
        } else {
            instance = instances.get(orderId);
        }
        return instance;
    }

    /**
     * A matching pair sets the new status and returns true; any other pair changes nothing and
     * returns false. Example: from INITIAL, ADDED gives ADDED, then PLACED gives CONFIRMED,
     * DISPATCHED gives DISPATCHED and MARKED_DELIVERED_BY_3PL gives DELIVERY_FEEDBACK. CANCELLED
     * and USER_DELIVERED have no case, so once either is reached every event returns false. A null
     * status makes the switch throw NullPointerException.
     */
    public boolean handleEvent(OrderStatusEvents.OrderEvents event) {
        Order.OrderStatus state = getStatus();
        boolean changed = false;
        switch (state) {
            case INITIAL:
                switch (event) {
                     case ADDED:
                         setStatus(Order.OrderStatus.ADDED);
                         changed = true;
                         break;
                    case SCHEDULED:
                        setStatus(Order.OrderStatus.SCHEDULED);
                        changed = true;
                        break;
                    case CANCELLED:
                        setStatus(Order.OrderStatus.CANCELLED);
                        changed = true;
                        break;
                }
                break;
            case ADDED:
                switch (event) {
                     case CANCELLED:
                        setStatus(Order.OrderStatus.CANCELLED);
                        changed = true;
                        break;
                    case PLACED:
                        setStatus(Order.OrderStatus.CONFIRMED);
                        changed = true;
                        break;
                    case ORDER_CONFIRMATION_TAKING_TIME:
                        setStatus(Order.OrderStatus.WAITING_FOR_CONFIMATION);
                        changed = true;
                        break;
                }
                break;
            case SCHEDULED:
                switch (event) {
                    case CANCELLED:
                        setStatus(Order.OrderStatus.CANCELLED);
                        changed = true;
                        break;
                    case PLACED:
                        setStatus(Order.OrderStatus.CONFIRMED);
                        changed = true;
                        break;
                }
                break;
            case CONFIRMED:
                switch (event) {
                    case CANCELLED:
                        setStatus(Order.OrderStatus.CANCELLED);
                        changed = true;
                        break;
                    case DISPATCHED:
                        setStatus(Order.OrderStatus.DISPATCHED);
                        changed = true;
                        break;
                    // Either event also reaches DELIVERY_FEEDBACK straight from CONFIRMED, so an
                    // order need not pass through DISPATCHED.
                    case ORDER_DELIVERY_FEEDBACK:
                    case MARKED_DELIVERED_BY_3PL:
                        setStatus(Order.OrderStatus.DELIVERY_FEEDBACK);
                        changed = true;
                        break;
                }
                break;
            case DISPATCHED:
                switch (event) {
                    case CANCELLED:
                        setStatus(Order.OrderStatus.CANCELLED);
                        changed = true;
                        break;
                    case ORDER_DELIVERY_FEEDBACK:
                    case MARKED_DELIVERED_BY_3PL:
                        setStatus(Order.OrderStatus.DELIVERY_FEEDBACK);
                        changed = true;
                        break;
                }
                break;
            case WAITING_FOR_CONFIMATION:
                switch (event) {
                    case CANCELLED:
                        setStatus(Order.OrderStatus.CANCELLED);
                        changed = true;
                        break;
                    case PLACED:
                        setStatus(Order.OrderStatus.CONFIRMED);
                        changed = true;
                        break;
                }
                break;
            // No event leaves DELIVERED.
            case DELIVERED:
                break;
            case DELIVERY_FEEDBACK:
            // The follow-up state shares these transitions, so NOT_DELIVERED followed by
            // ORDER_DELIVERY_FEEDBACK_FOLLOW_UP brings the order back to a state where
            // NOT_DELIVERED or USER_DELIVERED can be reported again.
            case DELIVERY_FEEDBACK_FOLLOW_UP:
                switch (event) {
                    case CANCELLED:
                        setStatus(Order.OrderStatus.CANCELLED);
                        changed = true;
                        break;
                    case NOT_DELIVERED:
                        setStatus(Order.OrderStatus.NOT_DELIVERED);
                        changed = true;
                        break;
                    case USER_DELIVERED:
                        setStatus(Order.OrderStatus.USER_DELIVERED);
                        changed = true;
                        break;
                }
                break;
            case NOT_DELIVERED:
                switch (event) {
                    case CANCELLED:
                        setStatus(Order.OrderStatus.CANCELLED);
                        changed = true;
                        break;
                    case ORDER_DELIVERY_FEEDBACK_FOLLOW_UP:
                        setStatus(Order.OrderStatus.DELIVERY_FEEDBACK_FOLLOW_UP);
                        changed = true;
                        break;
                }
                break;
        }
        return changed;
    }

    /**
     * Makes no check against the transition table, so any status, null included, is accepted.
     */
    public void setStatus(Order.OrderStatus status) {
        this.status = status;
    }

    public Order.OrderStatus getStatus() {
        return status;
    }
}
