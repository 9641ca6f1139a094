/*
 * Each function reports one named analytics event through Analytics.trackEvent, passing a
 * JSONObject of properties. Events that carry no data send an empty object. @file:JvmName exposes
 * the functions to Java as static methods on AppEvents. Functions with arguments put each one
 * under a display-name key. A JSONException is caught and printed, and the event is still sent
 * with whatever properties were added before the failure.
 */
@file:JvmName("AppEvents")

package com.dorveza.dravevan.analytics

import org.json.JSONException
import org.json.JSONObject

fun trackAppOpened() {
    Analytics.trackEvent("Opened App", JSONObject())
}

fun trackMapLocationSelected() {
    Analytics.trackEvent("Selected Map Location", JSONObject())
}

fun trackLocationMapSeen() {
    Analytics.trackEvent("Seen Location Map", JSONObject())
}

fun trackFrequentRestaurantsSeen() {
    Analytics.trackEvent("Seen Frequent Restaurants", JSONObject())
}

/**
 * Passing true and "r1" sends {"Filter Status": true, "Restaurant Id": "r1"}.
 */
fun trackVegFilterClicked(filterStatus: Boolean, restaurantId: String) {
    val jsonObject = JSONObject()
    try {
        jsonObject.put("Filter Status", filterStatus)
        jsonObject.put("Restaurant Id", restaurantId)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    Analytics.trackEvent("Clicked Veg Filter", jsonObject)
}

/**
 * The counts are nullable, and JSONObject.put with a null value removes the key instead of storing
 * null. A missing count is therefore absent from the sent properties.
 */
fun trackServiceMessageSeen(message: String, openRestaurants: Int?, serviceableRestaurants: Int?,
                            sublocalityId: String) {
    val jsonObject = JSONObject()
    try {
        jsonObject.put("Message", message)
        jsonObject.put("Open Restaurants", openRestaurants)
        jsonObject.put("Serviceable Restaurants", serviceableRestaurants)
        jsonObject.put("Sublocality Id", sublocalityId)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    Analytics.trackEvent("Seen Service Message", jsonObject)
}

fun trackPreselectedAddressChanged() {
    Analytics.trackEvent("Changed Preselected Address", JSONObject())
}

fun trackDeliveryInstructionsClicked() {
    Analytics.trackEvent("Clicked Delivery Instructions", JSONObject())
}

fun trackNoSearchResults() {
    Analytics.trackEvent("No Search Results", JSONObject())
}

/**
 * Float arguments go through put(String, double), which throws on NaN or infinity. If minOrder is
 * NaN, only Delivery Duration, Has Recommended and Locality Id are sent, because the remaining
 * puts are skipped. A null newRestaurantCard, rank or restaurantTag is simply left out.
 */
fun trackRestaurantSelected(deliveryDuration: Int, hasRecommended: Boolean,
                            localityId: String, minOrder: Float, newRestaurantCard: Boolean?,
                            rank: Int?, restaurantId: String, restaurantName: String,
                            restaurantTag: String?, source: String, status: String, rating: Float) {
    val eventProperties = JSONObject()
    try {
        eventProperties.put("Delivery Duration", deliveryDuration)
        eventProperties.put("Has Recommended", hasRecommended)
        eventProperties.put("Locality Id", localityId)
        eventProperties.put("Min Order", minOrder)
        eventProperties.put("New Restaurant Card", newRestaurantCard)
        eventProperties.put("Rank", rank)
        eventProperties.put("Restaurant Id", restaurantId)
        eventProperties.put("Restaurant Name", restaurantName)
        eventProperties.put("Restaurant Tag", restaurantTag)
        eventProperties.put("Source", source)
        eventProperties.put("Status", status)
        eventProperties.put("Rating", rating)
    } catch (e: JSONException) {
        e.printStackTrace()
    }

    Analytics.trackEvent("Selected Restaurant", eventProperties)
}

/**
 * This key is lower-case "name", unlike the title-case keys used elsewhere, and events are looked
 * up by that exact string.
 */
fun trackPageLoaded(name: String) {
    val eventProperties = JSONObject()
    try {
        eventProperties.put("name", name)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    Analytics.trackEvent("Loaded Page", eventProperties)
}

/**
 * Any null id, type or locality is dropped from the properties, while title is always present.
 */
fun trackCallbackTitle(title: String, callbackId: String?, callbackType: String?, localityId: String?) {
    val eventProperties = JSONObject()
    try {
        eventProperties.put("Title", title)
        eventProperties.put("Callback Id", callbackId)
        eventProperties.put("Callback Type", callbackType)
        eventProperties.put("Locality Id", localityId)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    Analytics.trackEvent("Seen Callback Title", eventProperties)
}
