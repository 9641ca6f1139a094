package com.dorveza.dravevan.dao;

public abstract class CardDao extends de.greenrobot.dao.AbstractDao<Card, String> {
    public static final String TABLENAME = "x";
    public CardDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
