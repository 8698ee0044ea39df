/*
 * Hands out the MMKV store with ID "app", asking MMKV for that ID on each call.
 */
package com.evdarex.sliao.util;

import com.tencent.mmkv.MMKV;

public final class MmkvStore {

    public static MMKV getAppStorage() {
        return MMKV.mmkvWithID("app");
    }
}
