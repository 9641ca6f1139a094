package com.dorveza.dravevan.dao;

public abstract class ChoiceDao extends de.greenrobot.dao.AbstractDao<Choice, String> {
    public static final String TABLENAME = "x";
    public ChoiceDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
