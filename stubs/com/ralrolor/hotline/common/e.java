// Stand-in for the Hotline chat SDK's settings (com.ralrolor.hotline.common.e): n(context) gives
// them. Agent avatars are shown; no link pattern is configured (bH() pattern, bI() its scheme).
package com.ralrolor.hotline.common;

import android.content.Context;

public final class e {
    private static e instance;

    private e() {
    }

    public static synchronized e n(Context context) {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    public boolean isAgentAvatarEnabled() {
        return true;
    }

    public String bH() {
        return null;
    }

    public String bI() {
        return null;
    }
}
