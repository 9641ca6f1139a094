// Stand-in for the Hotline chat SDK's time formats (com.ralrolor.hotline.util.TimeFormats):
// formatDuration(seconds) is a voice message length as m:ss, formatTime(millis) the time of day a
// message was sent.
package com.ralrolor.hotline.util;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeFormats {
    private TimeFormats() {
    }

    public static String formatDuration(int durationInSecs) {
        return String.format(Locale.US, "%d:%02d", durationInSecs / 60, durationInSecs % 60);
    }

    public static String formatTime(long timeMillis) {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(timeMillis));
    }
}
