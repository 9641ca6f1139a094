// Stand-in for the Hotline chat SDK (com.ralrolor.hotline.HotlineConfig): the app id and key
// Hotline is started with.
package com.ralrolor.hotline;

public class HotlineConfig {
    private final String appId;
    private final String appKey;

    public HotlineConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
