/*
 * Maps an order status event name to one drawable in one of three sets: regular, alternate and
 * compact. Each method upper-cases the name with Locale.ROOT, converts it to Status with
 * ConversionUtils.stringToEnum, treats a null result as DEFAULT and switches on the result. ADDED,
 * PLACED and the default case all get that set's placed icon. A null name returns 0 instead of a
 * drawable id.
 */
package com.dorveza.dravevan.order;

import com.dorveza.dravevan.R;
import de.greenrobot.dao.ConversionUtils;

import java.util.Locale;

public class OrderStatusIcons {
    public static int getStatusIcon(String eventName) {
        // Stays 0 when eventName is null, so callers get no drawable resource in that case.
        int id = 0;

        if (eventName != null) {
            // Locale.ROOT upper-casing keeps the match the same on every device locale; for
            // example, "db_reached" becomes "DB_REACHED" and matches DB_REACHED.
            Status status = ConversionUtils.stringToEnum(Status.class, eventName.toUpperCase(Locale.ROOT));
            // A null conversion result falls back to DEFAULT, which the switch sends to the placed
            // icon.
            if (status == null)
                status = Status.DEFAULT;

            switch (status) {
                case ADDED:
                case PLACED:
                    id = R.drawable.status_icon_placed;
                    break;
                case CONFIRMED:
                    id = R.drawable.status_icon_confirmed;
                    break;
                case DB_REACHED:
                    id = R.drawable.status_icon_db_reached;
                    break;
                case DISPATCHED:
                    id = R.drawable.status_icon_dispatched;
                    break;
                case DB_ASSIGNED:
                    id = R.drawable.status_icon_db_assigned;
                    break;
                case DELIVERED:
                    id = R.drawable.status_icon_delivered;
                    break;
                case CANCELLED:
                    id = R.drawable.status_icon_cancelled;
                    break;
                default:
                    id = R.drawable.status_icon_placed;
                    break;
            }
        }
        return id;
    }

    /**
     * Same mapping as getStatusIcon, but it returns the alternate ("_alt") drawables.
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
                    id = R.drawable.status_icon_placed_alt;
                    break;
                case CONFIRMED:
                    id = R.drawable.status_icon_confirmed_alt;
                    break;
                case DB_REACHED:
                    id = R.drawable.status_icon_db_reached_alt;
                    break;
                case DISPATCHED:
                    id = R.drawable.status_icon_dispatched_alt;
                    break;
                case DB_ASSIGNED:
                    id = R.drawable.status_icon_db_assigned_alt;
                    break;
                case DELIVERED:
                    id = R.drawable.status_icon_delivered_alt;
                    break;
                case CANCELLED:
                    id = R.drawable.status_icon_cancelled_alt;
                    break;
                default:
                    id = R.drawable.status_icon_placed_alt;
                    break;
            }
        }
        return id;
    }

    /**
     * Same mapping again, returning the compact drawables.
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
                    id = R.drawable.status_icon_placed_compact;
                    break;
                case CONFIRMED:
                    id = R.drawable.status_icon_confirmed_compact;
                    break;
                case DB_REACHED:
                    id = R.drawable.status_icon_db_reached_compact;
                    break;
                case DISPATCHED:
                    id = R.drawable.status_icon_dispatched_compact;
                    break;
                case DB_ASSIGNED:
                    id = R.drawable.status_icon_db_assigned_compact;
                    break;
                case DELIVERED:
                    id = R.drawable.status_icon_delivered_compact;
                    break;
                case CANCELLED:
                    id = R.drawable.status_icon_cancelled_compact;
                    break;
                default:
                    id = R.drawable.status_icon_placed_compact;
                    break;
            }
        }
        return id;
    }

    /**
     * The constant names must equal the upper-cased event names for the icon methods to match
     * them. DEFAULT is the fallback for names that do not convert.
     */
    public enum Status {
        ADDED, PLACED, CONFIRMED, DB_ASSIGNED, DB_REACHED, DISPATCHED, DELIVERED, CANCELLED, DEFAULT
    }
}
