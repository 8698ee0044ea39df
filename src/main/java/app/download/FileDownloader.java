/*
 * Downloads, saves and uploads files, and fetches remote config over HttpRequest, each returning
 * an RxJava Single. download subscribes on the default dispatcher and maps the response body
 * through saveAndVerify. saveAndVerify writes to a uniquely named temp file beside the target,
 * then renames it into place, throwing DownloadException on each failure. The two config fetchers
 * install a Gson-based ResponseParser so the raw body is parsed straight into the bean. Uploads
 * wrap the file in a RequestBody and add progress reporting only when a listener is given.
 */
package app.download;

import com.blankj.utilcode.util.PathUtils;
import util.FileUtils;
import util.StreamUtils;

import android.util.Log;

import app.dispatch.DispatchProvider;
import app.download.error.DownloadException;
import app.bootstrap2.ResourceIds;
import app.http.HttpRequest;
import app.http.ProgressRequestBody;
import app.http.ProgressResponseBody;
import app.http.ResponseParser;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

import com.blankj.utilcode.util.Utils;
import com.evdarex.centralhub.services.config.beans.AndroidBean;
import com.evdarex.centralhub.services.config.beans.ServerConfigBean;

import com.google.gson.Gson;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import app.config.AppConfig;

import neg0.CountFormatter;

import io.reactivex.Single;

public final class FileDownloader {
    /**
     * Shared across threads. getAndIncrement gives each temp name a distinct suffix within the
     * process, even when two saves fall in the same millisecond and draw the same random number.
     */
    public static final AtomicInteger tempCounter = new AtomicInteger(1);

    public static Single<Boolean> download(String url, String targetPath, ProgressResponseBody.ProgressListener listener) {
        HttpRequest request = HttpRequest.create()
                .setPath(url);

        Single<ResponseBody> sessionPromise = request.downloadWithProgress(listener);

        // Subscribes upstream on the default dispatcher, so the caller's thread does not start the
        // request.
        sessionPromise = sessionPromise.subscribeOn(DispatchProvider.getDefaultDispatcher());

        // Emits true only when both the write and the rename succeed; any failure arrives as a
        // DownloadException error, never as false.
        return sessionPromise.map(session -> saveAndVerify(targetPath, session));
    }

    public static Single<ServerConfigBean> fetchServerConfig(AppConfig config) {
        if (config == null) {
            Log.e("测试", "IConfigProvider is null");
        }

        if (config.getLocalConfig() == null) {
            Log.e("测试", "getLocalConfig is null");
        }

        // The custom converter parses the raw string body with a new Gson instance into
        // ServerConfigBean instead of using the default response handling.
        HttpRequest request = HttpRequest.create()
                .setPath(config.getLocalConfig().getServerConfigUrl())
                .setMethod(0)
                .setConverter(new ResponseParser<ServerConfigBean>(ServerConfigBean.class) {
                    @Override
                    public ServerConfigBean parse(Response<String> response, HttpRequest request) {
                        return new Gson().fromJson(response.body(), ServerConfigBean.class);
                    }
                });

        Single<ServerConfigBean> promise = request.request(ServerConfigBean.class);

        return promise;
    }

    public static Single<AndroidBean> fetchAndroidConfig(String androidConfigUrl, AppConfig config) {

        // Uses the same Gson-based parsing as fetchServerConfig, but for the given URL; the config
        // argument is not read.
        HttpRequest request = HttpRequest.create()
                .setPath(androidConfigUrl)
                .setMethod(0)
                .setConverter(new ResponseParser<AndroidBean>(AndroidBean.class) {
                    @Override
                    public AndroidBean parse(Response<String> response, HttpRequest request) {
                        return new Gson().fromJson(response.body(), AndroidBean.class);
                    }
                });

        Single<AndroidBean> promise = request.request(AndroidBean.class);

        return promise;
    }

    public static Boolean saveAndVerify(String targetPath, ResponseBody session) throws Exception {
        String baseName = com.blankj.utilcode.util.FileUtils.getFileNameNoExtension(targetPath);
        // Example: a target of /sdcard/app.apk gives a temp name like app-<millis>-0042-3.tmp,
        // built from a random number in 0..9999 formatted with %04d and the counter value.
        String tempFileName = baseName + "-" + System.currentTimeMillis() + "-" +
                CountFormatter.formatLocalized("%04d", (int) (Math.random() * 10000))
                + "-" + tempCounter.getAndIncrement() + ".tmp";

        String directory = FileUtils.getDirectory(targetPath);
        String tempFilePath = PathUtils.join(directory, tempFileName);
        File tempFile = new File(tempFilePath);

        // A name collision aborts the save rather than overwriting the existing temp file.
        if (tempFile.exists()) {
            throw new DownloadException(1, Utils.getApp().getString(ResourceIds.file_already_exists_under_path));
        }

        // Copies the whole byte stream into the temp file; if the write fails, the partial temp
        // file is deleted before throwing.
        boolean writeSuccess = StreamUtils.writeStream(tempFile, session.byteStream());

        if (!writeSuccess) {
            com.blankj.utilcode.util.FileUtils.delete(tempFile);
            throw new DownloadException(1, Utils.getApp().getString(ResourceIds.failed_to_write_file));
        }

        // Deletes any file already holding the final name in the same directory, so the rename
        // below does not meet an existing file.
        if (tempFile.exists()) {
            // Remove any existing file with the target name before renaming
            String finalFileName = com.blankj.utilcode.util.FileUtils.getFileName(targetPath);
            String parent = tempFile.getParent();
            File existingTarget = new File(parent + File.separator + finalFileName);
            com.blankj.utilcode.util.FileUtils.delete(existingTarget);
        }

        // Renames within the temp file's own directory to the target's file name; on failure the
        // temp file is removed so no .tmp is left behind.
        boolean renameSuccess = com.blankj.utilcode.util.FileUtils.rename(tempFile, com.blankj.utilcode.util.FileUtils.getFileName(targetPath));
        if (!renameSuccess) {
            com.blankj.utilcode.util.FileUtils.delete(tempFile);
            throw new DownloadException(1, Utils.getApp().getString(ResourceIds.failed_to_rename_file));
        }

        return true;
    }

    public static Single<ResponseBody> uploadFile(String url, String mediaType, File file,
            ProgressRequestBody.ProgressListener progressListener) {
        // OkHttp's MediaType.parse returns null for an unparseable string, and the body is then
        // created without a content type.
        MediaType parsedType = MediaType.parse(mediaType);
        RequestBody requestBody = RequestBody.create(parsedType, file);

        // Only when a listener is given is the body wrapped for progress reporting; otherwise the
        // plain file body is posted.
        if (progressListener != null) {
            requestBody = new ProgressRequestBody(requestBody, progressListener);
        }

        HttpRequest request = HttpRequest.create().setPath(url);

        return request.postBinary(requestBody);
    }

    public static Single<ResponseBody> uploadFileFromPath(String url, String mediaType, String filePath,
            ProgressRequestBody.ProgressListener progressListener) {
        File file = new File(filePath);

        return uploadFile(url, mediaType, file, progressListener);
    }
}
