package com.dorveza.dravevan.dao;

public class Chef extends de.greenrobot.dao.AbstractEntity {
}
