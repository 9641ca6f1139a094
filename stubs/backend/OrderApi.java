/*
 * Stand-in backend handlers for the cart and orders: the server cart (items, address,
 * instructions, promotions) priced from the seed menu, delivery options, placing orders (cash is
 * accepted; card, net banking and wallets answer unpaid), order lists and tracking (each poll
 * moves an order one state on), notifications, cancel, calls, feedback and questionnaires.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class OrderApi {
    private static final String A = "/api/v1/", R = "/restaurant/api/v1/";

    static void register(Backend b) {
        Store s = b.store;
        b.on("POST", A + "cart", r -> {
            JSONObject user = r.user();
            String restaurantId = r.get("restaurant_id");
            CatalogApi.restaurant(s, restaurantId);
            JSONArray items = r.body.optJSONArray("order_items");
            for (int i = 0; items != null && i < items.length(); i++) line(s, restaurantId, items.getJSONObject(i));
            storeCart(s, user, restaurantId, items != null ? items : new JSONArray());
            return new JSONObject().put("status", true);
        });
        b.on("GET", A + "cart", r -> price(s, r.user(), cart(s, r.user())));
        b.on("POST", A + "cart/update_item", r -> {
            JSONObject user = r.user(), cart = cart(s, user), wanted = r.body.getJSONObject("order_item");
            line(s, cart.getString("restaurant_id"), wanted);
            JSONArray items = new JSONArray(cart.getJSONArray("order_items").toString());
            int index = -1;
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (item.getString("item_size_id").equals(wanted.getString("item_size_id"))
                        && String.valueOf(item.opt("order_item_choices")).equals(String.valueOf(wanted.opt("order_item_choices")))) index = i;
            }
            int before = index >= 0 ? items.getJSONObject(index).getInt("quantity") : 0;
            if (index >= 0) items.remove(index);
            if (wanted.getInt("quantity") > 0) items.put(wanted);
            // More of a dish than is left of its stock (all holds but the cart's booking counted) is refused, which the
            // order summary undoes; a change allowed keeps the booking's hold in step with the cart.
            String shortage = wanted.getInt("quantity") > before ? shortage(s, items, cart.optString("booking_id")) : null;
            if (shortage != null) return new JSONObject().put("status", false).put("message", shortage);
            cart.put("order_items", items);
            JSONObject booking = s.bookings.get(cart.optString("booking_id"));
            if (booking != null) booking.put("lines", new JSONArray(items.toString()));
            return new JSONObject().put("status", true).put("cart", price(s, user, cart));
        });
        b.on("POST", A + "cart/set_address", r -> {
            JSONObject user = r.user(), cart = cart(s, user);
            address(user, r.get("address_id"));
            cart.put("address_id", Integer.parseInt(r.get("address_id")));
            return new JSONObject().put("status", true);
        });
        b.on("POST", A + "cart/delivery_instructions", r -> {
            String text = r.get("delivery_instructions");
            if (text != null && text.length() > 140) return new JSONObject().put("status", false).put("message", "Keep instructions under 140 characters");
            cart(s, r.user()).put("delivery_instructions", text);
            return new JSONObject().put("status", true);
        });
        b.on("POST", A + "cart/clear_delivery_instructions", r -> {
            cart(s, r.user()).remove("delivery_instructions");
            return new JSONObject().put("status", true);
        });
        b.on("POST", A + "cart/set_promotion", r -> {
            JSONObject user = r.user(), cart = cart(s, user);
            JSONArray codes = r.body.optJSONArray("promo_codes");
            for (int i = 0; codes != null && i < codes.length(); i++) {
                JSONObject promo = s.row("promo_codes", "code", codes.getString(i).toUpperCase(Locale.ENGLISH));
                String refusal = CatalogApi.promoRefusal(promo, cart.getString("restaurant_id"));
                if (refusal != null) return new JSONObject().put("status", false).put("message", refusal);
            }
            cart.put("promo_codes", codes != null ? codes : new JSONArray());
            return new JSONObject().put("status", true).put("cart", price(s, user, cart));
        });
        b.on("POST", A + "cart/clear_promotion", r -> {
            JSONObject user = r.user(), cart = cart(s, user);
            cart.remove("promo_codes");
            return new JSONObject().put("status", true).put("cart", price(s, user, cart));
        });
        b.on("POST", A + "orders/delivery_options", r -> {
            JSONObject user = r.user(), order = r.body.optJSONObject("order");
            JSONObject restaurant = CatalogApi.restaurant(s, r.get("restaurant_id"));
            String addressId = order != null ? order.optString("address_id", null) : null;
            JSONObject locality = addressId != null && !"null".equals(addressId)
                    ? s.row("localities", "id", address(user, addressId).getString("locality_id")) : CatalogApi.locality(s, r);
            if (locality == null || !CatalogApi.has(restaurant.getJSONArray("locality_ids"), locality.getString("id"))) {
                return new JSONObject().put("meta", new JSONObject().put("status", false).put("error", "This restaurant does not deliver to this address"));
            }
            JSONObject option = new JSONObject().put("text", "Standard delivery")
                    .put("sub_text", "Delivered in about " + restaurant.getInt("delivery_time") / 60 + " minutes")
                    .put("delivery_charges", restaurant.getInt("delivery_charges")).put("eta", restaurant.getInt("delivery_time"))
                    .put("enable", true).put("visible", true).put("default", true).put("payment_modes", restaurant.getJSONArray("payment_modes"))
                    .put("meta_data", new JSONObject().put("delivery_type", "DEFAULT").put("locality_id", locality.getString("id")));
            return new JSONObject().put("meta", new JSONObject().put("status", true))
                    .put("payload", new JSONObject().put("delivery_options", new JSONArray().put(option)));
        });
        b.on("POST", A + "orders/place", r -> place(s, r, b.url()));
        b.on("GET", "/restaurant/api/v2/orders", r -> {
            JSONArray mine = mine(s, r.user()), page = new JSONArray();
            int start = Integer.parseInt(r.get("start_index")), size = Integer.parseInt(r.get("page_size"));
            for (int i = start; i < mine.length() && i < start + size; i++) page.put(view(mine.getJSONObject(i)));
            return page;
        });
        b.on("GET", "/restaurant/api/v2/orders/:order_id/track", r -> {
            JSONObject order = s.poll(own(s, r).getString("order_id")), view = view(order);
            return new JSONObject().put("restaurant", view.get("restaurant")).put("payment", view.get("payment"))
                    .put("payment_method", order.getString("payment_method")).put("fulfillment_state", view.get("fulfillment_state"))
                    .put("tracking_details", tracking(s, order));
        });
        b.on("POST", R + "orders_state", r -> {
            JSONArray ids = r.body.getJSONArray("order_ids"), states = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject order = s.poll(ids.getString(i));
                if (order != null) states.put(new JSONObject(tracking(s, order).toString()).put("order_id", order.get("order_id"))
                        .put("order_status", order.get("order_status")).put("delivery_time", order.get("delivery_time"))
                        .put("updated_at", order.get("updated_at")).put("state", fulfillment(order)));
            }
            return new JSONObject().put("orders_state", states);
        });
        b.on("GET", R + "live_track", r -> {
            JSONObject tracking = tracking(s, s.poll(own(s, r).getString("order_id")));
            return new JSONObject().put("user_lat_long", tracking.get("user_lat_long")).put("db_lat_long", tracking.get("db_lat_long"));
        });
        b.on("GET", R + "restaurants/get_order_status", r -> {
            String phone = r.user().getString("phone_number");
            for (String id : r.get("order_id") != null ? r.get("order_id").split(",") : new String[0]) s.poll(id);
            long since = r.get("timestamp") != null ? Long.parseLong(r.get("timestamp")) : 0;
            JSONArray notes = new JSONArray();
            for (JSONObject note : s.notifications) {
                if (note.getString("phone").equals(phone) && note.getLong("created_at") >= since) notes.put(note);
            }
            return new JSONObject().put("timestamp", System.currentTimeMillis() / 1000).put("notifications", notes);
        });
        b.on("GET", R + "user_cancel_order", r -> {
            JSONObject order = own(s, r);
            String state = order.getString("order_status");
            if (!"PLACED".equals(state) && !"PENDING".equals(state)) {
                throw new Backend.Failure(400, "CANT_BE_CANCELLED", "This order can no longer be cancelled");
            }
            s.setState(order, "CANCELLED");
            return new JSONObject().put("order_id", order.get("order_id")).put("order_status", "CANCELLED").put("title", "Order cancelled")
                    .put("alert", "Your order has been cancelled").put("created_at", System.currentTimeMillis() / 1000);
        });
        b.on("GET", R + "get_past_orders", r -> daoOrders(s, r.user(), true));
        b.on("GET", R + "scheduled_orders", r -> daoOrders(s, r.user(), false));
        b.on("GET", A + "user_settings", r -> {
            JSONObject live = null, unrated = null;
            JSONArray mine = mine(s, r.user());
            for (int i = 0; i < mine.length(); i++) {
                JSONObject order = mine.getJSONObject(i);
                String state = order.getString("order_status");
                if (live == null && !"DELIVERED".equals(state) && !"CANCELLED".equals(state)) live = order;
                if (unrated == null && "DELIVERED".equals(state) && !order.optBoolean("feedback_given")) unrated = order;
            }
            return new JSONObject().put("feedback_required", unrated != null).put("has_live_order", live != null)
                    .put("live_order_id", live != null ? live.get("order_id") : JSONObject.NULL);
        });
        for (String path : new String[]{"order_feedback", "capture_response_call", "restaurants/responses", "track_order"}) {
            b.on("POST", R + path, r -> {
                s.feedback.add(new JSONObject(r.body.toString()).put("kind", path));
                JSONObject order = s.orders.get(r.get("order_id"));
                if (order != null && path.equals("order_feedback")) order.put("feedback_given", true);
                if (path.equals("restaurants/responses")) answers(s, r.body.optJSONArray("feedback"));
                return new JSONObject().put("status", true).put("message", "Thank you for your feedback");
            });
        }
        b.on("POST", R + "request_call", r -> {
            own(s, r).put("call_requested", true);
            return new JSONObject().put("status", true).put("message", "The restaurant will call you shortly");
        });
        b.on("POST", R + "restaurants/questions", r -> {
            JSONArray ids = r.body.getJSONArray("order_ids"), orders = new JSONArray(), subQuestions = new JSONArray(), questions = s.table("questions");
            for (int i = 0; i < ids.length(); i++) {
                String orderId = ids.getString(i);
                orders.put(new JSONObject().put("id", orderId).put("question_ids", CatalogApi.ids(questions)));
                JSONObject order = s.orders.get(orderId);
                JSONArray lines = order != null ? order.getJSONObject("cart").getJSONArray("order_items") : new JSONArray();
                // One answer to give per question and order; a MULTIPLE_ENTITY question asks it of each
                // dish of the order, named after the dish.
                Set<String> asked = new HashSet<>();
                for (int j = 0, serial = 0; j < questions.length(); j++) {
                    JSONObject question = questions.getJSONObject(j);
                    String id = orderId + "_" + question.getString("id");
                    if (!"MULTIPLE_ENTITY".equals(question.optString("type"))) {
                        subQuestions.put(subQuestion(order, id, orderId, question, question.getString("title"), ++serial));
                        continue;
                    }
                    for (int k = 0; k < lines.length(); k++) {
                        String dish = id + "_" + lines.getJSONObject(k).getString("item_id");
                        if (asked.add(dish)) {
                            subQuestions.put(subQuestion(order, dish, orderId, question, lines.getJSONObject(k).getString("name"), ++serial));
                        }
                    }
                }
            }
            return new JSONObject().put("orders", orders).put("questions", questions)
                    .put("options", s.table("question_options")).put("sub_questions", subQuestions);
        });
    }

    /**
     * Answers to questionnaires, each to a sub-question of one order (its id begins with the order's, or a
     * default question's answer names the order): kept with the order, which counts as rated.
     */
    private static void answers(Store s, JSONArray feedback) throws Exception {
        for (int i = 0; feedback != null && i < feedback.length(); i++) {
            JSONObject answer = feedback.getJSONObject(i);
            String orderId = answer.optString("order_id", null), id = orderId != null ? orderId + "_" + answer.getString("id") : answer.getString("id");
            for (String known : s.orders.keySet()) if (orderId == null && id.startsWith(known + "_")) orderId = known;
            JSONObject order = orderId != null ? s.orders.get(orderId) : null;
            if (order == null) continue;
            if (!order.has("answers")) order.put("answers", new JSONObject());
            order.getJSONObject("answers").put(id, answer);
            order.put("feedback_given", true);
            // The answer to the order's own question (not a dish's) is its rating: the option's place, 1 to 5.
            JSONObject question = s.row("questions", "id", id.substring(orderId.length() + 1)), option = s.row("question_options", "id", answer.optString("response_id"));
            if (question != null && !"MULTIPLE_ENTITY".equals(question.optString("type")) && option != null) order.put("rating", option.getInt("serial_no"));
        }
    }

    /** A sub-question of an order as the app stores it, with the answer the order has received to it, if any. */
    private static JSONObject subQuestion(JSONObject order, String id, String orderId, JSONObject question, String name, int serial) throws Exception {
        JSONObject answer = order != null && order.has("answers") ? order.getJSONObject("answers").optJSONObject(id) : null;
        return new JSONObject().put("id", id).put("question_id", question.getString("id")).put("order_id", orderId).put("name", name)
                .put("serial_no", serial).put("default", false).put("sub_question_is_uploaded", answer != null)
                .put("skipped", answer != null && answer.optBoolean("skipped")).putOpt("response_id", answer != null ? answer.opt("response_id") : null);
    }

    private static JSONObject cart(Store s, JSONObject user) throws Exception {
        JSONObject cart = s.carts.get(user.getString("phone_number"));
        if (cart == null) throw new Backend.Failure(400, "EMPTY_CART", "Your cart is empty");
        return cart;
    }

    private static JSONObject address(JSONObject user, String id) throws Exception {
        JSONArray addresses = user.getJSONArray("addresses");
        for (int i = 0; i < addresses.length(); i++) {
            if (addresses.getJSONObject(i).getString("id").equals(id)) return addresses.getJSONObject(i);
        }
        throw new Backend.Failure(400, "NOT_FOUND", "No such address");
    }

    /** The user's cart at the server, a new draft of the restaurant's lines (POST cart, a granted booking). */
    static void storeCart(Store s, JSONObject user, String restaurantId, JSONArray items) throws Exception {
        s.carts.put(user.getString("phone_number"), new JSONObject().put("restaurant_id", restaurantId)
                .put("order_items", items).put("order_draft_id", "draft-" + s.newId()));
    }

    /** Prices one cart line from the seed menu; a size or option of another item is refused. */
    private static JSONObject line(Store s, String restaurantId, JSONObject wanted) throws Exception {
        JSONObject item = CatalogApi.item(s, wanted.getString("item_id"));
        JSONObject size = s.row("item_sizes", "id", wanted.getString("item_size_id"));
        if (!item.getString("restaurant_id").equals(restaurantId) || size == null || !size.getString("item_id").equals(item.getString("id"))) {
            throw new Backend.Failure(400, "INVALID_ITEM", "This item is not on the menu");
        }
        double unit = size.getDouble("price");
        JSONArray choices = new JSONArray(), wantedChoices = wanted.optJSONArray("order_item_choices");
        for (int i = 0; wantedChoices != null && i < wantedChoices.length(); i++) {
            JSONObject c = wantedChoices.getJSONObject(i);
            JSONObject option = s.row("choice_options", "id", c.getString("option_id"));
            if (option == null || !option.getString("choice_id").equals(c.getString("choice_id"))) {
                throw new Backend.Failure(400, "INVALID_ITEM", "This add-on is not on the menu");
            }
            int quantity = Math.max(1, c.optInt("quantity", 1));
            unit += option.getDouble("price") * quantity;
            choices.put(new JSONObject().put("choice_id", c.getString("choice_id")).put("option_id", option.getString("id"))
                    .put("choice_name", s.row("choices", "id", c.getString("choice_id")).optString("name"))
                    .put("choice_option_name", option.getString("name")).put("quantity", quantity).put("price", option.getInt("price")));
        }
        int quantity = wanted.getInt("quantity");
        return new JSONObject().put("item_id", item.getString("id")).put("item_size_id", size.getString("id")).put("name", item.getString("name"))
                .put("size", size.optString("size")).put("quantity", quantity).put("base_price", size.getDouble("price"))
                .put("total_price", unit * quantity).put("veg_type", item.optString("veg_type")).put("order_item_choices", choices)
                .put("menu_category_name", item.optString("menu_category_id"));
    }

    /** Why lines that want more of a dish of limited stock than is left of it (Store.shortOf) are refused, or null. */
    private static String shortage(Store s, JSONArray lines, String bookingId) throws Exception {
        JSONObject size = s.shortOf(lines, bookingId);
        if (size == null) return null;
        int left = Math.max(0, s.stockLeft(size, bookingId));
        String name = CatalogApi.item(s, size.getString("item_id")).getString("name");
        return left > 0 ? "Only " + left + " " + name + " left" : name + " is sold out";
    }

    /** The cart as GetCartResponse reads it: items, then the invoice with offers, taxes and charges. */
    static JSONObject price(Store s, JSONObject user, JSONObject cart) throws Exception {
        JSONObject restaurant = CatalogApi.restaurant(s, cart.getString("restaurant_id"));
        JSONArray wanted = cart.getJSONArray("order_items"), lines = new JSONArray();
        double amount = 0;
        for (int i = 0; i < wanted.length(); i++) {
            JSONObject line = line(s, cart.getString("restaurant_id"), wanted.getJSONObject(i));
            amount += line.getDouble("total_price");
            lines.put(line);
        }
        double byDravevan = 0, byRestaurant = 0;
        JSONObject order = new JSONObject().put("CART_AMOUNT", amount);
        JSONArray codes = cart.optJSONArray("promo_codes"), own = s.rows("offers", "restaurant_id", restaurant.getString("id"));
        for (int i = 0; codes != null && i < codes.length(); i++) {
            JSONObject promo = s.row("promo_codes", "code", codes.getString(i).toUpperCase(Locale.ENGLISH));
            if (promo != null) byDravevan += discount(promo.getJSONObject("offer"), order, lines);
        }
        // Each of the restaurant's offers whose conditions the cart meets is taken off by itself.
        for (int i = 0; i < own.length(); i++) byRestaurant += discount(own.getJSONObject(i), order, lines);
        double offers = Math.min(amount, round(byDravevan + byRestaurant)), discounted = amount - offers;
        double packaging = amount > 0 ? restaurant.optDouble("packaging_charges", 0) : 0;
        double delivery = amount > 0 ? restaurant.optDouble("delivery_charges", 0) : 0;
        double serviceTax = round(discounted * restaurant.optDouble("service_tax", 0) / 100), vat = round((discounted + packaging) * restaurant.optDouble("vat", 0) / 100);
        double payable = round(discounted + packaging + delivery + serviceTax + vat);
        JSONObject invoice = new JSONObject().put("cart_amount", fmt(amount)).put("discounted_cart_amount", fmt(discounted))
                .put("delivery_charges", delivery).put("packaging_charges", packaging).put("service_charges", 0)
                .put("service_tax", new JSONObject().put("cart", serviceTax).put("service", 0).put("total", serviceTax).put("delivery_charges", "0"))
                .put("swacch_bharat_cess", new JSONObject().put("cart", 0).put("service", 0).put("total", 0))
                .put("krishi_kalyan_cess", new JSONObject().put("cart", 0).put("service", 0).put("total", 0))
                .put("vat", new JSONObject().put("cart", round(discounted * restaurant.optDouble("vat", 0) / 100)).put("packaging_charges", round(packaging * restaurant.optDouble("vat", 0) / 100)).put("total", vat))
                .put("offers", new JSONObject().put("offers_by_dravevan", fmt(byDravevan)).put("offers_by_restaurant", fmt(byRestaurant)).put("total", fmt(offers)))
                .put("total_offers", new JSONObject().put("total_offers_by_dravevan", fmt(byDravevan)).put("total_offers_by_restaurant", fmt(byRestaurant)).put("total", fmt(offers)))
                .put("delivery_type", "DEFAULT").put("payable_amount", payable)
                .put("max_dravevan_money_allowed", Math.min(user.optDouble("money", 0), payable));
        return new JSONObject().put("restaurant_id", restaurant.getString("id")).put("address_id", cart.opt("address_id"))
                .put("order_draft_id", cart.getString("order_draft_id")).put("order_items", lines).put("invoice", invoice);
    }

    /**
     * An offer as the app's offer rules read its seed conditions and rewards: each condition is met by the order
     * (table ORDER) or by its quantity of units of the lines matching its constraints (ORDER_ITEM); then the best
     * of its rewards is given on the order or on one unit of a line no condition took.
     */
    private static double discount(JSONObject offer, JSONObject order, JSONArray lines) throws Exception {
        int[] left = new int[lines.length()];
        JSONObject[] units = new JSONObject[lines.length()];
        for (int i = 0; i < left.length; i++) {
            left[i] = lines.getJSONObject(i).getInt("quantity");
            units[i] = unit(lines.getJSONObject(i));
        }
        JSONArray conditions = offer.getJSONArray("conditions"), rewards = offer.getJSONArray("rewards");
        int met = 0;
        for (int i = 0; i < conditions.length(); i++) {
            JSONObject condition = conditions.getJSONObject(i);
            if ("ORDER".equals(condition.getString("table"))) {
                if (meets(condition, order)) met++;
                continue;
            }
            int wanted = condition.optInt("quantity", 1);
            for (int j = 0; j < left.length && wanted > 0; j++) {
                int taken = meets(condition, units[j]) ? Math.min(wanted, left[j]) : 0;
                left[j] -= taken;
                wanted -= taken;
            }
            if (wanted == 0) met++;
        }
        if (met < offer.optInt("required_condition_count", conditions.length())) return 0;
        double best = 0;
        for (int i = 0; i < rewards.length(); i++) {
            JSONObject reward = rewards.getJSONObject(i);
            if ("ORDER".equals(reward.getString("table"))) best = Math.max(best, reward(reward, order));
            for (int j = 0; j < left.length && "ORDER_ITEM".equals(reward.getString("table")); j++) {
                if (left[j] > 0 && meets(reward, units[j])) best = Math.max(best, reward(reward, units[j]));
            }
        }
        return round(best);
    }

    /** A cart line's properties as the app's OrderItem gives them to offers (its price is one unit's). */
    private static JSONObject unit(JSONObject line) throws Exception {
        return new JSONObject().put("ITEM_ID", line.get("item_id")).put("ITEM_SIZE_ID", line.get("item_size_id")).put("SIZE", line.get("size"))
                .put("BASE_PRICE", line.get("base_price")).put("TOTAL_PRICE", line.getDouble("total_price") / line.getInt("quantity"));
    }

    /** Whether the entity meets each constraint of the condition or reward, against each of its values. */
    private static boolean meets(JSONObject rule, JSONObject entity) throws Exception {
        JSONArray constraints = rule.optJSONArray("constraints");
        for (int i = 0; constraints != null && i < constraints.length(); i++) {
            JSONObject constraint = constraints.getJSONObject(i);
            Object value = entity.opt(constraint.getString("property"));
            JSONArray values = constraint.getJSONArray("property_values");
            for (int j = 0; j < values.length(); j++) {
                if (value == null) return false;
                int result = value instanceof Number ? Double.compare(((Number) value).doubleValue(), values.getDouble(j)) : value.toString().compareTo(values.getString(j));
                if (!compared(constraint.getString("property_comparator"), result)) return false;
            }
        }
        return true;
    }

    private static boolean compared(String comparator, int result) {
        switch (comparator) {
            case "EQUAL": return result == 0;
            case "NOT_EQUAL": return result != 0;
            case "LESS_THAN": return result < 0;
            case "LESS_THAN_OR_EQUAL": return result <= 0;
            case "GREATER_THAN": return result > 0;
            case "GREATER_THAN_OR_EQUAL": return result >= 0;
            default: return false;
        }
    }

    /**
     * A discount reward on the entity's value of its property, as Reward.calculateDiscount counts it: the value above
     * fixed_value, or a percentage of it, or a flat amount up to it; capped by max_reward_value when above 0.
     */
    private static double reward(JSONObject reward, JSONObject entity) throws Exception {
        if (!"DISCOUNT".equals(reward.optString("reward_type", "DISCOUNT"))) return 0;
        double value = entity.optDouble(reward.optString("property", "APP_PRICE"), 0), fixed = reward.optDouble("fixed_value", 0), cap = reward.optDouble("max_reward_value", 0);
        double off = fixed > 0 ? Math.max(0, value - fixed) : reward.optBoolean("is_percentage")
                ? value * reward.getDouble("reward_value") / 100 : Math.min(value, reward.getDouble("reward_value"));
        return (cap > 0 ? Math.min(cap, off) : off) * reward.optInt("quantity", 1);
    }

    /**
     * Places the cart: cash (or nothing to pay) is accepted, money is taken from the balance, other methods stay
     * unpaid (PENDING) and get what their payment SDK starts from. A retry names the unpaid order it replaces. A cart
     * wanting more of a dish than is left of its stock is refused; an accepted one takes its dishes of limited stock,
     * whether or not it names its booking (whose hold ends).
     */
    private static JSONObject place(Store s, Backend.Request r, String base) throws Exception {
        JSONObject user = r.user(), cart = cart(s, user), priced = price(s, user, cart);
        if (priced.getJSONArray("order_items").length() == 0) throw new Backend.Failure(400, "EMPTY_CART", "Your cart is empty");
        if (!cart.has("address_id")) throw new Backend.Failure(400, "NO_ADDRESS", "Please choose a delivery address");
        JSONObject payment = r.body.getJSONObject("payment"), asked = r.body.getJSONArray("orders").getJSONObject(0);
        String method = payment.getString("method");
        if (!asked.optString("order_draft_id").equals(cart.getString("order_draft_id"))) {
            throw new Backend.Failure(400, "CART_CHANGED", "Your cart has changed, please review it");
        }
        double payable = priced.getJSONObject("invoice").getDouble("payable_amount"), money = asked.optDouble("paid_by_dravevan_money", 0);
        if (money > user.getDouble("money") + 0.001) throw new Backend.Failure(400, "LOW_BALANCE", "Not enough money in your account");
        if ("NONE".equals(method) && payable - money > 0.001) throw new Backend.Failure(400, "UNPAID", "Please choose a payment method");
        JSONObject restaurant = CatalogApi.restaurant(s, cart.getString("restaurant_id"));
        if (!"NONE".equals(method) && !"DRAVEVAN_MONEY".equals(method) && !CatalogApi.has(restaurant.getJSONArray("payment_modes"), method)
                && !"DRAVEVAN_WALLET".equals(method)) {
            throw new Backend.Failure(400, "PAYMENT_MODE", "This restaurant does not accept this payment method");
        }
        String shortage = shortage(s, priced.getJSONArray("order_items"), asked.optString("booking_id"));
        if (shortage != null) throw new Backend.Failure(400, "OUT_OF_STOCK", shortage);
        boolean paidNow = "COD".equals(method) || "NONE".equals(method) || "DRAVEVAN_MONEY".equals(method);
        long now = System.currentTimeMillis() / 1000;
        String orderId = "ORD" + s.newId();
        JSONObject order = new JSONObject().put("order_id", orderId).put("phone", user.getString("phone_number")).put("user_id", user.getString("id"))
                .put("cart", priced).put("restaurant_name", restaurant.getString("name")).put("address", address(user, cart.getString("address_id"))).put("payment_method", method)
                .put("paid_by_dravevan_money", money).put("created_at", now).put("delivery_time", now + restaurant.getInt("delivery_time"))
                .put("otp", String.format("%04d", s.random.nextInt(10000))).put("payment_pending", !paidNow)
                .put("delivery_instructions", cart.opt("delivery_instructions"));
        order.putOpt("bring_change", payment.opt("bring_change"));
        JSONObject replaced = r.get("cancel_reference_id") != null ? s.orders.get(r.get("cancel_reference_id").replaceFirst("^REF", "")) : null;
        if (replaced != null && "PENDING".equals(replaced.optString("order_status"))) s.setState(replaced, "CANCELLED");
        s.orders.put(orderId, order);
        order.put("order_status", paidNow ? "PLACED" : "PENDING");
        JSONObject answer = new JSONObject().put("reference_id", "REF" + orderId).put("orders", new JSONArray().put(new JSONObject()
                .put("order_id", orderId).put("order_status", order.get("order_status")).put("delivery_time", order.get("delivery_time"))
                .put("created_at", now)));
        if (paidNow) {
            user.put("money", user.getDouble("money") - money);
            s.setState(order, "PLACED");
            s.take(asked.optString("booking_id"), priced.getJSONArray("order_items"));
            s.carts.remove(user.getString("phone_number"));
        } else {
            answer.put("payment", gateway(payment, "REF" + orderId, payable - money, base)
                    .put("status", "UNPAID").put("method", method).put("message", "The payment was not completed"));
        }
        return new JSONObject().put("payload", answer);
    }

    /** What the app's payment SDK starts from: the Citrus bill (and bank), or the wallet's merchant request. */
    private static JSONObject gateway(JSONObject payment, String reference, double amount, String base) throws Exception {
        String value = String.format(Locale.ENGLISH, "%.2f", amount), back = base + "/payments/" + reference;
        JSONObject out = new JSONObject().put("merchantTxnId", reference).put("amount", value);
        switch (payment.optString("sdk")) {
            case "CITRUS":
                return out.put("bill_citrus", new JSONObject().put("merchantTxnId", reference).put("returnUrl", back)
                        .put("amount", new JSONObject().put("value", value).put("currency", "INR")).toString())
                        .putOpt("bank_code", payment.opt("bank_code"));
            case "FREECHARGE":
                return out.put("merchantId", "DRAVEVAN").put("surl", back + "/success").put("furl", back + "/failure");
            case "PAYTM":
                return out.put("merchantId", "DRAVEVAN").put("industryId", "Retail").put("website", "DravevanWAP").put("channelId", "WAP")
                        .put("theme", "merchant").put("checksumGenerationUrl", back + "/checksum").put("checksumVerificationUrl", back + "/verify");
            case "MOBIKWIK":
                return out.put("mid", "MBK-DRAVEVAN").put("merchantname", "Dravevan").put("mode", "0")
                        .put("checksumUrl", back + "/checksum").put("pgResponseUrl", back + "/return");
            default:
                return out;
        }
    }

    /** The user's orders, newest first. */
    private static JSONArray mine(Store s, JSONObject user) throws Exception {
        List<JSONObject> newestFirst = new ArrayList<>(s.orders.values());
        Collections.reverse(newestFirst);
        JSONArray out = new JSONArray();
        for (JSONObject order : newestFirst) if (order.getString("phone").equals(user.getString("phone_number"))) out.put(order);
        return out;
    }

    /** The order the request names, if it is the signed-in user's. */
    private static JSONObject own(Store s, Backend.Request r) throws Exception {
        JSONObject order = s.orders.get(r.get("order_id"));
        if (order == null || !order.getString("phone").equals(r.user().getString("phone_number"))) {
            throw new Backend.Failure(400, "NOT_FOUND", "No such order");
        }
        return order;
    }

    private static JSONObject fulfillment(JSONObject order) throws Exception {
        String state = order.getString("order_status");
        return new JSONObject().put("event", state).put("title", state.charAt(0) + state.substring(1).toLowerCase(Locale.ENGLISH).replace('_', ' '))
                .put("description", "Order " + order.getString("order_id") + " is " + state.toLowerCase(Locale.ENGLISH).replace('_', ' '))
                .put("notify", true).put("show_mini_map", "DISPATCHED".equals(state))
                .put("end_tracking_time", "DELIVERED".equals(state) || "CANCELLED".equals(state) ? order.optLong("updated_at") / 1000 : 0);
    }

    private static JSONObject tracking(Store s, JSONObject order) throws Exception {
        JSONObject restaurant = CatalogApi.restaurant(s, order.getJSONObject("cart").getString("restaurant_id")), address = order.getJSONObject("address");
        JSONArray user = new JSONArray().put(address.optDouble("latitude")).put(address.optDouble("longitude"));
        JSONArray shop = new JSONArray().put(restaurant.optDouble("latitude")).put(restaurant.optDouble("longitude"));
        boolean onTheWay = "DISPATCHED".equals(order.getString("order_status"));
        return new JSONObject().put("db_name", "Ravi").put("db_number", "9000000001").put("db_rating", "4.6").put("db_image", "")
                .put("eta", Math.max(0, order.getLong("delivery_time") - System.currentTimeMillis() / 1000))
                .put("user_lat_long", user).put("restaurant_lat_long", shop).put("db_lat_long", onTheWay ? user : shop);
    }

    /** An order as the app's models.orders.Order reads it. */
    private static JSONObject view(JSONObject order) throws Exception {
        JSONObject cart = order.getJSONObject("cart"), invoice = cart.getJSONObject("invoice");
        JSONArray items = new JSONArray(), lines = cart.getJSONArray("order_items");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            items.put(new JSONObject().put("name", line.get("name")).put("size", line.get("size")).put("quantity", line.get("quantity"))
                    .put("total_price", line.get("total_price")).put("price", line.getDouble("total_price") / line.getInt("quantity"))
                    .put("veg_type", line.get("veg_type")));
        }
        double payable = invoice.getDouble("payable_amount"), money = order.getDouble("paid_by_dravevan_money");
        boolean cod = "COD".equals(order.getString("payment_method"));
        // total_amount is the bill's grand total (items, charges and taxes, less the discounts).
        JSONObject payment = new JSONObject().put("total_amount", payable)
                .put("delivery_charges", invoice.get("delivery_charges")).put("packaging_charges", invoice.get("packaging_charges"))
                .put("total_offers_by_dravevan", Double.parseDouble(invoice.getJSONObject("total_offers").getString("total_offers_by_dravevan")))
                .put("total_offers_by_restaurant", Double.parseDouble(invoice.getJSONObject("total_offers").getString("total_offers_by_restaurant")))
                .put("discount", Double.parseDouble(invoice.getJSONObject("total_offers").getString("total")))
                .put("service_tax", invoice.getJSONObject("service_tax").get("total")).put("vat", invoice.getJSONObject("vat").get("total"))
                .put("payable_amount", payable).put("paid_by_cod", cod ? payable - money : 0).put("paid_by_online", cod ? 0 : payable - money)
                .put("paid_by_dravevan_money", (int) Math.round(money)).put("sub_total", Double.parseDouble(invoice.getString("discounted_cart_amount")));
        return new JSONObject().put("order_id", order.get("order_id")).put("order_status", order.get("order_status")).put("otp", order.get("otp"))
                .put("fulfillment_state", fulfillment(order)).put("created_at", order.get("created_at"))
                .put("delivery_duration", (order.getLong("delivery_time") - order.getLong("created_at")) / 60)
                .put("restaurant", new JSONObject().put("name", order.getString("restaurant_name")).put("locality", order.getJSONObject("address").optString("locality_name")))
                .put("user", new JSONObject().put("address", order.getJSONObject("address").optString("address_details")).put("locality", order.getJSONObject("address").optString("locality_name")))
                .put("rating_required", "DELIVERED".equals(order.getString("order_status")) && !order.optBoolean("feedback_given"))
                .putOpt("rating", order.opt("rating"))
                .put("items", items).put("payment", payment).put("payment_status", cod ? "COD" : order.optBoolean("payment_pending") ? "UNPAID" : "PAID");
    }

    /** Past (delivered or cancelled) or scheduled orders in the app's database form (OrderDao names). */
    private static JSONObject daoOrders(Store s, JSONObject user, boolean past) throws Exception {
        JSONArray orders = new JSONArray(), carts = new JSONArray(), items = new JSONArray();
        JSONArray mine = mine(s, user);
        for (int i = 0; i < mine.length(); i++) {
            JSONObject order = mine.getJSONObject(i);
            String state = order.getString("order_status");
            boolean done = "DELIVERED".equals(state) || "CANCELLED".equals(state);
            if (!past || !done) continue;
            JSONObject cart = order.getJSONObject("cart"), invoice = cart.getJSONObject("invoice");
            String id = order.getString("order_id");
            orders.put(new JSONObject().put("id", id).put("order_id", id).put("restaurant_id", cart.get("restaurant_id"))
                    .put("order_status", state).put("created_at", order.get("created_at")).put("delivery_time", order.get("delivery_time"))
                    .put("total_amount", Double.parseDouble(invoice.getString("cart_amount"))).put("payable_amount", invoice.get("payable_amount"))
                    .put("address_id", order.getJSONObject("address").get("id")).put("payment_mode", order.get("payment_method"))
                    .put("promo_codes", new JSONArray())
                    // Placed through the app (what the landing page's rating card asks), at the restaurant it names.
                    .put("placed_from_device", true).put("restaurant_name", order.get("restaurant_name")));
            carts.put(new JSONObject().put("id", "cart-" + id).put("order_id", id).put("restaurant_id", cart.get("restaurant_id")));
            JSONArray lines = cart.getJSONArray("order_items");
            for (int j = 0; j < lines.length(); j++) {
                JSONObject line = lines.getJSONObject(j);
                // The device keeps an item's price per unit (OrderItem.calculateTotal multiplies by the quantity).
                items.put(new JSONObject(line.toString()).put("id", id + "-" + j).put("cart_id", "cart-" + id)
                        .put("total_price", line.getDouble("total_price") / line.getInt("quantity")));
            }
        }
        return new JSONObject().put("orders", orders).put("carts", carts).put("order_items", items)
                .put("order_item_choices", new JSONArray()).put("order_timings", new JSONArray()).put("version", s.orders.size());
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String fmt(double value) {
        return String.valueOf(round(value));
    }
}
