package com.dorveza.dravevan.dao;

public class RewardGroup {
}
