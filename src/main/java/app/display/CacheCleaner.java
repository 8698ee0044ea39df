package app.display;

import reactive.Promise;
import reactive.ResultCallback;
import app.dispatch.DispatchProvider;
import neg0.StoragePaths;
import com.blankj.utilcode.util.FileUtils;

public class CacheCleaner {
    public static CacheCleaner instance;

    /**
     * Lazy singleton without locking; concurrent first calls may each create an instance.
     */
    public static CacheCleaner getInstance() {
        if (instance == null) {
            instance = new CacheCleaner();
        }
        return instance;
    }

    public Promise<Boolean> clearCacheAsync() {
        return createClearCacheTask();
    }

    public final Promise<Boolean> createClearCacheTask() {
        // The clearing work runs on the default dispatcher rather than the calling thread.
        return Promise.create(CacheCleaner::clearCache).subscribeOn(DispatchProvider.getDefaultDispatcher());
    }

    public static void clearCache(ResultCallback<Boolean> callback) throws Exception {
        // The callback only reports success after this call returns; a thrown exception skips it.
        com.bumptech.glide.Glide.get(com.blankj.utilcode.util.Utils.getApp()).clearDiskCache();
        callback.onSuccess(true);
    }
    
    public long getCacheSize() {
        // Clamped at zero so a negative result from the size lookup is never reported.
        return Math.max(0, FileUtils.getLength(StoragePaths.getGlideDir()));
    }
}
