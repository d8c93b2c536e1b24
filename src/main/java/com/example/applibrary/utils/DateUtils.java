/*
 * Formats the current time and parses date text, each call building a new SimpleDateFormat in the
 * default locale and time zone.
 */
package com.example.applibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String getNowDateTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * Returns null when the text does not match the pattern.
     */
    public static Date getDateTime(String date, String pattern) {
        try {
            // parse reads from the start of the text and needs only that start to match the
            // pattern.
            return new SimpleDateFormat(pattern).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
