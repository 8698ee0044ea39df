// Stand-in for the Aliyun video player SDK (not served): global settings; the local cache setting is kept.
package com.aliyun.player;

public final class AliPlayerGlobalSettings {
    static boolean localCacheEnabled;
    static long maxCacheSizeMb;
    static String cacheDir;

    private AliPlayerGlobalSettings() {
    }

    public static void enableLocalCache(boolean enable, int maxBufferMemoryKB, String localCacheDir) {
        localCacheEnabled = enable;
        maxCacheSizeMb = maxBufferMemoryKB;
        cacheDir = localCacheDir;
    }
}
