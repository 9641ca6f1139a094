/*
 * Holds one share target's display name, icon and package, plus the referral text and image type
 * chosen for it. Text and image type start as null and are filled in by
 * ReferralSharePreferenceManager.sortShareOptions, which drops the option if both remain null.
 */
package com.dorveza.dravevan.money;

import android.graphics.drawable.Drawable;

/*
a share target: its name, icon and package, plus the referral text and image type to share with it
 */
public class ShareOptionInfo {
    public enum ImageType {SIMPLE, OVERLAY};

    private String name;
    private Drawable icon;
    private String packageName;
    private String text;
    private ImageType imageType;

    public ShareOptionInfo(String name, Drawable icon, String packageName) {
        this.name = name;
        this.icon = icon;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ImageType getImageType() {
        return imageType;
    }

    public void setImageType(ImageType imageType) {
        this.imageType = imageType;
    }
}
