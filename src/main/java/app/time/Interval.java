package app.time;

import java.util.Calendar;

/**
 * The once-a-day checks of the user list builder: two times are within one interval when they fall
 * on the same calendar day.
 */
public final class Interval {

    private Interval() {
    }

    public static boolean isWithin(long time, long other) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(time);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(other);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
