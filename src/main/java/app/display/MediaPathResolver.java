/*
 * Picks which file path to use for a chosen media item after cropping and compressing. Without a
 * compressed path it falls back from crop path to original path to plain path; with one, it keeps
 * the compressed file unless the original has a known MIME type and is strictly smaller.
 */
package app.display;

import util.ConfigResolver;
import com.blankj.utilcode.util.FileUtils;

import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * 裁剪+压缩 任务中什么时候使用裁剪图，什么时候使用原图，什么时候使用压缩图。
 * 压缩图并不一定比原图小，此时应该使用原图而不是压缩图。
 */
public class MediaPathResolver {

    public static String resolve(LocalMedia media) {
        String compressPath = media.getCompressPath();
        if (TextUtils.isEmpty(compressPath)) {
            //压缩路径为空时，依次使用裁剪路径、原图路径、路径
            String cutPath = media.getCutPath();
            if (TextUtils.isEmpty(cutPath)) cutPath = media.getOriginalPath();
            if (TextUtils.isEmpty(cutPath)) cutPath = media.getPath();
            return cutPath;
        }
        String originalPath = media.getOriginalPath();
        if (TextUtils.isEmpty(originalPath)) originalPath = media.getPath();
        if (ConfigResolver.getMimeType(originalPath) == ConfigResolver.MimeType.TYPE_UNKNOWN) {
            return compressPath;
        }
        //压缩图比原图大时使用原图
        long originalLength = FileUtils.getFileLength(originalPath);
        // Non-positive lengths skip the comparison; an 800-byte original against a 950-byte
        // compressed file returns the original, and equal sizes keep the compressed path.
        if(originalLength > 0) {
            long compressedLength = FileUtils.getFileLength(compressPath);
            if(compressedLength > 0 && originalLength < compressedLength) {
                return originalPath;
            }
        }
        return compressPath;
    }
}
