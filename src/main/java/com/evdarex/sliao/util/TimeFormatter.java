package com.evdarex.sliao.util;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times shown in lists, chats and players. Times are in milliseconds since the epoch; durations as
 * named (milliseconds, or seconds for formatSeconds).
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    public static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** "yyyy-MM-dd" */
    public static String formatDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** "yyyy-MM-dd HH:mm" */
    public static String formatDateTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** "HH:mm" today, "MM-dd HH:mm" this year, "yyyy-MM-dd HH:mm" before. */
    public static String formatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (sameDay(now, then)) {
            return format("HH:mm", time);
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return format("MM-dd HH:mm", time);
        }
        return formatDateTime(time);
    }

    /** As formatTime, with "yesterday HH:mm" for yesterday. */
    public static String formatChatTime(long time) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (sameDay(yesterday, then)) {
            return Utils.getApp().getString(R.string.app_time_yesterday, format("HH:mm", time));
        }
        return formatTime(time);
    }

    /** "just now" under a minute, then minutes and hours ago, then as formatChatTime. */
    public static String formatRelativeTime(long time) {
        long elapsed = System.currentTimeMillis() - time;
        if (elapsed < 60_000L) {
            return Utils.getApp().getString(R.string.app_time_just_now);
        }
        if (elapsed < 3_600_000L) {
            return Utils.getApp().getString(R.string.app_time_minutes_ago, (int) (elapsed / 60_000L));
        }
        if (elapsed < 86_400_000L) {
            return Utils.getApp().getString(R.string.app_time_hours_ago, (int) (elapsed / 3_600_000L));
        }
        return formatChatTime(time);
    }

    /** A duration in milliseconds as whole seconds, e.g. 7000 gives "7s". */
    public static String formatDuration(long millis) {
        return Math.max(0, millis / 1000) + "s";
    }

    /** A duration in seconds as "mm:ss", or "HH:mm:ss" from an hour on. */
    public static String formatSeconds(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int rest = seconds % 60;
        return hours > 0
                ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, rest)
                : String.format(Locale.US, "%02d:%02d", minutes, rest);
    }

    /** "yyyy-MM-dd" back to a calendar; today when the text is not such a date. */
    public static Calendar parseDateToCalendar(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            // The picker opens on today.
        }
        return calendar;
    }
}
