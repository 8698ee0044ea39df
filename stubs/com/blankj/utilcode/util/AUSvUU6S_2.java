// Stand-in for utilcode's LanguageUtils under the name the app calls (ANZGILa = the system locale).
package com.blankj.utilcode.util;

import java.util.Locale;

public final class AUSvUU6S_2 {

    private AUSvUU6S_2() {
    }

    public static Locale ANZGILa() {
        return LanguageUtils.getSystemLanguage();
    }
}
