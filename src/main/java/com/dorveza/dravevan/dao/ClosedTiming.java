/*
 * Holds one closed-timing record: a start and an end as Long values, a type of DAY or DATE, and a
 * list of string values, all persisted by ClosedTimingDao. attachDao takes the session's
 * ClosedTimingDao, or null when no session is given.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;

import java.util.ArrayList;
import java.util.List;

public class ClosedTiming extends AbstractEntity {

    private String id;
    private Long start;
    private Long end;
    private ClosedTimingType type;
    /**
     * Entities built with the no-argument constructor start with an empty list. The full
     * constructor and setValues replace it with whatever they are given, including null.
     */
    private List<String> values = new ArrayList<>();

    private transient ClosedTimingDao dao;

    public void attachDao(DaoSession daoSession) {
        dao = daoSession != null ? daoSession.getClosedTimingDao() : null;
    }

    public ClosedTiming() {
    }

    public ClosedTiming(String id, Long start, Long end, ClosedTiming.ClosedTimingType type, List<String> values) {
        this.id = id;
        this.start = start;
        this.end = end;
        this.type = type;
        this.values = values;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getStart() {
        return start;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public Long getEnd() {
        return end;
    }

    public void setEnd(Long end) {
        this.end = end;
    }

    public ClosedTimingType getType() {
        return type;
    }

    public void setType(ClosedTimingType type) {
        this.type = type;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public enum ClosedTimingType {
        DAY,
        DATE
    }

}
