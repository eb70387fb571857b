package com.selrezo.sanzhaiyingsheng.util;

import java.util.Locale;

/**
 * Time texts.
 */
public class DateUtil {
    /** A length in ms as "mm:ss", e.g. 65000 gives "01:05". */
    public static String generateTime(long millis) {
        // Fractions of a second are dropped and minutes are not capped: 3 725 000 ms gives
        // "62:05".
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
