/*
 * Lists the special tags a restaurant can carry and maps each one to a pair of drawables: a main
 * icon and a lighter alternate. RestaurantTag uses fromName() to parse a name, then picks one of
 * the two icons.
 */
package com.dorveza.dravevan.restaurant;

import com.dorveza.dravevan.R;

import de.greenrobot.dao.ConversionUtils;

/**
 * Special tag a restaurant can show, with its icons.
 */
public enum SpecialTag {
    DEFAULT,
    TRENDING,
    KNOWN_FOR,
    NEW,
    HEALTHY;

    public static SpecialTag fromName(String specialTag) {
        // The name is converted with greenDAO's ConversionUtils. When that yields null, the tag
        // falls back to DEFAULT.
        SpecialTag tag = ConversionUtils.stringToEnum(SpecialTag.class, specialTag);
        if (tag == null) {
            tag = SpecialTag.DEFAULT;
        }
        return tag;
    }

    /**
     * Main icon set. DEFAULT, and any value not listed, gets the bookmark icon.
     */
    int getIconResId() {
        int resId;
        switch (this) {
            case TRENDING:
                resId = R.drawable.new_trending_orange;
                break;

            case KNOWN_FOR:
                resId = R.drawable.new_known_for_orange;
                break;

            case NEW:
                resId = R.drawable.new_new_orange;
                break;

            case HEALTHY:
                resId = R.drawable.new_health_orange;
                break;

            default:
                resId = R.drawable.new_bookmark_orange;
                break;

        }
        return resId;
    }

    /**
     * Same mapping as getIconResId(), but using the lighter drawables. These are used for tags
     * that are not primary.
     */
    int getAltIconResId() {
        int resId;
        switch (this) {
            case TRENDING:
                resId = R.drawable.new_trending_light_orange;
                break;

            case KNOWN_FOR:
                resId = R.drawable.new_known_for_light_orange;
                break;

            case NEW:
                resId = R.drawable.new_new_light_orange;
                break;

            case HEALTHY:
                resId = R.drawable.new_health_light_orange;
                break;

            default:
                resId = R.drawable.new_bookmark_light_orange;
                break;

        }
        return resId;
    }
}
