/*
 * Stand-in backend handlers for the catalogue, all read from the seed data: localities
 * and places, the home page, restaurants (paged and filtered), menus, offers and promo codes,
 * promotions, cuisines, dishes, search, tags, moods, items, reviews, homemade bookings, popups,
 * banks.
 */
package backend;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

class CatalogApi {
    private static final String A = "/api/v1/", R = "/restaurant/api/v1/", P = "/restaurant/payment/";
    private static final int PAGE_SIZE = 10;

    static void register(Backend b) {
        Store s = b.store;
        b.on("GET", A + "home_page", r -> {
            JSONObject locality = locality(s, r);
            JSONObject page = new JSONObject(s.seed.getJSONObject("home_page").toString());
            if (locality == null) return page.put("status_code", "INACTIVE_LOCALITY").put("tabs", new JSONArray());
            return page.put("status_code", locality.optString("status_code", "SUCCESS")).put("locality_id", locality.getString("id")).put("show_latest_interface", locality.optBoolean("show_latest_interface", page.getBoolean("show_latest_interface")));
        });
        b.on("GET", A + "localities/by_coordinates", r -> {
            // The locality at the asked point, answered at that point: the app keeps these
            // coordinates as the point of an address picked on the map.
            JSONObject locality = s.locality(null, null, r.get("coordinates"));
            if (locality == null) return new JSONObject();
            String[] point = r.get("coordinates").split(",");
            return new JSONObject().put("locality", new JSONObject(locality.toString())
                    .put("latitude", Double.parseDouble(point[0].trim())).put("longitude", Double.parseDouble(point[1].trim())));
        });
        b.on("GET", A + "location", r -> {
            JSONObject locality = s.locality(null, null, r.get("coordinates"));
            if (locality == null) return new JSONObject().put("locality", JSONObject.NULL);
            return new JSONObject().put("locality", new JSONObject(locality.toString()).put("formatted_address",
                    locality.getString("name") + ", " + locality.getString("city")));
        });
        b.on("GET", A + "localities/:locality_id/coordinates", r -> {
            JSONObject locality = s.row("localities", "id", r.get("locality_id"));
            if (locality == null) throw new Backend.Failure(400, "NOT_FOUND", "No such locality");
            return new JSONObject().put("latitude", locality.get("latitude")).put("longitude", locality.get("longitude"));
        });
        b.on("GET", A + "localities/autocomplete", r -> new JSONObject().put("localities", matching(s.table("localities"), "name", r.get("input"))));
        b.on("GET", A + "places/autocomplete", r -> new JSONObject().put("localities", matching(s.table("places"), "name", r.get("input"))));
        b.on("POST", R + "restaurants/paginate", r -> {
            JSONObject locality = locality(s, r);
            JSONObject answer = new JSONObject().put("moods", s.table("moods")).put("anchors", new JSONArray());
            if (locality == null) return answer.put("status_code", "INACTIVE_LOCALITY").put("restaurants", new JSONArray());
            JSONArray all = restaurantsIn(s, locality.getString("id")), kept = new JSONArray();
            JSONArray cuisines = r.body.optJSONObject("filter_by") != null ? r.body.getJSONObject("filter_by").optJSONArray("cuisines") : null;
            JSONArray quick = r.body.optJSONArray("quick_filters");
            JSONArray moods = r.body.optJSONArray("mood_id");
            for (int i = 0; i < all.length(); i++) {
                JSONObject restaurant = all.getJSONObject(i);
                if (cuisines != null && cuisines.length() > 0 && !overlaps(restaurant.optJSONArray("cuisine_ids"), cuisines)) continue;
                if (moods != null && moods.length() > 0 && !overlaps(restaurant.optJSONArray("mood_ids"), moods)) continue;
                if (has(quick, "pure_veg") && !restaurant.optBoolean("pure_veg")) continue;
                if (has(quick, "has_offers") && !restaurant.optBoolean("has_offers")) continue;
                if (has(quick, "high_rated") && restaurant.optDouble("rating") < 4) continue;
                if (has(quick, "budget_restaurants") && restaurant.optInt("cost_for_two") > 300) continue;
                kept.put(restaurant);
            }
            JSONObject token = r.body.optJSONObject("token");
            int page = token != null ? token.optInt("page_num") : 0;
            JSONArray pageRows = slice(kept, page);
            boolean filtered = (cuisines != null && cuisines.length() > 0) || (quick != null && quick.length() > 0);
            return answer.put("status_code", kept.length() == 0 && filtered ? "NO_FILTER_RESULTS" : "SUCCESS")
                    .put("restaurants", pageRows).put("token", next(page, kept.length()))
                    .put("l_cuisine_ids", ids(s.table("cuisines")))
                    .put("serviceability", new JSONObject().put("serviceable_restaurants", all.length()).put("open_restaurants", open(all)));
        });
        b.on("POST", R + "restaurants/by_ids", r -> {
            JSONArray restaurants = new JSONArray(), areas = new JSONArray(), timings = new JSONArray();
            JSONArray wanted = r.body.getJSONArray("ids");
            for (int i = 0; i < wanted.length(); i++) {
                JSONObject restaurant = s.row("restaurants", "id", wanted.getString(i));
                if (restaurant == null) continue;
                restaurants.put(restaurant);
                JSONArray own = s.rows("timings", "restaurant_id", restaurant.getString("id"));
                for (int j = 0; j < own.length(); j++) timings.put(own.get(j));
                JSONArray localities = restaurant.getJSONArray("locality_ids");
                for (int j = 0; j < localities.length(); j++) {
                    areas.put(new JSONObject().put("id", restaurant.getString("id") + "-" + localities.getString(j))
                            .put("restaurant_id", restaurant.getString("id")).put("locality_id", localities.getString(j))
                            .put("min_delivery_amount", restaurant.opt("min_delivery_amount"))
                            .put("delivery_time", restaurant.opt("delivery_time")).put("delivery_charges", restaurant.opt("delivery_charges")));
                }
            }
            return new JSONObject().put("restaurants", restaurants).put("delivery_areas", areas).put("timings", timings);
        });
        b.on("GET", R + "restaurants/:restaurant_id/get_flat_menu", r -> {
            String id = r.get("restaurant_id");
            JSONObject restaurant = restaurant(s, id);
            JSONArray items = s.rows("items", "restaurant_id", id), chefs = new JSONArray();
            // The chefs of the dishes, whose rows name them and open their pages (Item.getChef).
            for (int i = 0; i < items.length(); i++) {
                String chef = items.getJSONObject(i).optString("chef_id", null);
                if (chef != null && !has(ids(chefs), chef)) chefs.put(s.row("chefs", "id", chef));
            }
            JSONObject menu = new JSONObject().put("version", restaurant.optLong("version", 1))
                    .put("chef_image_aspect_ratio", "1:1").put("item_image_aspect_ratio", "3:2")
                    .put("restaurants", new JSONArray().put(restaurant))
                    .put("menu_categories", s.rows("menu_categories", "restaurant_id", id)).put("items", items)
                    .put("offers", s.rows("offers", "restaurant_id", id)).put("timings", s.rows("timings", "restaurant_id", id)).put("chefs", chefs);
            JSONObject answer = withSizes(s, menu, items);
            // A size of limited inventory is counted for the asked slot: what is left of its stock (Store.stockLeft), one row per size.
            JSONArray sizes = answer.getJSONArray("item_sizes"), inventories = new JSONArray();
            for (int i = 0; i < sizes.length(); i++) {
                JSONObject size = sizes.getJSONObject(i);
                if (size.optBoolean("has_limited_inventory")) inventories.put(new JSONObject().put("id", "INV-" + size.getString("id"))
                        .put("count", s.stockLeft(size, r.get("booking_id"))).put("item_size_id", size.getString("id"))
                        .put("start_time", Long.parseLong(r.get("slot_start_time"))).put("end_time", Long.parseLong(r.get("slot_end_time"))));
            }
            return answer.put("inventories", inventories);
        });
        b.on("GET", R + "restaurants/:restaurant_id/offers", r -> new JSONObject().put("offers", s.rows("offers", "restaurant_id", r.get("restaurant_id"))));
        b.on("GET", R + "offers", r -> {
            JSONObject promo = s.row("promo_codes", "code", r.get("promo_code").toUpperCase(Locale.ENGLISH));
            String refusal = promoRefusal(promo, r.get("restaurant_id"));
            if (refusal != null) throw new Backend.Failure(400, "INVALID_PROMO_CODE", refusal);
            return new JSONObject().put("offers", new JSONArray().put(promo.getJSONObject("offer")));
        });
        b.on("GET", R + "avail_restaurant_offer", r -> {
            JSONObject offer = s.row("offers", "id", r.get("offer_id"));
            if (offer == null || !offer.optString("restaurant_id").equals(r.get("restaurant_id"))) {
                throw new Backend.Failure(400, "INVALID_OFFER", "This offer is not available");
            }
            return new JSONObject().put("message", offer.optString("message", "Offer applied"));
        });
        // One set of recommendations, at the top level where RecommendationsDao reads it.
        b.on("GET", R + "restaurants/:restaurant_id/recommendations", r -> new JSONObject()
                .put("item_ids", ids(s.rows("items", "restaurant_id", r.get("restaurant_id"))))
                .put("ritems_valid_until", System.currentTimeMillis() / 1000 + 3600));
        b.on("GET", R + "promotions", r -> new JSONObject().put("promotions", s.table("promotions")));
        b.on("GET", R + "get_promotion_restaurant", r -> {
            JSONObject promotion = s.row("promotions", "id", r.get("promotion_id"));
            JSONObject locality = locality(s, r);
            JSONArray found = new JSONArray();
            JSONArray ids = promotion != null ? promotion.optJSONArray("restaurant_ids") : null;
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject restaurant = s.row("restaurants", "id", ids.getString(i));
                if (locality == null || has(restaurant.getJSONArray("locality_ids"), locality.getString("id"))) {
                    found.put(new JSONObject().put("restaurant_id", restaurant.getString("id")).put("restaurant_name", restaurant.getString("name")));
                }
            }
            JSONObject answer = new JSONObject().put("restaurants", found);
            return locality == null ? answer : answer.put("locality_id", locality.getString("id"));
        });
        b.on("POST", R + "promotions/restaurants", r -> {
            JSONArray ids = r.body.getJSONArray("ids"), found = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject restaurant = s.row("restaurants", "id", ids.getString(i));
                if (restaurant != null) found.put(restaurant);
            }
            return new JSONObject().put("restaurants", found);
        });
        b.on("GET", R + "cuisines", r -> new JSONObject().put("version", 1).put("cuisines", s.table("cuisines")));
        b.on("POST", R + "dishes", r -> {
            JSONObject locality = locality(s, r);
            if (locality == null) return new JSONObject().put("status_code", "INACTIVE_LOCALITY").put("dishes", new JSONArray());
            JSONArray dishes = dishes(s, locality.getString("id"), null, "VEG".equals(r.body.optJSONObject("filter_by") == null ? null
                    : r.body.getJSONObject("filter_by").optString("veg_type")));
            JSONObject token = r.body.optJSONObject("token");
            int page = token != null ? token.optInt("page_num") : 0;
            return new JSONObject().put("locality_id", locality.getString("id")).put("dishes", slice(dishes, page))
                    .put("token", next(page, dishes.length())).put("rewards", new JSONArray())
                    .put("status_code", dishes.length() == 0 ? "NO_DISHES_IN_LOCALITY" : "SUCCESS");
        });
        b.on("GET", R + "search_dishes", r -> {
            JSONArray dishes = dishes(s, r.get("locality_id"), r.get("input"), false), results = new JSONArray();
            for (int i = 0; i < dishes.length(); i++) results.put(new JSONObject().put("dish", dishes.get(i)));
            return new JSONObject().put("image_height", 240).put("results", results).put("rewards", new JSONArray())
                    .put("status_code", results.length() == 0 ? "NO_DISHES_IN_LOCALITY" : "SUCCESS");
        });
        b.on("GET", R + "search", r -> {
            JSONArray restaurants = matching(restaurantsIn(s, r.get("locality_id")), "name", r.get("input")), results = new JSONArray();
            for (int i = 0; i < restaurants.length(); i++) {
                JSONObject restaurant = restaurants.getJSONObject(i);
                results.put(new JSONObject().put("restaurant", restaurant).put("item_count", s.rows("items", "restaurant_id", restaurant.getString("id")).length())
                        .put("links", new JSONArray()));
            }
            return new JSONObject().put("results", results);
        });
        b.on("GET", "/api/v2/search", r -> {
            JSONArray items = matching(itemsIn(s, r.get("locality_id")), "name", r.get("input"));
            JSONArray restaurants = restaurantsIn(s, r.get("locality_id")), named = ids(matching(restaurants, "name", r.get("input"))), found = new JSONArray();
            for (int i = 0; i < restaurants.length(); i++) {
                // A restaurant is listed once, by its name or its dishes that match; those dishes' ids are its item_links (the row's "N items for").
                String id = restaurants.getJSONObject(i).getString("id");
                JSONArray links = ids(matching(s.rows("items", "restaurant_id", id), "name", r.get("input")));
                if (links.length() > 0 || has(named, id)) found.put(new JSONObject().put("restaurant", restaurants.get(i)).put("item_links", links));
            }
            JSONObject itemPart = withSizes(s, new JSONObject().put("results", items), items);
            itemPart.put("restaurants", restaurantsOf(s, items));
            return new JSONObject().put("meta", "").put("payload", new JSONObject()
                    .put("moods", new JSONObject().put("results", matching(s.table("moods"), "name", r.get("input"))))
                    .put("items", itemPart).put("restaurants", new JSONObject().put("results", found)));
        });
        b.on("GET", "/api/v2/suggest", r -> {
            String input = r.get("input");
            JSONArray words = new JSONArray(), items = matching(itemsIn(s, r.get("locality_id")), "name", input);
            for (int i = 0; i < items.length(); i++) words.put(new JSONObject().put("query", items.getJSONObject(i).getString("name"))
                    .put("display_html", items.getJSONObject(i).getString("name")));
            JSONArray restaurants = matching(restaurantsIn(s, r.get("locality_id")), "name", input), found = new JSONArray();
            for (int i = 0; i < restaurants.length(); i++) {
                JSONObject restaurant = restaurants.getJSONObject(i);
                // The row shows the description (HTML) as the restaurant's name, the typed part in bold.
                String name = restaurant.getString("name"), typed = input == null ? "" : input.trim();
                int at = name.toLowerCase(Locale.ENGLISH).indexOf(typed.toLowerCase(Locale.ENGLISH)), end = at + typed.length();
                found.put(new JSONObject().put("id", restaurant.getString("id")).put("title", name)
                        .put("rating", restaurant.optDouble("rating")).put("minutes", restaurant.optInt("delivery_time"))
                        .put("tags", restaurant.optJSONArray("cuisine_names"))
                        .put("description", typed.isEmpty() ? name : name.substring(0, at) + "<b>" + name.substring(at, end) + "</b>" + name.substring(end)));
            }
            return new JSONObject().put("meta", "").put("payload", new JSONObject().put("suggestions", new JSONObject()
                    .put("words", words).put("items", items).put("restaurants", found)));
        });
        b.on("GET", "/api/v1/tags", r -> new JSONObject().put("tags", s.table("tags")));
        b.on("POST", "/api/v1/tags", r -> {
            (s.sessions.containsKey(r.get("session_token")) ? r.user() : s.seed).put("tag_ids", r.body.getJSONArray("tag_ids"));
            return new JSONObject().put("status", true);
        });
        b.on("GET", A + "moods", r -> new JSONObject().put("anchors", s.table("decision_anchors").toString()));
        b.on("GET", A + "greeting", r -> {
            JSONObject user = s.users.get(s.sessions.get(r.get("session_token")));
            return new JSONObject().put("user_name", user != null ? user.optString("name") : "").put("salutation", "Hungry?");
        });
        b.on("POST", A + "daily_menu", r -> {
            JSONObject locality = locality(s, r);
            JSONArray items = new JSONArray();
            JSONArray all = locality == null ? new JSONArray() : itemsIn(s, locality.getString("id"));
            for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).optBoolean("daily_menu")) items.put(all.get(i));
            return withSizes(s, new JSONObject().put("title", "Today's menu").put("sub_title", "Fresh picks for today").put("items", items).put("restaurants", restaurantsOf(s, items)), items);
        });
        b.on("GET", A + "items", r -> {
            JSONObject locality = locality(s, r);
            JSONArray all = locality == null ? new JSONArray() : itemsIn(s, locality.getString("id")), items = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (has(all.getJSONObject(i).optJSONArray("mood_ids"), r.get("mood_id"))) items.put(all.get(i));
            }
            return withSizes(s, new JSONObject().put("items", items).put("restaurants", restaurantsOf(s, items)), items);
        });
        b.on("GET", A + "items/:item_id/add_ons", r -> {
            JSONObject item = item(s, r.get("item_id"));
            JSONArray items = new JSONArray(), ids = item.optJSONArray("add_on_ids");
            for (int i = 0; ids != null && i < ids.length(); i++) items.put(item(s, ids.getString(i)));
            return withSizes(s, new JSONObject().put("items", items), items);
        });
        b.on("GET", R + "addon", r -> {
            JSONArray items = s.rows("items", "restaurant_id", r.get("restaurant_id"));
            JSONObject addOns = new JSONObject();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (item.has("add_on_ids")) addOns.put(item.getString("id"), item.getJSONArray("add_on_ids"));
            }
            return new JSONObject().put("status", true).put("add_ons", addOns);
        });
        b.on("GET", A + "item/reviews", r -> {
            JSONArray reviews = s.rows("reviews", "item_id", r.get("item_id")), out = new JSONArray();
            int count = r.get("count") != null ? Integer.parseInt(r.get("count")) : reviews.length();
            for (int i = 0; i < reviews.length() && i < count; i++) out.put(reviews.get(i));
            return new JSONObject().put("reviews", out);
        });
        b.on("GET", A + "items/top_reviews", r -> {
            JSONArray out = new JSONArray();
            for (String id : r.get("item_ids").split(",")) {
                JSONObject review = s.row("reviews", "item_id", id);
                if (review != null) out.put(review);
            }
            return new JSONObject().put("reviews", out);
        });
        b.on("GET", R + "items/:item_id", r -> {
            JSONObject item = item(s, r.get("item_id"));
            JSONArray items = new JSONArray().put(item);
            return withSizes(s, new JSONObject().put("items", items), items)
                    .put("chefs", item.has("chef_id") ? new JSONArray().put(s.row("chefs", "id", item.getString("chef_id"))) : new JSONArray());
        });
        b.on("GET", R + "chefs/:chef_id", r -> {
            JSONObject chef = s.row("chefs", "id", r.get("chef_id"));
            if (chef == null) throw new Backend.Failure(400, "NOT_FOUND", "No such chef");
            return chef;
        });
        b.on("GET", R + "homemade/restaurant", r -> {
            JSONArray all = restaurantsIn(s, r.get("locality_id"));
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).optBoolean("homemade")) return new JSONObject().put("restaurant_id", all.getJSONObject(i).getString("id"));
            }
            // No kitchen here: a 400 with a message and no error code, which the app reads as
            // INVALID_JSON, the case the menu shows as "We do not deliver here yet".
            throw new Backend.Failure(400, null, "Homemade food is not served in this locality");
        });
        // A granted booking is the user's cart of the kitchen (the app saves no other cart for a
        // home-made order before its order summary), as POST cart stores one, which knows its booking;
        // it holds the stock of a copy of the cart's lines (kept in step as the order summary changes
        // them within the stock) until it is released, placed or out of time. A booking names the one
        // it replaces. A short one holds nothing and lists the dishes short of stock with what is left
        // of them (an empty list is a granted booking).
        b.on("POST", R + "booking", r -> {
            JSONObject user = r.user();
            JSONArray wanted = r.body.optJSONArray("order_items"), shortOf = new JSONArray(), lines = new JSONArray();
            s.bookings.remove(r.body.optString("booking_id"));
            String restaurantId = null;
            for (int i = 0; wanted != null && i < wanted.length(); i++) {
                JSONObject want = wanted.getJSONObject(i);
                JSONObject size = s.row("item_sizes", "id", want.optString("item_size_id"));
                if (size == null) continue;
                int left = s.stockLeft(size, null);
                if (left < want.optInt("quantity", 1)) shortOf.put(new JSONObject().put("item_size_id", size.getString("id")).put("available_count", Math.max(left, 0)));
                lines.put(new JSONObject(want.toString()).put("item_id", size.getString("item_id")).put("order_item_choices", new JSONArray()));
                restaurantId = item(s, size.getString("item_id")).getString("restaurant_id");
            }
            long validUntil = s.now() / 1000 + 900;
            if (shortOf.length() > 0) return new JSONObject().put("item_stock", shortOf).put("valid_until", validUntil);
            String id = String.valueOf(s.newId());
            s.bookings.put(id, new JSONObject().put("valid_until", validUntil).put("lines", new JSONArray(lines.toString())));
            if (restaurantId != null) {
                OrderApi.storeCart(s, user, restaurantId, lines);
                s.carts.get(user.getString("phone_number")).put("booking_id", id);
            }
            return new JSONObject().put("item_stock", new JSONArray()).put("booking_id", Long.parseLong(id)).put("valid_until", validUntil);
        });
        b.on("PUT", R + "booking/:booking_id/release", r -> {
            s.bookings.remove(r.get("booking_id"));
            return new JSONObject().put("status", true);
        });
        b.on("POST", A + "generic_popup", r -> new JSONObject().put("payload", new JSONObject().put("popups", s.seed.getJSONObject("popups"))));
        b.on("GET", P + "get_bank_codes", r -> new JSONObject().put("banks", s.table("banks")));
        b.on("GET", P + "add_money_return_url", r -> new JSONObject().put("return_url", "https://wallet.example/return"));
    }

    /** The locality a request names by locality_id, place_id or coordinates. */
    static JSONObject locality(Store s, Backend.Request r) {
        return s.locality(r.get("locality_id"), r.get("place_id"), r.get("coordinates"));
    }

    static JSONObject restaurant(Store s, String id) throws Backend.Failure {
        JSONObject restaurant = s.row("restaurants", "id", id);
        if (restaurant == null) throw new Backend.Failure(400, "NOT_FOUND", "No such restaurant");
        return restaurant;
    }

    /** Why a promo code's row (null when the code is unknown) is refused at a restaurant, or null when it applies there. */
    static String promoRefusal(JSONObject promo, String restaurantId) {
        if (promo == null) return "This promo code is not valid";
        String restaurant = promo.optString("restaurant_id", null);
        return restaurant != null && !restaurant.equals(restaurantId) ? "This promo code is not valid at this restaurant" : null;
    }

    static JSONObject item(Store s, String id) throws Backend.Failure {
        JSONObject item = s.row("items", "id", id);
        if (item == null) throw new Backend.Failure(400, "NOT_FOUND", "No such item");
        return item;
    }

    static JSONArray restaurantsIn(Store s, String localityId) {
        JSONArray all = s.table("restaurants"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (has(all.optJSONObject(i).optJSONArray("locality_ids"), localityId)) out.put(all.opt(i));
        }
        return out;
    }

    static JSONArray itemsIn(Store s, String localityId) throws Exception {
        JSONArray restaurants = restaurantsIn(s, localityId), out = new JSONArray();
        for (int i = 0; i < restaurants.length(); i++) {
            JSONArray items = s.rows("items", "restaurant_id", restaurants.getJSONObject(i).getString("id"));
            for (int j = 0; j < items.length(); j++) out.put(items.get(j));
        }
        return out;
    }

    /** Dishes of a locality: its available items, each with its restaurant and sizes. */
    static JSONArray dishes(Store s, String localityId, String input, boolean vegOnly) throws Exception {
        JSONArray items = matching(itemsIn(s, localityId), "name", input), out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (vegOnly && !"VEG".equals(item.optString("veg_type"))) continue;
            JSONObject restaurant = s.row("restaurants", "id", item.getString("restaurant_id"));
            JSONArray sizes = s.rows("item_sizes", "item_id", item.getString("id"));
            JSONObject size = sizes.optJSONObject(0); // a dish is shown, priced and ordered as its first size
            out.put(new JSONObject(item.toString()).put("type", "DISH").put("priority", i).put("restaurant_name", restaurant.getString("name"))
                    .put("delivery_time", restaurant.optInt("delivery_time")).put("item_sizes", sizes)
                    .putOpt("item_size_id", size == null ? null : size.getString("id")).putOpt("price", size == null ? null : size.optInt("price"))
                    .putOpt("serves", size == null ? null : size.optInt("serves")));
        }
        return out;
    }

    /** Adds the sizes of the items, their choices and options, under their table names. */
    static JSONObject withSizes(Store s, JSONObject answer, JSONArray items) throws Exception {
        JSONArray sizes = new JSONArray(), links = new JSONArray(), choices = new JSONArray(), options = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONArray itemSizes = s.rows("item_sizes", "item_id", items.getJSONObject(i).getString("id"));
            for (int j = 0; j < itemSizes.length(); j++) {
                sizes.put(itemSizes.get(j));
                JSONArray sizeLinks = s.rows("item_size__choices", "item_size_id", itemSizes.getJSONObject(j).getString("id"));
                for (int k = 0; k < sizeLinks.length(); k++) {
                    links.put(sizeLinks.get(k));
                    String choiceId = sizeLinks.getJSONObject(k).getString("choice_id");
                    if (!has(ids(choices), choiceId)) {
                        choices.put(s.row("choices", "id", choiceId));
                        JSONArray choiceOptions = s.rows("choice_options", "choice_id", choiceId);
                        for (int m = 0; m < choiceOptions.length(); m++) options.put(choiceOptions.get(m));
                    }
                }
            }
        }
        return answer.put("item_sizes", sizes).put("item_size__choices", links).put("choices", choices).put("choice_options", options);
    }

    static JSONArray restaurantsOf(Store s, JSONArray items) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            String id = items.getJSONObject(i).getString("restaurant_id");
            if (!has(ids(out), id)) out.put(s.row("restaurants", "id", id));
        }
        return out;
    }

    /** Rows whose field contains the input, ignoring case; a null input matches all. */
    static JSONArray matching(JSONArray rows, String field, String input) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            String value = rows.optJSONObject(i).optString(field).toLowerCase(Locale.ENGLISH);
            if (input == null || value.contains(input.trim().toLowerCase(Locale.ENGLISH))) out.put(rows.opt(i));
        }
        return out;
    }

    static JSONArray slice(JSONArray rows, int page) {
        JSONArray out = new JSONArray();
        for (int i = page * PAGE_SIZE; i < rows.length() && i < (page + 1) * PAGE_SIZE; i++) out.put(rows.opt(i));
        return out;
    }

    /** The token of the page after the one served. */
    static JSONObject next(int page, int total) throws Exception {
        long now = System.currentTimeMillis();
        return new JSONObject().put("page_num", page + 1).put("has_more", (page + 1) * PAGE_SIZE < total)
                .put("timestamp", now).put("valid_until", now / 1000 + 600).put("offset", Math.min((page + 1) * PAGE_SIZE, total));
    }

    static JSONArray ids(JSONArray rows) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) out.put(rows.optJSONObject(i).optString("id"));
        return out;
    }

    static boolean has(JSONArray values, Object value) {
        for (int i = 0; values != null && value != null && i < values.length(); i++) {
            if (values.optString(i).equals(String.valueOf(value))) return true;
        }
        return false;
    }

    static boolean overlaps(JSONArray a, JSONArray b) {
        for (int i = 0; b != null && i < b.length(); i++) if (has(a, b.opt(i))) return true;
        return false;
    }

    static int open(JSONArray restaurants) {
        int open = 0;
        for (int i = 0; i < restaurants.length(); i++) if (restaurants.optJSONObject(i).optBoolean("is_open")) open++;
        return open;
    }
}
