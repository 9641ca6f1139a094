package com.dorveza.dravevan.dao;

public class Cart extends de.greenrobot.dao.AbstractEntity {
}
