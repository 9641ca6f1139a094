package com.dorveza.dravevan.dao;

public abstract class NotificationDao extends de.greenrobot.dao.AbstractDao<Notification, String> {
    public static final String TABLENAME = "x";
    public NotificationDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
