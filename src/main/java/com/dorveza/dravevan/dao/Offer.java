package com.dorveza.dravevan.dao;

public class Offer extends de.greenrobot.dao.AbstractEntity {
}
