package com.dorveza.dravevan.runnrnetwork.response.deliveryoptions;

import java.util.LinkedHashMap;

/**
 * The free-form "meta_data" object of a delivery option, kept key by key as the server sent it.
 * The checkout passes it on as text (toString).
 */
public class MetaData extends LinkedHashMap<String, Object> {
}
