package com.dorveza.dravevan.dao;

public abstract class CartDao extends de.greenrobot.dao.AbstractDao<Cart, String> {
    public static final String TABLENAME = "x";
    public CartDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
