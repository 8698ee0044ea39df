/*
 * Turns a picker's LocalMedia into a RangeKey holding its resolved path with width and height.
 * Cropped size wins over original size when both crop values are set. The alias methods all
 * delegate to toImageInfo, and getPath returns only the path.
 */
package com.evdarex.sliao.util;

import app.display.MediaPathResolver;
import app.beans.RangeKey;

import com.luck.picture.lib.entity.LocalMedia;

public class MediaPathUtil {

    public static RangeKey toImageInfo(LocalMedia localMedia) {
        final int width;
        final int height;
        // Crop size is used only when both values are non-zero. For example, crop 800×0 falls back
        // to the original width and height.
        if (localMedia.getCropImageWidth() != 0 && localMedia.getCropImageHeight() != 0) {
            width = localMedia.getCropImageWidth();
            height = localMedia.getCropImageHeight();
        } else {
            width = localMedia.getWidth();
            height = localMedia.getHeight();
        }
        return new RangeKey(MediaPathResolver.resolve(localMedia), width, height);
    }

    // The same under the names the pickers' callers use
    public static RangeKey toUploadItem(LocalMedia localMedia) {
        return toImageInfo(localMedia);
    }

    public static RangeKey toMediaPath(LocalMedia localMedia) {
        return toImageInfo(localMedia);
    }

    public static RangeKey toMediaSource(LocalMedia localMedia) {
        return toImageInfo(localMedia);
    }

    public static RangeKey resolveRangeKey(LocalMedia localMedia) {
        return toImageInfo(localMedia);
    }

    /**
     * Gives the same path as the RangeKey, without the dimensions.
     */
    public static String getPath(LocalMedia localMedia) {
        return MediaPathResolver.resolve(localMedia);
    }
}
