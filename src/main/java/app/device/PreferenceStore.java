package app.device;

import com.tencent.mmkv.MMKV;

public class PreferenceStore {

    public static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    /** The stored int, 0 when none is stored. */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return getCommonKv().getObjectOrDefault(key, Integer.class, defaultValue);
    }

    /** False when the value could not be stored. */
    public boolean putInt(String key, int value) {
        return getCommonKv().putObject(key, value);
    }

    /**
     * Opens the store with ID "common" on each call; nothing is cached here.
     */
    public static MMKV getCommonKv() {
        return MMKV.mmkvWithID("common");
    }
}
