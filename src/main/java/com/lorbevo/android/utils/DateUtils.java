package com.lorbevo.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** The form java.sql.Date.toString() gives, as stored in the recorddate columns. */
    public static final String YEAR_MONTH_DAY = "yyyy-MM-dd";

    public static final String YEAR_MONTH_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static Date parse(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.US).parse(text);
    }

    /** Parses a yyyy-MM-dd text; null when it does not parse. */
    public static Date getDate(String text) {
        try {
            return parse(text, YEAR_MONTH_DAY);
        } catch (Exception e) {
            return null;
        }
    }

    /** Whole days from start to end, negative when end is earlier. */
    public static int getBetweenDate(Date start, Date end) {
        return (int) ((end.getTime() - start.getTime()) / (24L * 60 * 60 * 1000));
    }

    public static Date getNextDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    /** Monday of the current week (weeks run Monday to Sunday), as yyyy-MM-dd. */
    public static String getCurrentMonday() {
        return mondayPlus(0);
    }

    public static String getSunday() {
        return mondayPlus(6);
    }

    public static String getPreviousMonday() {
        return mondayPlus(-7);
    }

    public static String getPreviousSunday() {
        return mondayPlus(-1);
    }

    private static String mondayPlus(int days) {
        Calendar calendar = Calendar.getInstance();
        int sinceMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, days - sinceMonday);
        return format(calendar.getTime(), YEAR_MONTH_DAY);
    }
}
