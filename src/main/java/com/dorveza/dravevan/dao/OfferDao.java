package com.dorveza.dravevan.dao;

public abstract class OfferDao extends de.greenrobot.dao.AbstractDao<Offer, String> {
    public static final String TABLENAME = "x";
    public OfferDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
