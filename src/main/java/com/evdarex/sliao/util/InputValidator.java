package com.evdarex.sliao.util;

import java.util.regex.Pattern;

/**
 * The input rules of the login and account screens.
 */
public final class InputValidator {

    /** A mainland mobile number: 11 digits starting with 1. */
    public static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** A password: 6 to 14 letters and digits. */
    public static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,14}$");

    private InputValidator() {
    }

    public static boolean isValidFormat(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isValidLength6To14(String text) {
        return text != null && text.length() >= 6 && text.length() <= 14;
    }
}
