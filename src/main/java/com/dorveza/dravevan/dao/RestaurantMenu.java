/*
 * Detaches every cached entity from the session's menu, order, cart, address, notification and
 * related DAOs, so later queries build new entity instances rather than reuse cached ones.
 */
package com.dorveza.dravevan.dao;

public class RestaurantMenu {
    public static void refreshAll(DaoSession session) {
        session.getMenuCategoryDao().detachAll();
        session.getItemDao().detachAll();
        session.getOrderItemDao().detachAll();
        session.getOrderDao().detachAll();
        session.getChoiceDao().detachAll();
        session.getItemSizeDao().detachAll();
        session.getChefDao().detachAll();
        session.getTimingDao().detachAll();
        session.getOfferDao().detachAll();
        // A failure from the condition DAO is only printed, so the remaining DAOs are still
        // detached.
        try {
            session.getConditionDao().detachAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        session.getOrderStatusEventsDao().detachAll();
        session.getOrderNotificationDao().detachAll();
        session.getCartDao().detachAll();
        session.getAddressDao().detachAll();
        session.getNotificationDao().detachAll();

    }
}
