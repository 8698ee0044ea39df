/*
 * Wraps a file download so that progress reaches the listener on the UI thread and stops once the
 * returned Single is disposed. Each call creates its own AtomicBoolean. Every posted progress task
 * shares it with the dispose hook: disposing sets the flag, and tasks still queued on the UI
 * thread check it and drop their update. Without a listener the download is returned unwrapped.
 */
package app.common.util;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Single;
import app.download.FileDownloader;
import app.http.ProgressResponseBody;
import com.blankj.utilcode.util.ThreadUtils;

public class Downloader {

    public static Single<Boolean> download(String url, String filePath,
                                                 ProgressResponseBody.ProgressListener progressListener) {
        if (progressListener == null) {
            return FileDownloader.download(url, filePath, null);
        }
        AtomicBoolean canceled = new AtomicBoolean(false);
        return FileDownloader.download(url, filePath, (p, t) -> postProgressOnMain(canceled, progressListener, p, t))
                .doOnDispose(() -> cancel(canceled));
    }

    public static void notifyProgress(AtomicBoolean canceled,
                                      ProgressResponseBody.ProgressListener progressListener,
                                      long p, long t) {
        // The flag is read when the task runs on the UI thread, not when it is posted, so updates
        // queued before disposal are dropped as well.
        if (!canceled.get()) {
            progressListener.onProgress(p, t);
        }
    }

    public static void postProgressOnMain(AtomicBoolean canceled,
                                          ProgressResponseBody.ProgressListener progressListener,
                                          long p, long t) {
        ThreadUtils.runOnUiThread(() -> notifyProgress(canceled, progressListener, p, t));
    }

    public static void cancel(AtomicBoolean canceled) throws Exception {
        canceled.set(true);
    }
}
