/*
 * Lists the location, text and icon values a row in the locality search list needs to display an
 * item.
 */
package com.dorveza.dravevan.locality;

public interface ILocality {
    public String getLabel();
    public Double getLatitude();
    public Double getLongitude();
    public String getCityName();
    public String getTitle();
    public String getDescription();
    public String getSubtitle();
    public int getIconResId();
}
