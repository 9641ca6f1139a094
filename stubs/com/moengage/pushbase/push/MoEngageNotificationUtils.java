// Stand-in for MoEngage (com.moengage.pushbase.push.MoEngageNotificationUtils): a(data) is
// isFromMoEngagePlatform, true when the payload says it was pushed from MoEngage.
package com.moengage.pushbase.push;

import java.util.Map;

public final class MoEngageNotificationUtils {
    private MoEngageNotificationUtils() {
    }

    public static boolean a(Map<String, String> data) {
        return data != null && "moengage".equals(data.get("push_from"));
    }
}
