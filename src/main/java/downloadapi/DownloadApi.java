package downloadapi;

import io.reactivex.Single;

/**
 * 下载服务: queues downloads of URLs into per-type directories and tells the listeners of their
 * progress and end.
 */
public interface DownloadApi {
    long enqueue(String url, int contentType, String namespace, boolean force, ProgressListener pl, DownloadListener cl);

    long enqueueWithoutSubdir(String url, int contentType, boolean force, ProgressListener pl, DownloadListener cl);

    String getTypeDir(int contentType);

    String getCompletedPath(String url, int contentType, String namespace);

    Single<Boolean> deleteFileAsync(String url);

    interface ProgressListener {
        void onProgress(DownloadApi api, long loaded, long total);
    }

    interface DownloadListener {
        void onSuccess(DownloadApi api, String path);

        void onError(DownloadApi api, Throwable t);
    }
}
