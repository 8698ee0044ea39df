// Stand-in for utilcode's LogUtils under the name the app calls (BpZ7jMF = debug log).
package com.blankj.utilcode.util;

public final class ArtS834_2 {

    private ArtS834_2() {
    }

    public static void BpZ7jMF(Object... contents) {
        LogUtils.d(contents);
    }
}
