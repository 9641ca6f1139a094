package com.dorveza.dravevan.dao;

public abstract class ChefDao extends de.greenrobot.dao.AbstractDao<Chef, String> {
    public static final String TABLENAME = "x";
    public ChefDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
