/*
 * Holds a slot's id, name and start and end values; fromTiming builds it from a Timing, and
 * TimeSlotViewModel reads it through the millisecond getters.
 */
package com.dorveza.dravevan.homemade;

import com.dorveza.dravevan.dao.Timing;

public class TimeSlot {
    private String slotId;
    private String slotName;
    private long start;
    private long end;

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getSlotName() {
        return slotName;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    /**
     * Boxed accessors over primitive fields: passing null to a setter throws NullPointerException
     * when it is unboxed.
     */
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

    /**
     * Scales the stored value by 1000, e.g. 3600 becomes 3,600,000.
     */
    public Long getStartMillis() {
        return start * 1000L;
    }

    public Long getEndMillis() {
        return end * 1000L;
    }

    /**
     * Copies the timing's id, name and start and end minutes unchanged; no scaling happens here.
     */
    public static TimeSlot fromTiming(Timing timing) {
        TimeSlot timeSlot = new TimeSlot();
        timeSlot.setSlotId(timing.getTimingId());
        timeSlot.setSlotName(timing.getTimingName());
        timeSlot.setStart(Long.valueOf(timing.getStartMinutes()));
        timeSlot.setEnd(Long.valueOf(timing.getEndMinutes()));
        return timeSlot;
    }
}
