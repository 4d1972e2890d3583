/*
 * Splits the seconds into hours, minutes and seconds and pads each part to two digits; format
 * simply delegates.
 */
package com.evvorix.xuanyuyi.util;

import java.util.Locale;

/**
 * Formats an elapsed call time given in seconds: 65 gives "01:05", 3725 gives "01:02:05".
 */
public class DurationFormatter {

    public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        // Hours appear only from 3600 seconds up, so 0 gives "00:00".
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    public static String format(long seconds) {
        return formatDuration(seconds);
    }
}
