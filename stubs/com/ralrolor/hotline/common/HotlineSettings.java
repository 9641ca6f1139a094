// Stand-in for the Hotline chat SDK's settings (com.ralrolor.hotline.common.HotlineSettings):
// getInstance(context) gives them. Agent avatars are shown; no link pattern is configured
// (getLinkPattern() pattern, getLinkScheme() its scheme).
package com.ralrolor.hotline.common;

import android.content.Context;

public final class HotlineSettings {
    private static HotlineSettings instance;

    private HotlineSettings() {
    }

    public static synchronized HotlineSettings getInstance(Context context) {
        if (instance == null) {
            instance = new HotlineSettings();
        }
        return instance;
    }

    public boolean isAgentAvatarEnabled() {
        return true;
    }

    public String getLinkPattern() {
        return null;
    }

    public String getLinkScheme() {
        return null;
    }
}
