/*
 * Handles temporary files. copyVideoToCache copies a content Uri's bytes into a new file in the
 * app cache directory and returns its absolute path, or null on any failure. deleteFiles removes
 * each listed path that exists. deleteFilesAsync runs the same deletion on a new background
 * thread.
 */
package com.evdarex.sliao.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Set;

public class TempFileUtils {
    /**
     * 异步删除临时文件
     */
    public static void deleteFilesAsync(Set<String> filePaths) {
        // Null or empty input starts no thread. This guard matters because deleteFiles itself
        // throws on a null set.
        if (filePaths != null && !filePaths.isEmpty()) {
            // A new thread is started for each call, and the set is passed over, not copied, so
            // callers should not modify it while deletion runs.
            new Thread(() -> {
                deleteFiles(filePaths);
            }).start();
        }
    }

    /**
     * 复制视频文件到缓存目录并返回路径
     *
     * @param context  上下文
     * @param videoUri 原始视频URI
     * @return 缓存文件路径（失败返回null）
     */
    public static String copyVideoToCache(Context context, Uri videoUri) {
        String cachePath = null;
        ContentResolver resolver = context.getContentResolver();
        File tempFile = null;

        // The file always gets an .mp4 name and a millisecond-timestamp suffix, whatever the
        // source format.
        try {
            // 创建缓存文件
            tempFile = new File(
                    context.getCacheDir(),
                    "temp_video_" + System.currentTimeMillis() + ".mp4"
            );

            // 复制文件内容
            try (FileOutputStream fos = new FileOutputStream(tempFile);
                 InputStream is = resolver.openInputStream(videoUri)) {
                // The copy reads up to 1024 bytes at a time until read returns -1. If
                // openInputStream returned null, the read throws, and the catch below deletes the
                // file and returns null.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }
            }

            // Both streams are closed by try-with-resources before the path is returned.
            return tempFile.getAbsolutePath();

        } catch (Exception e) {
            e.printStackTrace();
            if (tempFile != null) {
                // Removes the partly written file so a failed copy leaves nothing in the cache.
                tempFile.delete();
            }
            // cachePath is still null here, so every failure returns null.
            return cachePath;
        }
    }
    /**
     * Paths that do not exist are skipped without a log. Each delete has its own try block, so one
     * failure does not stop the rest. A null set throws.
     */
    public static void deleteFiles(Set<String> files) {
        if (!files.isEmpty()) {
            for (String path : files) {
                File file = new File(path);
                //当且仅当文件存在时，直接删除
                if (file.exists()) {
                    try {
                        // The log lines do not include the path, so they show only the outcome of
                        // each delete.
                        if (file.delete()) {
                            Log.d("FileCleanup", "Temporary file deleted successfully");
                        } else {
                            Log.w("FileCleanup", "Failed to delete temporary file");
                        }
                    } catch (Exception e) {
                        Log.e("FileCleanup", "Error deleting temporary file", e);
                    }
                }
            }
        }
    }
}
