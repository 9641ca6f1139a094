/*
 * Static helpers that hand loading and saving of the tag list and the tag-selection on/off flag to
 * SharedPreferencesManager without adding logic.
 */
package com.dorveza.dravevan.tags;

import android.content.Context;

import com.dorveza.dravevan.controller.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TagUtil {

    public static ArrayList<Tag> loadTags(Context context) {
        return SharedPreferencesManager.getTags(context);
    }

    /**
     * A JSONException raised while saving is passed to the caller unchanged.
     */
    public static void saveTags(List<Tag> tags, Context context) throws JSONException {
        SharedPreferencesManager.saveTags(tags, context);
    }

    public static Boolean isTagSelectionEnabled(Context context) {
        return SharedPreferencesManager.getTagPreferences(context);
    }

    public static void setTagSelectionEnabled(Context context, Boolean enabled) {
        SharedPreferencesManager.setTagPreferences(context, enabled);
    }
}
