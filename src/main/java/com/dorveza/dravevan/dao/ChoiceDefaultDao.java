package com.dorveza.dravevan.dao;

public abstract class ChoiceDefaultDao extends de.greenrobot.dao.AbstractDao<ChoiceDefault, String> {
    public static final String TABLENAME = "x";
    public ChoiceDefaultDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
