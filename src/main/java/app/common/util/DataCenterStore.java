/*
 * Opens MMKV stores by ID: a shared "data_center" store, or one store per user id.
 */
package app.common.util;

import com.tencent.mmkv.MMKV;

public final class DataCenterStore {

    public static MMKV getDefaultStore() {
        return MMKV.mmkvWithID("data_center");
    }

    public static MMKV getUserStore(long userId) {
        return MMKV.mmkvWithID("data_center_" + userId);
    }
}
