// Stand-in for utilcode's RomUtils under the names the app calls (which phone maker's system this is).
package com.blankj.utilcode.util;

public final class BjO47rTG_2 {

    private BjO47rTG_2() {
    }

    public static boolean CC7() {
        return RomUtils.isXiaomi();
    }

    public static boolean CHd9qQx() {
        return RomUtils.isHuawei();
    }

    public static boolean C7i7WQs() {
        return RomUtils.isOppo();
    }
}
