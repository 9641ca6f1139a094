/*
 * Formats a TimeSlot's start and end as short 12-hour clock text for binding, plus a lower-case
 * am/pm marker for the end. Each value goes through a Calendar in the device's default time zone.
 */
package com.dorveza.dravevan.homemade;

import android.databinding.BaseObservable;

import java.util.Calendar;
import java.util.Locale;

public class TimeSlotViewModel extends BaseObservable {
    private TimeSlot timeSlot;
    private boolean selected;

    public TimeSlotViewModel(TimeSlot timeSlot, boolean selected) {
        this.timeSlot = timeSlot;
        this.selected = selected;
    }

    public String getStartTime() {
        return joinTime(getHourText(timeSlot.getStartMillis()), getMinuteText(timeSlot.getStartMillis()));
    }

    public String getEndTime() {
        return joinTime(getHourText(timeSlot.getEndMillis()), getMinuteText(timeSlot.getEndMillis()));
    }

    public String getEndAmPm() {
        return getAmPmText(timeSlot.getEndMillis()).toLowerCase();
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Drops the minutes when they are zero, e.g. 13:00 gives "1" and 13:30 gives "1:30".
     */
    private String joinTime(String hour, String min) {
        return min.equals("0") ? formatHour(hour) : formatHour(hour) + ":" + min;
    }

    /**
     * Calendar.HOUR runs from 0 to 11, so noon and midnight read 0 and are shown as 12.
     */
    private String formatHour(String hh) {
        return hh.equals("0") ? "12" : hh;
    }

    private String getHourText(Long ms) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        return String.valueOf(calendar.get(Calendar.HOUR));
    }

    private String getMinuteText(Long ms) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        return String.valueOf(calendar.get(Calendar.MINUTE));
    }

    /**
     * Locale.UK fixes the long AM/PM name so the marker does not depend on the device locale;
     * getEndAmPm lower-cases it.
     */
    private String getAmPmText(Long ms) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        return calendar.getDisplayName(Calendar.AM_PM, Calendar.LONG, Locale.UK);
    }
}
