/*
 * Sets up Glide when the app starts, giving it a size-limited disk cache in the app's own Glide
 * directory instead of the default location.
 */
package com.evdarex.sliao;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

import neg0.StoragePaths;

public class VoiceSocialAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Default options are applied first, and then the disk cache is replaced. The cap is 250 *
        // 1024 * 1024 = 262,144,000 bytes, and least recently used entries are evicted beyond
        // that.
        super.applyOptions(context, builder);
        // 设置图片缓存目录及容量
        builder.setDiskCache(new DiskLruCacheFactory(
                StoragePaths.getGlideDir(),
                250 * 1024 * 1024
        ));
    }
}
