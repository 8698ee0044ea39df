/*
 * Clears Glide's disk cache as an RxJava Single that emits true, and reports the Glide directory's
 * size, through one lazily created shared instance.
 */
package app.display;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import app.dispatch.DispatchProvider;
import neg0.StoragePaths;
import com.blankj.utilcode.util.FileUtils;

public class CacheCleaner {
    public static CacheCleaner instance;

    public static CacheCleaner getInstance() {
        if (instance == null) {
            instance = new CacheCleaner();
        }
        return instance;
    }

    public Single<Boolean> clearCacheAsync() {
        return createClearCacheTask();
    }

    public final Single<Boolean> createClearCacheTask() {
        // The work starts only when the Single is subscribed, on DispatchProvider's default
        // scheduler; an exception from clearCache reaches subscribers through onError.
        return Single.create(CacheCleaner::clearCache).subscribeOn(DispatchProvider.getDefaultDispatcher());
    }

    public static void clearCache(SingleEmitter<Boolean> callback) throws Exception {
        com.bumptech.glide.Glide.get(com.blankj.utilcode.util.Utils.getApp()).clearDiskCache();
        callback.onSuccess(true);
    }
    
    public long getCacheSize() {
        // Any negative length from FileUtils is reported as 0.
        return Math.max(0, FileUtils.getLength(StoragePaths.getGlideDir()));
    }
}
