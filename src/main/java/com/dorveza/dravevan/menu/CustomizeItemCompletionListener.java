package com.dorveza.dravevan.menu;

import com.dorveza.dravevan.dao.OrderItem;

/**
 * Told the customised item when the customise screen is done.
 */
public interface CustomizeItemCompletionListener {
    void onComplete(OrderItem item);
}
