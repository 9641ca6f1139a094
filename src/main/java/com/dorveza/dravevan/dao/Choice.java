package com.dorveza.dravevan.dao;

public class Choice extends de.greenrobot.dao.AbstractEntity {
}
