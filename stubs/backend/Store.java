/*
 * Stand-in for the app's backend data: the seed catalogue from /backend/seed.json and
 * everything the app sends at run time (users, SMS logins, sessions, carts, addresses, orders,
 * money, notifications, feedback, metric events). Kept in memory; one Store per Backend.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {
    /** Order states in the order they follow one another; each poll of an order moves it one on. */
    static final String[] ORDER_STATES = {"PLACED", "CONFIRMED", "DISPATCHED", "DELIVERED"};

    final JSONObject seed;
    final Random random = new Random();
    public final Map<String, JSONObject> users = new LinkedHashMap<>();      // by phone number
    public final Map<String, JSONObject> logins = new LinkedHashMap<>();     // SMS logins by pre_token
    public final Map<String, String> sessions = new LinkedHashMap<>();       // session token -> phone
    final Map<String, JSONObject> carts = new LinkedHashMap<>();      // by phone
    public final Map<String, JSONObject> orders = new LinkedHashMap<>();     // by order id
    final List<JSONObject> notifications = new ArrayList<>();
    public final List<JSONObject> feedback = new ArrayList<>();
    public final List<JSONObject> events = new ArrayList<>();
    public final Map<String, String> pushTokens = new LinkedHashMap<>();
    /** Granted home-made bookings by id: valid_until (seconds) and the booked lines. */
    public final Map<String, JSONObject> bookings = new LinkedHashMap<>();
    /** What placed orders took of the sizes of limited stock, by size id. */
    public final Map<String, Integer> taken = new LinkedHashMap<>();
    int nextId = 1;
    /** The server's clock less the machine's, in milliseconds (0 unless a test sets the server's time of day). */
    public long clockOffsetMillis;

    public Store() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            seed = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException("backend seed data unreadable", e);
        }
    }

    /** The server's clock, in milliseconds. */
    long now() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    synchronized int newId() {
        return nextId++;
    }

    /** The seed table name, e.g. "items". */
    JSONArray table(String name) {
        JSONArray table = seed.optJSONArray(name);
        return table != null ? table : new JSONArray();
    }

    /** Rows of a seed table whose field equals value (compared as text); null value matches all. */
    JSONArray rows(String table, String field, Object value) {
        JSONArray all = table(table), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.optJSONObject(i);
            if (value == null || String.valueOf(value).equals(row.optString(field))) {
                out.put(row);
            }
        }
        return out;
    }

    JSONObject row(String table, String field, Object value) {
        JSONArray found = rows(table, field, value);
        return found.length() > 0 ? found.optJSONObject(0) : null;
    }

    /** The locality named by id, place id, or else the one nearest to "lat,lng" within its radius. */
    JSONObject locality(String id, String placeId, String coordinates) {
        if (id != null && row("localities", "id", id) != null) {
            return row("localities", "id", id);
        }
        if (placeId != null) {
            JSONObject place = row("places", "place_id", placeId);
            return place != null ? row("localities", "id", place.optString("locality_id")) : null;
        }
        if (coordinates != null && coordinates.contains(",")) {
            String[] parts = coordinates.split(",");
            double lat = Double.parseDouble(parts[0].trim()), lng = Double.parseDouble(parts[1].trim());
            JSONArray all = table("localities");
            JSONObject nearest = null;
            double nearestDistance = Double.MAX_VALUE;
            for (int i = 0; i < all.length(); i++) {
                JSONObject l = all.optJSONObject(i);
                double dLat = l.optDouble("latitude") - lat, dLng = l.optDouble("longitude") - lng;
                double distance = Math.sqrt(dLat * dLat + dLng * dLng);
                if (distance <= l.optDouble("radius", 0.05) && distance < nearestDistance) {
                    nearest = l;
                    nearestDistance = distance;
                }
            }
            return nearest;
        }
        return null;
    }

    /** Moves an order one state on (at most to DELIVERED, never out of CANCELLED) and returns it. */
    synchronized JSONObject poll(String orderId) {
        JSONObject order = orders.get(orderId);
        if (order == null) {
            return null;
        }
        String state = order.optString("order_status");
        for (int i = 0; i < ORDER_STATES.length - 1; i++) {
            if (ORDER_STATES[i].equals(state) && !order.optBoolean("payment_pending")) {
                setState(order, ORDER_STATES[i + 1]);
                break;
            }
        }
        return order;
    }

    synchronized void setState(JSONObject order, String state) {
        try {
            order.put("order_status", state).put("updated_at", Math.max(System.currentTimeMillis(), order.optLong("updated_at") + 1));
            JSONObject note = new JSONObject().put("id", "n" + newId()).put("order_id", order.getString("order_id"))
                    .put("phone", order.getString("phone")).put("collapse_key", "order_update")
                    .put("order_status", state).put("title", "Order " + state.toLowerCase())
                    .put("alert", "Your order " + order.getString("order_id") + " is " + state.toLowerCase())
                    .put("created_at", System.currentTimeMillis() / 1000).put("type", "ORDER");
            notifications.add(note);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What is left of a size: its seed stock less what placed orders took and what the bookings
     * still held (all but the one named) hold.
     */
    synchronized int stockLeft(JSONObject size, String exceptBooking) {
        int left = size.optInt("stock", 99) - taken.getOrDefault(size.optString("id"), 0);
        for (Map.Entry<String, JSONObject> booking : bookings.entrySet()) {
            if (booking.getKey().equals(exceptBooking) || booking.getValue().optLong("valid_until") < now() / 1000) continue;
            JSONArray lines = booking.getValue().optJSONArray("lines");
            for (int i = 0; i < lines.length(); i++) {
                if (size.optString("id").equals(lines.optJSONObject(i).optString("item_size_id"))) left -= lines.optJSONObject(i).optInt("quantity");
            }
        }
        return left;
    }

    /** The first size of limited stock the lines want more of than is left (stockLeft, all but the named booking's holds counted), or null. */
    synchronized JSONObject shortOf(JSONArray lines, String exceptBooking) {
        Map<String, Integer> wanted = new LinkedHashMap<>();
        for (int i = 0; i < lines.length(); i++) {
            wanted.merge(lines.optJSONObject(i).optString("item_size_id"), lines.optJSONObject(i).optInt("quantity"), Integer::sum);
        }
        for (Map.Entry<String, Integer> want : wanted.entrySet()) {
            JSONObject size = row("item_sizes", "id", want.getKey());
            if (size != null && size.optBoolean("has_limited_inventory") && stockLeft(size, exceptBooking) < want.getValue()) {
                return size;
            }
        }
        return null;
    }

    /** A placed order: its booking's hold, if it names one, ends and its lines of limited stock stay taken. */
    synchronized void take(String bookingId, JSONArray lines) {
        bookings.remove(bookingId);
        for (int i = 0; i < lines.length(); i++) {
            String size = lines.optJSONObject(i).optString("item_size_id");
            if (!row("item_sizes", "id", size).optBoolean("has_limited_inventory")) continue;
            taken.put(size, taken.getOrDefault(size, 0) + lines.optJSONObject(i).optInt("quantity"));
        }
    }

    /** A fresh code for an SMS login; the stand-in prints it instead of sending an SMS. */
    String issueCode(JSONObject login) throws JSONException {
        String code = String.format("%04d", random.nextInt(10000));
        login.put("code", code);
        System.out.println("backend: SMS code for " + login.getString("phone_number") + " is " + code);
        return code;
    }
}
