/*
 * Converts a millisecond timestamp into its calendar day written as an eight-digit yyyyMMdd
 * number.
 */
package com.zeus.core.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

    /**
     * @return 日期 yyyyMMdd
     */
    public static long getDateOfYearMonthDay(long timeMillis) {
        // Formats in the device's default time zone, and Locale.US keeps the digits ASCII so
        // Long.parseLong accepts them.
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(timeMillis));
    }
}
