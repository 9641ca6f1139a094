// Stand-in for the wallet SDK's session ids (com.sellerix.sdk.ui.session, not in this build): one
// random id per wallet user and process.
package com.sellerix.sdk.ui.session;

import android.content.Context;

import com.sellerix.sdk.lib.User;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SessionHelper {

    private static final Map<String, String> sessions = new HashMap<>();

    public static synchronized String getSessionId(Context context, User user) {
        String key = user.getCell() + "|" + user.getEmail();
        String id = sessions.get(key);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sessions.put(key, id);
        }
        return id;
    }
}
