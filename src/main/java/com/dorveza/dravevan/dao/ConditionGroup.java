package com.dorveza.dravevan.dao;

import java.util.List;

/**
 * The conditions of an offer and how many of them must hold.
 */
public class ConditionGroup {

    private int requiredCount;
    private List<Condition> conditions;

    public ConditionGroup(int requiredCount, List<Condition> conditions) {
        this.requiredCount = requiredCount;
        this.conditions = conditions;
    }

    public int getRequiredCount() {
        return requiredCount;
    }

    public void setRequiredCount(int requiredCount) {
        this.requiredCount = requiredCount;
    }

    public List<Condition> getConditions() {
        return conditions;
    }

    public void setConditions(List<Condition> conditions) {
        this.conditions = conditions;
    }
}
