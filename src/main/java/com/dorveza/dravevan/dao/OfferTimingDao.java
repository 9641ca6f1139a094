package com.dorveza.dravevan.dao;

public abstract class OfferTimingDao extends de.greenrobot.dao.AbstractDao<OfferTiming, String> {
    public static final String TABLENAME = "x";
    public OfferTimingDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
