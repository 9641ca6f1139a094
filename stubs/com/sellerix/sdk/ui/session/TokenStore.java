// Stand-in for the wallet SDK's login-token store (com.sellerix.sdk.ui.session, not in this build):
// one token per wallet user, kept in shared preferences.
package com.sellerix.sdk.ui.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.sellerix.sdk.lib.User;

public class TokenStore {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("wallet_sdk_tokens", Context.MODE_PRIVATE);
    }

    private static String key(User user) {
        return user.getCell() + "|" + user.getEmail();
    }

    public static void saveToken(Context context, User user, String token) {
        prefs(context).edit().putString(key(user), token).apply();
    }

    public static String getToken(Context context, User user) {
        return prefs(context).getString(key(user), null);
    }
}
