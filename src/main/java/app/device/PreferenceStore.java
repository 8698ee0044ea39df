package app.device;

import com.tencent.mmkv.MMKV;

public class PreferenceStore {

    /**
     * Opens the store with ID "common" on each call; nothing is cached here.
     */
    public static MMKV getCommonKv() {
        return MMKV.mmkvWithID("common");
    }
}
