package com.evdarex.sliao.util;

/**
 * The rule of the invite code entered at sign-up.
 */
public final class PasswordRules {

    private PasswordRules() {
    }

    /** Exactly six digits. */
    public static boolean isValidSixDigitCode(String code) {
        return code != null && code.matches("\\d{6}");
    }
}
