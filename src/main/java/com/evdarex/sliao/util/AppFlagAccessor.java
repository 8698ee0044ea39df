package com.evdarex.sliao.util;

import io.reactivex.Single;
import app.display.CacheCleaner;

/**
 * Thin wrapper that forwards to CacheCleaner so callers don't depend on it directly.
 */
public class AppFlagAccessor {
    public static AppFlagAccessor instance;
    public static AppFlagAccessor getInstance() {
        if (instance == null) {
            instance = new AppFlagAccessor();
        }
        return instance;
    }

    /**
     * Returns the preference read as a Promise rather than a plain value.
     */
    public Single<Boolean> getFlagFlow() {
        return CacheCleaner.getInstance().clearCacheAsync();
    }

    public long getLongValue() {
        return CacheCleaner.getInstance().getCacheSize();
    }
}
