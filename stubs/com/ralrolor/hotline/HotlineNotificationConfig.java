// Stand-in for the Hotline chat SDK (com.ralrolor.hotline.HotlineNotificationConfig): how chat
// notifications look.
package com.ralrolor.hotline;

public class HotlineNotificationConfig {
    private boolean soundEnabled = true;
    private int smallIcon;
    private int largeIcon;
    private int priority;

    public HotlineNotificationConfig setNotificationSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
        return this;
    }

    public HotlineNotificationConfig setSmallIcon(int resId) {
        smallIcon = resId;
        return this;
    }

    public HotlineNotificationConfig setLargeIcon(int resId) {
        largeIcon = resId;
        return this;
    }

    public HotlineNotificationConfig setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
