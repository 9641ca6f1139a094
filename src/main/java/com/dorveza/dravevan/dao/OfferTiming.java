package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;

/**
 * A time of day, in seconds from midnight, at which an offer can be used, on the days named (or
 * "ALL") (table "offer_timings").
 */
public class OfferTiming extends AbstractEntity {

    private String id;
    private Long start;
    private Long end;
    private String days;
    private String offerId;

    public OfferTiming() {
    }

    public OfferTiming(String id, Long start, Long end, String days, String offerId) {
        this.id = id;
        this.start = start;
        this.end = end;
        this.days = days;
        this.offerId = offerId;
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

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }
}
