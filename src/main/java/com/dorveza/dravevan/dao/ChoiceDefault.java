package com.dorveza.dravevan.dao;

public class ChoiceDefault extends de.greenrobot.dao.AbstractEntity {
}
