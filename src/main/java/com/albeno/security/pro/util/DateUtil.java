/*
 * Counts whole days between two epoch-millisecond timestamps, after first cutting each one down to
 * the second by formatting and reparsing it.
 */
package com.albeno.security.pro.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    public static int daysBetween(Long oldDate, Long newDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        // The format and parse round trip drops the milliseconds; a null argument throws
        // NullPointerException when it is unboxed.
        String formattedOldDate = formatter.format(new Long(oldDate));
        Date d1 = null;
        try {
            d1 = formatter.parse(formattedOldDate);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String formattedNewDate = formatter.format(new Long(newDate));
        Date d2 = null;
        try {
            d2 = formatter.parse(formattedNewDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (d1 != null && d2 != null) {
            long duration = d2.getTime() - d1.getTime();
            // Integer division truncates toward zero: 90,000,000 ms (25 h) gives 1, 86,399,000 ms
            // gives 0, and a newDate before oldDate gives a negative count.
            long days = duration / (1000 * 60 * 60 * 24);
            return (int) days;
        }
        // 解析失败时默认返回1
        return 1;
    }
}
