package com.dorveza.dravevan.dao;

public class OfferTiming extends de.greenrobot.dao.AbstractEntity {
}
