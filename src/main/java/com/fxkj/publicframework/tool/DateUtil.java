package com.fxkj.publicframework.tool;

import java.util.Date;

public class DateUtil {
    /**
     * The date as whole seconds since the epoch.
     */
    public static String getSecondTimestamp(Date date) {
        // Null gives "". Division truncates: 1500 ms gives "1".
        return date == null ? "" : String.valueOf(date.getTime() / 1000);
    }
}
