package com.xx.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats in the device's time zone. Date strings are compared as text to label today and
 * yesterday, so the date pattern carries no time.
 */
public class TimeUtils {

    public static String convertLongToDate(long time) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(time));
    }

    public static String convertLongToTime(long time) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * The current time for file names, e.g. "20240131_235959".
     */
    public static String getCreteTime() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    }
}
