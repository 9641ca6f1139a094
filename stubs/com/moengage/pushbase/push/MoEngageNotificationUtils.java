// Stand-in for MoEngage (com.moengage.pushbase.push.MoEngageNotificationUtils):
// isFromMoEngagePlatform(data) is true when the payload says it was pushed from MoEngage.
package com.moengage.pushbase.push;

import java.util.Map;

public final class MoEngageNotificationUtils {
    private MoEngageNotificationUtils() {
    }

    public static boolean isFromMoEngagePlatform(Map<String, String> data) {
        return data != null && "moengage".equals(data.get("push_from"));
    }
}
