package com.dorveza.dravevan.dao;

public class User extends de.greenrobot.dao.AbstractEntity {
}
