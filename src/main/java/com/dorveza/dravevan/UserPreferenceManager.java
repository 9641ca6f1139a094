/*
 * Saves and reads a dish filter string in the user_data shared preferences, and can wipe that
 * file. A lazily created single instance serves callers, and each call opens the preferences in
 * multi-process mode through the Context it is given. Reads with nothing saved return an empty
 * string.
 */
package com.dorveza.dravevan;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreferenceManager {


    private static UserPreferenceManager instance;

    public static UserPreferenceManager getInstance() {
        if (instance == null) {
            instance = new UserPreferenceManager();
        }
        return instance;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("user_data", Context.MODE_MULTI_PROCESS);
    }


    public void saveDishFilter(Context context, String filter) {
        getPreferences(context).edit().putString("dish_filter", filter).apply();
    }

    public String getDishFilter(Context context) {
        return getPreferences(context).getString("dish_filter", "");
    }


    public void clearPreferences(Context context) {
        // commit writes to disk before returning, unlike the apply used by saveDishFilter.
        getPreferences(context).edit().clear().commit();
    }
}
