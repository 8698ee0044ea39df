package com.evdarex.sliao;

import imagemodule.ImageModuleBase;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

import neg0.StoragePaths;

public class VoiceSocialAppGlideModule extends ImageModuleBase {
    @Override
    public void configure(Context context, GlideBuilder builder) {
        // The base configuration is applied first, so the disk cache set below replaces any disk
        // cache it chose.
        super.configure(context, builder);
        // 设置图片缓存目录及容量
        builder.setDiskCache(new diskcache.DiskCacheFactory(
                StoragePaths.getGlideDir(),
                250 * 1024 * 1024
        ));
    }
}
