/*
 * Builds app storage paths with the PathUtils helpers; each getter computes its directory once,
 * under the files or cache area that PathUtils prefers external storage for, and keeps it in a
 * static field that later calls return. Audio recordings live under app/room/<roomId>/audioRecord,
 * with a new timestamped name per call and a listing that walks every room folder.
 */
package neg0;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.FileUtils;

import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StoragePaths {
    /**
     * Cached results of the getters below; null or empty means not computed yet, since each getter
     * checks TextUtils.isEmpty.
     */
    public static String installDir;
    public static String downloadDir;
    public static String crashLockPath;
    public static String videoCacheDir;
    public static String glideDir;
    public static String recordDir;

    public static String createAudioRecordPath(long roomId) {
        String baseDir = PathUtils.getFilesPathExternalFirst();
        // The name is the current time in milliseconds, so two calls for the same room within one
        // millisecond return the same path.
        return PathUtils.join(baseDir, "app/room/" + roomId + "/audioRecord/" + System.currentTimeMillis() + ".aac");
    }

    public static List<String> listAudioRecords() {
        List<String> urls = new ArrayList<>();
        String baseDir = PathUtils.getFilesPathExternalFirst();
        for (File subDir : FileUtils.listFilesInDir(PathUtils.join(baseDir, "app/room"))) {
            if (FileUtils.isDir(subDir)) {
                // This local shadows the static recordDir field and names one room's audioRecord
                // folder.
                String recordDir = PathUtils.join(subDir.getAbsolutePath(), "audioRecord");
                if (FileUtils.isFileExists(recordDir) && FileUtils.isDir(recordDir)) {
                    for (File url : FileUtils.listFilesInDir(recordDir)) {
                        // Only plain files one level deep are listed; nested folders inside
                        // audioRecord are skipped.
                        if (FileUtils.isFile(url)) {
                            urls.add(url.getAbsolutePath());
                        }
                    }
                }
            }
        }
        return urls;
    }

    public static String getCrashLockPath() {
        if (TextUtils.isEmpty(crashLockPath)) {
            String cacheDir = PathUtils.getCachePathExternalFirst();
            // The path includes a segment returned by AppUtils.getAppVersionName().
            crashLockPath = PathUtils.join(cacheDir, "app/crash/" + AppUtils.getAppVersionName() + "/crash.lock");
        }
        return crashLockPath;
    }

    public static String getDownloadDir() {
        if (TextUtils.isEmpty(downloadDir)) {
            String cacheDir = PathUtils.getCachePathExternalFirst();
            downloadDir = PathUtils.join(cacheDir, "app/download");
        }
        return downloadDir;
    }

    public static String getGlideDir() {
        if (TextUtils.isEmpty(glideDir)) {
            String baseDir = PathUtils.getFilesPathExternalFirst();
            glideDir = PathUtils.join(baseDir, "app/glide");
        }
        return glideDir;
    }

    public static String getInstallDir() {
        if (TextUtils.isEmpty(installDir)) {
            String cacheDir = PathUtils.getCachePathExternalFirst();
            installDir = PathUtils.join(cacheDir, "app/install");
        }
        return installDir;
    }

    public static String getRecordDir() {
        if (TextUtils.isEmpty(recordDir)) {
            String baseDir = PathUtils.getFilesPathExternalFirst();
            recordDir = PathUtils.join(baseDir, "app/record");
        }
        return recordDir;
    }

    public static String getVideoCacheDir() {
        if (TextUtils.isEmpty(videoCacheDir)) {
            String baseDir = PathUtils.getFilesPathExternalFirst();
            videoCacheDir = PathUtils.join(baseDir, "app/videoCache");
        }
        return videoCacheDir;
    }
}
