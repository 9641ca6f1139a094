// Stand-in for the modified greenDAO's ConversionUtils (served by no registry): converts enum
// columns from their stored text, and string lists to and from their stored text and JSON arrays.
package de.greenrobot.dao;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class ConversionUtils {

    /** The constant of the given enum named by text, or null for null or unknown text. */
    public static <T extends Enum<T>> T stringToEnum(Class<T> type, String text) {
        if (text == null) {
            return null;
        }
        try {
            return Enum.valueOf(type, text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The text a string list is stored as (a JSON array). */
    public static String listToString(List<String> list) {
        return listToJsonArray(list).toString();
    }

    /** The string list stored as text by listToString(List); text that is no JSON array gives null. */
    public static List<String> stringToList(String text) {
        try {
            return jsonArrayToList(new JSONArray(text));
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONArray listToJsonArray(List<String> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (String value : list) {
                array.put(value);
            }
        }
        return array;
    }

    public static List<String> jsonArrayToList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.isNull(i) ? null : array.optString(i));
            }
        }
        return list;
    }
}
