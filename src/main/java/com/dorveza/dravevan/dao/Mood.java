package com.dorveza.dravevan.dao;

import com.google.gson.annotations.SerializedName;

/**
 * A mood (a kind of craving) restaurants can be browsed by, as the restaurant list response sends
 * it: {"id": 3, "name": .., "image_url": .., "rank": 1}. Read with Gson.
 */
public class Mood {

    private int id;
    private String name;
    @SerializedName("image_url")
    private String imageUrl;
    private int rank;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getRank() {
        return rank;
    }
}
