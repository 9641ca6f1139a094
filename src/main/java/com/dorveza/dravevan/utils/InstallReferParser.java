/*
 * Turns an ampersand-separated query string into a map of URL-decoded keys and values, kept in the
 * order the keys first appear.
 */
package com.dorveza.dravevan.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class InstallReferParser {
    public static HashMap<String, String> parseQuery(String referrer) {
        HashMap<String, String> queryPairs = new LinkedHashMap<String, String>();
        String[] pairs = referrer.split("&");
        for (String pair : pairs) {
            // Each pair splits at its first '=', so "a=b=c" yields key "a" and value "b=c". A
            // later duplicate key replaces the value but keeps the key's first position.
            int idx = pair.indexOf("=");
            if (idx < 0) {
                continue;
            }
            try {
                queryPairs.put(
                        URLDecoder.decode(pair.substring(0, idx), "UTF-8"),
                        URLDecoder.decode(pair.substring(idx + 1), "UTF-8")
                );
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // A malformed escape drops only this pair, and parsing continues with the next
                // one.
                Log.e("Parse Problem", "Problem during parsing query args with exception  " + e);
            }
        }
        return queryPairs;
    }
}
