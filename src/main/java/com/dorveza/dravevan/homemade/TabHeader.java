package com.dorveza.dravevan.homemade;

/**
 * Title shown in the homemade tab header: the day, and once a slot is booked, the slot too.
 */
public class TabHeader {
    private String title;

    public TabHeader(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
