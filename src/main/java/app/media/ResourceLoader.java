/*
 * Makes sure the remote files listed in AssetConfig exist locally and reports whether they and the
 * camera are available. Each file is looked up and downloaded by its PathTransformer-resolved URL
 * plus its own file name. checkResourceList wraps every download in a Single and zips them, so a
 * list succeeds only when each download succeeds. prepareAssetsAsync chains native libs, extension
 * libs, SVGA paths and sound paths in that order, each stage starting after the previous one
 * succeeds. isReady, isInstalled and isSupported answer synchronously and, when something is
 * missing, start loading in the background, so callers must poll them again.
 */
package app.media;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.FileUtils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import functions.ActionUtil;

import app.assets.AssetConfig;
import app.assets.PathTransformer;
import app.assets.ResourceManager;

import app.facebeauty.CameraController;

import locator.ServiceLocator;

import downloadapi.DownloadApi;

import io.reactivex.SingleEmitter;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import schedulers.SchedulerProvider;

/**
 * Lazily created singleton that checks and fetches remote assets through DownloadApi, all
 * stored under cache slot 5.
 */
public class ResourceLoader implements ResourceManager {

    public static ResourceLoader instance;
    public String cacheDir;

    public static ResourceLoader getInstance() {
        if (instance == null) {
            instance = new ResourceLoader();
        }
        return instance;
    }

    /**
     * Passes progress through to notifyProgress; DownloadListenerAdapter calls it for each
     * DownloadApi progress event.
     */
    public static void forwardProgress(ProgressListener listener, DownloadApi task, long current, long total) {
        notifyProgress(listener, task, current, total);
    }

    public static void notifyProgress(ProgressListener listener, DownloadApi task, long current, long total) {
        if (listener != null) {
            listener.onProgress(current, total);
        }
    }

    /**
     * Zip calls this only when every source emitted success, so the individual values are not
     * needed and true is returned.
     */
    public static Boolean allSucceeded(Object[] ignored) {
        return true;
    }

    @Override
    public Single<Boolean> prepareAssetsAsync() {
        return loadModelsAsync()
                .flatMap(this::checkPrimaryStage)
                .flatMap(this::checkSecondaryStage);
    }

    @Override
    public void download(String url, ProgressListener progressListener, ResultCallback<String> callback) {
        // The remote URL is transformed, but the stored file name comes from the untransformed
        // url. resolveResourcePath uses the same pair, so a later lookup finds this download.
        String resolvedUrl = ServiceLocator.get(PathTransformer.class).transform(url);
        ServiceLocator.get(DownloadApi.class).enqueue(
                resolvedUrl,
                5,
                FileUtils.getFileName(url),
                false,
                new DownloadListenerAdapter(progressListener),
                new DownloadApi.DownloadListener() {
                    @Override
                    public void onSuccess(DownloadApi task, String path) {
                        if (callback != null) {
                            callback.onSuccess(path);
                        }
                    }

                    @Override
                    public void onError(DownloadApi task, Throwable error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                }
        );
    }

    @Override
    public Single<Boolean> loadModelsAsync() {
        return checkResourceList(AssetConfig.getInstance().getNativeLibs())
                .flatMap(this::checkExtensionLibs);
    }

    @Override
    public String resolvePath(String url) {
        // On a cache miss, a download starts with no listener or callback and null is returned at
        // once; the caller gets a path only on a later call.
        String path = resolveResourcePath(url);
        if (TextUtils.isEmpty(path)) {
            download(url, null, null);
            path = null;
        }
        return path;
    }

    @Override
    public String getResourceDir() {
        String cacheDir = getCacheDir();
        // The directory name is the file name of the first native lib, so getNativeLibs must hold
        // at least one entry or get(0) throws.
        String fileName = FileUtils.getFileName(AssetConfig.getInstance().getNativeLibs().get(0));
        return PathUtils.join(cacheDir, fileName);
    }

    @SuppressLint("CheckResult")
    @Override
    public boolean isReady() {
        boolean cached = isResourcesCached();
        boolean sessionValid = CameraController.isReady();
        // Both the native and extension files and the camera must be ready. Otherwise loading and
        // camera opening run in the background, and false is returned without waiting.
        if (cached && sessionValid) {
            return true;
        }
        loadModelsAsync()
                .observeOn(SchedulerProvider.scheduler())
                .flatMap(this::checkSessionStage)
                .subscribe(ActionUtil.emptyConsumer(), Throwable::printStackTrace);
        return false;
    }

    @SuppressLint("CheckResult")
    @Override
    public boolean isInstalled() {
        // Only the camera is checked here; cached files are not consulted.
        boolean sessionValid = CameraController.isReady();
        if (!sessionValid) {
            retrySession();
            return false;
        }
        return true;
    }

    @SuppressLint("CheckResult")
    @Override
    public boolean isSupported() {
        boolean cached = isResourcesCached();
        if (!cached) {
            // A missing file starts loadModelsAsync in the background, and its errors are only
            // printed.
            loadModelsAsync().subscribe(ActionUtil.emptyConsumer(), Throwable::printStackTrace);
            return false;
        }
        return true;
    }

    public final String resolveResourcePath(String url) {
        String resolvedUrl = ServiceLocator.get(PathTransformer.class).transform(url);
        return ServiceLocator.get(DownloadApi.class).getCompletedPath(
                resolvedUrl,
                5,
                FileUtils.getFileName(url)
        );
    }

    private SingleSource<Boolean> checkExtensionLibs(Boolean ignored) {
        return checkResourceList(AssetConfig.getInstance().getExtensionLibs());
    }

    private SingleSource<Boolean> checkSessionStage(Boolean ignored) {
        return fetchSession();
    }

    private SingleSource<Boolean> checkPrimaryStage(Boolean ignored) {
        return checkPrimaryResourceList();
    }

    private SingleSource<Boolean> checkSecondaryStage(Boolean ignored) {
        return checkSecondaryResourceList();
    }

    public final Single<Boolean> checkPrimaryResourceList() {
        return checkResourceList(Arrays.asList(AssetConfig.getInstance().getSvgaPaths()));
    }

    public final Single<Boolean> checkResourceList(List<String> paths) {
        List<Single<Boolean>> promises = new ArrayList<>();
        for (String path : paths) {
            // Each download is deferred until subscription and runs on the SchedulerProvider
            // scheduler, so nothing starts until zip subscribes.
            promises.add(Single.<Boolean>create(callback -> downloadResource(path, callback)).subscribeOn(SchedulerProvider.scheduler()));
        }
        // Zip fails with the first download error and disposes the remaining sources.
        return Single.zip(promises, ResourceLoader::allSucceeded);
    }

    public final Single<Boolean> checkSecondaryResourceList() {
        return checkResourceList(Arrays.asList(AssetConfig.getInstance().getSoundPaths()));
    }

    private void downloadResource(String path, SingleEmitter<Boolean> callback) {
        download(
                path,
                null,
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The emitter is checked first because zip may already have disposed it
                        // after a sibling download failed.
                        if (!callback.isDisposed()) {
                            callback.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (!callback.isDisposed()) {
                            callback.onError(error);
                        }
                    }
                }
        );
    }

    public final String getCacheDir() {
        // Cached after the first lookup; later DownloadApi changes are not picked up.
        if (cacheDir == null) {
            cacheDir = ServiceLocator.get(DownloadApi.class).getTypeDir(5);
        }
        return cacheDir;
    }

    public final Single<Boolean> fetchSession() {
        return CameraController.openCamera();
    }

    public boolean isResourcesCached() {

        // Only native and extension libs are checked; SVGA and sound files are not part of this
        // test. The loop returns false at the first file with no stored path.
        for (String path : AssetConfig.getInstance().getNativeLibs()) {
            String localPath = resolveResourcePath(path);
            Log.d("TAG", "视频资源: "+path +"  "+localPath);
            if (TextUtils.isEmpty(localPath)) {
                return false;
            }
        }
        for (String path : AssetConfig.getInstance().getExtensionLibs()) {
            String localPath = resolveResourcePath(path);
            if (TextUtils.isEmpty(localPath)) {
                return false;
            }
        }
        return true;
    }

    public final void retrySession() {
        // Errors are printed and the result is ignored; isInstalled still returns false for the
        // call that started this.
        CameraController.openCamera()
                .subscribe(ActionUtil.emptyConsumer(), Throwable::printStackTrace);
    }
}
