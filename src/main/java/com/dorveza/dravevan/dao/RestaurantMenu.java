package com.dorveza.dravevan.dao;

public class RestaurantMenu {
    public static void refreshAll(DaoSession session) {
        session.getMenuCategoryDao().n();
        session.getItemDao().n();
        session.getOrderItemDao().n();
        session.getOrderDao().n();
        session.getChoiceDao().n();
        session.getSizeDao().n();
        session.getChefDao().n();
        session.getTimingDao().n();
        session.getOfferDao().n();
        // A failure here is printed and does not stop the DAOs after it, while an exception from
        // any other call skips the remaining ones.
        try {
            session.getAllocationDao().n();
        } catch (Exception e) {
            e.printStackTrace();
        }

        session.getStatusEventDao().n();
        session.getDeliveryFeedbackDao().n();
        session.getInvoiceDao().n();
        session.getAddressDao().n();
        session.getNotificationDao().n();

    }
}
