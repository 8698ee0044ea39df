/*
 * Computes whole years between a birth timestamp in milliseconds and the time cached by
 * AppConfigLoader, not the device clock.
 */
package app.common.util;

import java.util.Calendar;

import app.peltelor.repository.AppConfigLoader;

public class AgeCalculator {
    public static int calculateAge(long timestamp) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(AppConfigLoader.getInstance().getCachedTimestamp());
        int currentYear = today.get(Calendar.YEAR);
        int currentMonth = today.get(Calendar.MONTH);
        int currentDay = today.get(Calendar.DAY_OF_MONTH);

        Calendar birthDate = Calendar.getInstance();
        birthDate.setTimeInMillis(timestamp);
        int birthYear = birthDate.get(Calendar.YEAR);
        int birthMonth = birthDate.get(Calendar.MONTH);
        int birthDay = birthDate.get(Calendar.DAY_OF_MONTH);

        // Drops one year while the birthday is still ahead: a 24-year gap with current day 10
        // before birth day 15 in the same month gives 23, and any result below 1, including for a
        // future timestamp, returns 1.
        int age = currentYear - birthYear;
        if (currentMonth < birthMonth || (currentMonth == birthMonth && currentDay < birthDay)) {
            age -= 1;
        }
        return Math.max(1, age);
    }
}
