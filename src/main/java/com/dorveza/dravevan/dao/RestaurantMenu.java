package com.dorveza.dravevan.dao;

public class RestaurantMenu {
    public static void refreshAll(DaoSession session) {
        session.getMenuCategoryDao().n();
        session.getItemDao().n();
        session.getOrderItemDao().n();
        session.getOrderDao().n();
        session.getChoiceDao().n();
        session.getItemSizeDao().n();
        session.getChefDao().n();
        session.getTimingDao().n();
        session.getOfferDao().n();
        // A failure here is printed and does not stop the DAOs after it, while an exception from
        // any other call skips the remaining ones.
        try {
            session.getConditionDao().n();
        } catch (Exception e) {
            e.printStackTrace();
        }

        session.getOrderStatusEventsDao().n();
        session.getOrderNotificationDao().n();
        session.getCartDao().n();
        session.getAddressDao().n();
        session.getNotificationDao().n();

    }
}
