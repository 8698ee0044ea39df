/*
 * Saves images and videos into the device's public DCIM gallery. A download first goes to a
 * timestamp-named file under the app's files path. Storage permission is then requested, and the
 * file is reopened and copied into the gallery under a fresh timestamp name. Before Android Q the
 * copy is written straight to DCIM/<app dir> and a media scan is requested. From Q on, a
 * MediaStore entry with that relative path is inserted and the stream is copied into it. A failed
 * copy surfaces as a DownloadException in the returned Single.
 */
package app.common.util;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import app.bootstrap2.ResourceIds;
import app.config.AppConfig;
import app.dispatch.DispatchProvider;
import app.download.error.DownloadException;
import app.http.ProgressResponseBody;
import app.permission.Permission;
import app.permission.PermissionManager;
import locator.ServiceLocator;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.UriUtils;

public class MediaSaver {

    public static final AtomicInteger counter = new AtomicInteger(1);

    public static Single<File> downloadImage(String life,
                                                   ProgressResponseBody.ProgressListener progressListener) {
        // The extension comes from the url and falls back to "jpg" when there is none. For
        // example, ".../a.png" becomes "<current millis>.png".
        String photoName = System.currentTimeMillis() + "." + (FileUtils.getFileExtension(life).length() == 0 ? "jpg" : FileUtils.getFileExtension(life));
        String path = PathUtils.join(PathUtils.getFilesPathExternalFirst(), photoName);
        // Saving starts only after the download Single emits; a download error skips the save and
        // reaches the subscriber unchanged.
        return Downloader.download(life, path, progressListener).flatMap((t) -> saveImageAfterDownload(path, t));
    }

    public static Single<File> downloadVideo(String life,
                                                   ProgressResponseBody.ProgressListener progressListener) {
        String videoName = System.currentTimeMillis() + "." + (FileUtils.getFileExtension(life).length() == 0 ? "mp4" : FileUtils.getFileExtension(life));
        String path = PathUtils.join(PathUtils.getFilesPathExternalFirst(), videoName);
        // Same flow as downloadImage, with "mp4" as the fallback extension.
        return Downloader.download(life, path, progressListener).flatMap((t) -> saveVideoAfterDownload(path, t));
    }

    public static SingleSource<File> saveImageAfterDownload(String path, Boolean ok) throws Exception {
        return saveImageWithPermission(path);
    }

    public static SingleSource<File> saveVideoAfterDownload(String path, Boolean ok) throws Exception {
        return saveVideoWithPermission(path);
    }

    public static Single<File> saveImageWithPermission(String path) {
        // The map runs on the scheduler from DispatchProvider, not on the thread that delivered
        // the permission result, so the file copy is moved there.
        return requestStoragePermission()
                .observeOn(DispatchProvider.getDefaultDispatcher())
                .map((ok) -> saveImageFile(path, ok));
    }

    public static Single<File> saveVideoWithPermission(String path) {
        return requestStoragePermission()
                .observeOn(DispatchProvider.getDefaultDispatcher())
                .map((ok) -> saveVideoFile(path, ok));
    }

    // Copies a local file or content:// uri into the public image gallery.
    public static File saveImageFile(String path, Boolean ok) throws Exception {
        // The gallery copy gets a new millisecond timestamp name plus the source's extension,
        // defaulting to "jpg". Content uris are opened through the content resolver, and other
        // paths as plain files.
        String photoName = System.currentTimeMillis() + "." + (FileUtils.getFileExtension(path).length() == 0 ? "jpg" : FileUtils.getFileExtension(path));
        InputStream is = path.startsWith("content://") ? Utils.getApp().getContentResolver().openInputStream(Uri.parse(path)) : new FileInputStream(path);
        File result = saveImageStream(is, photoName);
        // A null result from saveImageStream means the write failed. It becomes an error here
        // because a Single cannot emit null.
        if (result == null) {
            throw new DownloadException(1, Utils.getApp().getString(ResourceIds.save_failed));
        }
        return result;
    }

    // Copies a local file or content:// uri into the public video gallery.
    public static File saveVideoFile(String path, Boolean ok) throws Exception {
        // Mirrors saveImageFile with "mp4" as the fallback extension. A null result is likewise
        // turned into a DownloadException.
        String videoName = System.currentTimeMillis() + "." + (FileUtils.getFileExtension(path).length() == 0 ? "mp4" : FileUtils.getFileExtension(path));
        InputStream is = path.startsWith("content://") ? Utils.getApp().getContentResolver().openInputStream(Uri.parse(path)) : new FileInputStream(path);
        File result = saveVideoStream(is, videoName);
        if (result == null) {
            throw new DownloadException(1, Utils.getApp().getString(ResourceIds.save_failed));
        }
        return result;
    }

    public static Single<Boolean> requestStoragePermission() {
        return ServiceLocator.get(PermissionManager.class)
                .request(new Permission("STORAGE", true));
    }

    public static File saveImageStream(InputStream inputStream, String filename) {
        // MediaStore RELATIVE_PATH exists only from Android Q (API 29), so older versions write
        // the file into DCIM directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return writeToDcimLegacy(inputStream, filename);
        } else {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");

            Uri collection;
            // The external images collection is used only while external storage is mounted;
            // otherwise the internal one is used.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else {
                collection = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            }
            // The entry goes under DCIM/<app dir name from AppConfig>, the same folder the pre-Q
            // path writes to.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, PathUtils.join(Environment.DIRECTORY_DCIM, ServiceLocator.get(AppConfig.class).getAppDirName()));

            return writeToMediaStore(values, collection, inputStream);
        }
    }

    public static File saveVideoStream(InputStream inputStream, String filename) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return writeToDcimLegacy(inputStream, filename);
        } else {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/*");

            Uri collection;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else {
                collection = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
            }
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, PathUtils.join(Environment.DIRECTORY_DCIM, ServiceLocator.get(AppConfig.class).getAppDirName()));

            return writeToMediaStore(values, collection, inputStream);
        }
    }

    // Before Android Q the file is written directly into the public DCIM folder.
    public static File writeToDcimLegacy(InputStream inputStream, String filename) {
        // The destination is DCIM/<app dir>/<filename>. The scan request runs only after a
        // successful write so the new file shows up in gallery apps. A failed write returns null.
        File rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File destFile = new File(rootPath, PathUtils.join(ServiceLocator.get(AppConfig.class).getAppDirName(), filename));
        if(FileIOUtils.writeFileFromIS(destFile, inputStream)){
            FileUtils.notifySystemToScan(destFile);
            return destFile;
        } else {
            return null;
        }
    }

    // Inserts a MediaStore entry and copies the stream into it; returns null on failure.
    public static File writeToMediaStore(ContentValues values, Uri collection, InputStream is) {
        // insert returns null when no entry can be created. The input stream is closed here
        // because this early return happens before the try block whose finally closes it on other
        // paths.
        Uri uri = Utils.getApp().getContentResolver().insert(collection, values);
        if (uri == null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        OutputStream os = null;
        try {
            // openOutputStream can return null, so that is checked before copying. Once the insert
            // succeeds, the finally closes both streams on every path, including a failed copy.
            os = Utils.getApp().getContentResolver().openOutputStream(uri);
            if(os != null && MimeUtils.copyStream(os, is)){
                // The File is derived from the new content uri, not from the input path.
                return UriUtils.uri2File(uri);
            } else {
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
