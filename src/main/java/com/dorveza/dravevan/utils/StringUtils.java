/*
 * Small, stateless helpers for matching, checking, grouping and joining strings.
 */
package com.dorveza.dravevan.utils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Both strings are lowercased and the word is quoted, so regex characters in it match
     * literally. The word must follow the start of the text or a non-word character, but nothing
     * is checked after it, so "cat" matches "a category".
     */
    public static boolean containsWord(String word, String text) {
        Pattern pattern = Pattern.compile(".*(\\W|^)" + Pattern.quote(word.toLowerCase()) + ".*", Pattern.DOTALL);
        Matcher matcher = pattern.matcher(text.toLowerCase());
        return matcher.matches();
    }

    public static boolean isNullOrEmpty(String value) {
        return ( value == null || (value != null && value.isEmpty()) );
    }

    public static String insertSeparatorEvery( String s, String separator, int every ) {
        String result = "";
        if ( s == null ) {
            return result;
        }

        StringBuilder sb = new StringBuilder( s );
        // Inserts from the right: "1234567" with "," every 3 gets inserts at index 4 and then
        // index 1, giving "1,234,567". A string no longer than every comes back unchanged.
        for ( int i = sb.length() - every; i > 0; i -= every ) {
            sb.insert( i, separator );
        }
        result = sb.toString();

        return result;
    }

    public static String join(List<String> list, String separator) {
        StringBuilder stringBuilder = new StringBuilder();
        String prefix = "";
        // The separator is written before every item except the first, so an empty list gives "".
        for (String item : list) {
            stringBuilder.append(prefix);
            prefix = separator;
            stringBuilder.append(item);
        }
        return stringBuilder.toString();
    }
}
