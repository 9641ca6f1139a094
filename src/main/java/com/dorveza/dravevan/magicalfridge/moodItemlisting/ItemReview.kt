/*
 * Models one review of an item, built from a JSON object, and turns its numeric rating into a
 * short phrase for display.
 */
package com.dorveza.dravevan.magicalfridge.moodItemlisting

import org.json.JSONException
import org.json.JSONObject

class ItemReview(val itemId: String, val authorName: String, val comment: String, val rating: Float, val createdAt: Long) {
    companion object {
        @JvmStatic @Throws(JSONException::class) fun fromJson(json: JSONObject): ItemReview {
            // getString and getDouble throw JSONException when a key is missing, while a missing
            // created_at falls back to 0.
            return ItemReview(json.getString("item_id"), json.getString("author_name"),
                    json.getString("comment"), json.getDouble("rating").toFloat(), json.optLong("created_at", 0L))
        }

        @JvmStatic fun ratingPhrase(rating: Float): String {
            return when {
                // Branches are tested in order, so 1.5 gives " didn't like this" and anything
                // above 4 gives " loved this"; each phrase starts with a space.
                rating <= 1 -> " hated this"
                rating <=2 -> " didn't like this"
                rating <=3 -> " found it okay"
                rating <=4 -> " liked this"
                else -> " loved this"
            }
        }
    }

    fun getRatingPhrase(): String = ratingPhrase(rating)
}
