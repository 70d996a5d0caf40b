package com.wellevex.shwemannthu.util;

import android.os.Build;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Platform checks and the date and time helpers of the screens.
 */
public class UIUtils {

    /**
     * Days ahead of today that a trip may be searched, as the date picker allows.
     */
    private static final int SEARCH_DAYS_AHEAD = 60;

    public static boolean hasFroyo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * "13:05" gives "1:05 PM"; text that is not a 24 hour time comes back as it is.
     */
    public static String convert24to12(String time24) {
        try {
            return new SimpleDateFormat("h:mm a", Locale.ENGLISH)
                    .format(new SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(time24));
        } catch (ParseException | NullPointerException e) {
            return time24;
        }
    }

    public static boolean isSameDay(long millis1, long millis2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(millis1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(millis2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * True while the day after the given one can still be searched: it lies before the last day
     * that the date picker offers.
     */
    public static boolean isWithinTwoMonth(long millis) {
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DAY_OF_YEAR, SEARCH_DAYS_AHEAD);
        last.set(Calendar.HOUR_OF_DAY, 0);
        last.set(Calendar.MINUTE, 0);
        last.set(Calendar.SECOND, 0);
        last.set(Calendar.MILLISECOND, 0);
        return millis < last.getTimeInMillis();
    }
}
