package com.dorveza.dravevan.order;

import de.greenrobot.dao.ConversionUtils;

import java.util.Locale;

/**
 * Maps an order event name to one of three icon sets. Matching is case-insensitive through
 * toUpperCase. A null name returns 0, which is never a valid resource id.
 */
public class OrderStatusIcons {
    public static int getStatusIcon(String eventName) {
        int id = 0;

        if (eventName != null) {
            Status status = ConversionUtils.stringToEnum(Status.class, eventName.toUpperCase(Locale.ROOT));
            // A name with no matching constant falls back to DEFAULT, which shares the
            // ADDED/PLACED icon.
            if (status == null)
                status = Status.DEFAULT;

            switch (status) {
                case ADDED:
                case PLACED:
                    id = 2130838138;
                    break;
                case CONFIRMED:
                    id = 2130838151;
                    break;
                case DB_REACHED:
                    id = 2130838236;
                    break;
                case DISPATCHED:
                    id = 2130838141;
                    break;
                case DB_ASSIGNED:
                    id = 2130837977;
                    break;
                case DELIVERED:
                    id = 2130838135;
                    break;
                case CANCELLED:
                    id = 2130838132;
                    break;
                default:
                    id = 2130838138;
                    break;
            }
        }
        return id;
    }

    /**
     * Same status-to-icon mapping as getStatusIcon, using the alternate icon set.
     */
    public static int getStatusIconAlternate(String eventName) {
        int id = 0;

        if (eventName != null) {
            Status status = ConversionUtils.stringToEnum(Status.class, eventName.toUpperCase(Locale.ROOT));
            if (status == null)
                status = Status.DEFAULT;

            switch (status) {
                case ADDED:
                case PLACED:
                    id = 2130838139;
                    break;
                case CONFIRMED:
                    id = 2130838152;
                    break;
                case DB_REACHED:
                    id = 2130838237;
                    break;
                case DISPATCHED:
                    id = 2130838142;
                    break;
                case DB_ASSIGNED:
                    id = 2130837978;
                    break;
                case DELIVERED:
                    id = 2130838136;
                    break;
                case CANCELLED:
                    id = 2130838133;
                    break;
                default:
                    id = 2130838139;
                    break;
            }
        }
        return id;
    }

    /**
     * Same mapping again, using the compact icon set.
     */
    public static int getStatusIconCompact(String eventName) {
        int id = 0;
        if (eventName != null) {
            Status status = ConversionUtils.stringToEnum(Status.class, eventName.toUpperCase(Locale.ROOT));
            if (status == null)
                status = Status.DEFAULT;

            switch (status) {
                case ADDED:
                case PLACED:
                    id = 2130838140;
                    break;
                case CONFIRMED:
                    id = 2130838153;
                    break;
                case DB_REACHED:
                    id = 2130838238;
                    break;
                case DISPATCHED:
                    id = 2130838143;
                    break;
                case DB_ASSIGNED:
                    id = 2130837979;
                    break;
                case DELIVERED:
                    id = 2130838137;
                    break;
                case CANCELLED:
                    id = 2130838134;
                    break;
                default:
                    id = 2130838140;
                    break;
            }
        }
        return id;
    }

    /**
     * Constant names must equal the upper-cased event names. A new constant needs a case in all
     * three methods, or it falls through to the default icon.
     */
    public enum Status {
        ADDED, PLACED, CONFIRMED, DB_ASSIGNED, DB_REACHED, DISPATCHED, DELIVERED, CANCELLED, DEFAULT
    }
}
