/*
 * Uploads files in two stages: BaseApi.uploadUrl returns an UploadUrlBean, and the file is sent to
 * its URL through FileDownloader.uploadFileFromPath. The bean's path then becomes both the result
 * and the item's server response. uploadAll runs uploads in parallel when no progress listener is
 * given; otherwise it chains them one after another with UploadFunction so progress is measured
 * against the combined size. Progress is posted to the UI thread and dropped once an AtomicBoolean
 * set in doFinally shows the work has ended.
 */
package app.upload2;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.http.modules.base.base.common.beans.UploadUrlBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import api.base.BaseApi;
import app.download.error.DownloadException;
import okhttp3.ResponseBody;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import app.bootstrap2.ResourceIds;
import schedulers.SchedulerProvider;
import app.download.FileDownloader;
import app.upload.FileUploader;
import app.upload.UploadItem;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;

/**
 * 统一文件上传服务
 * 通过先请求获取上传URL，再上传文件
 */
public class UploadService implements FileUploader {

    /**
     * Created on the first getInstance call and reused after that.
     */
    public static UploadService instance;

    public static UploadService getInstance() {
        if (instance == null) {
            instance = new UploadService();
        }
        return instance;
    }

    @Override
    public Single<String> upload(UploadItem item, ProgressCallback progressCallback) {
        // The upload URL is requested with the item's hash, MIME type and path, and the follow-up
        // upload runs after switching to the main thread.
        return BaseApi.uploadUrl(item.getFileHash(), item.getMimeType(), item.getFilePath())
                .observeOn(SchedulerProvider.mainThread())
                .flatMap(bean -> uploadToUrl(progressCallback, item, bean));
    }

    /**
     * 未取消时，将进度回调给原始监听器
     *
     * @param cancelled        是否取消
     * @param progressListener 原始进度监听器
     * @param uploader         上传器
     * @param current          当前已上传的进度
     * @param total            总大小
     */
    public static void notifyProgress(AtomicBoolean cancelled, ProgressCallback progressListener, FileUploader uploader, long current, long total) {
        // Callbacks queued before the work ended but run after it are dropped here.
        if (!cancelled.get()) {
            progressListener.onProgress(uploader, current, total);
        }
    }

    /**
     * 在主线程上回调进度，总大小使用所有文件的总大小
     *
     * @param cancelled        是否取消
     * @param progressListener 原始进度监听器
     * @param expectedTotal    所有文件的总大小
     * @param uploader         上传器
     * @param current          当前已上传的进度
     * @param fileTotal        当前文件的大小（未使用）
     */
    public static void postNotifyProgress(AtomicBoolean cancelled, ProgressCallback progressListener, long expectedTotal, FileUploader uploader, long current, long fileTotal) {
        // The per-file total is replaced by the combined total, so 40 bytes sent of a 100-byte
        // first file in a 300-byte batch reports 40 of 300.
        ThreadUtils.runOnUiThread(() -> UploadService.notifyProgress(cancelled, progressListener, uploader, current, expectedTotal));
    }

    /**
     * 通知总进度 = 已完成累计 + 当前文件已上传
     *
     * @param cancelled        是否取消
     * @param progressListener 原始进度监听器
     * @param uploader         上传器
     * @param accumulated      已完成文件累计大小
     * @param current          当前文件已上传的进度
     * @param total            总大小
     */
    public static void notifyOffsetProgress(AtomicBoolean cancelled, ProgressCallback progressListener, FileUploader uploader, long accumulated, long current, long total) {
        if (!cancelled.get()) {
            // Example: with earlier files of 100 and 200 bytes done and 50 bytes of the third
            // sent, this reports 350 of the total.
            progressListener.onProgress(uploader, accumulated + current, total);
        }
    }

    /**
     * 在主线程上通知总进度
     *
     * @param cancelled        是否取消
     * @param progressListener 原始进度监听器
     * @param accumulated      已完成文件累计大小
     * @param expectedTotal    所有文件的总大小
     * @param uploader         上传器
     * @param current          当前文件已上传的进度
     * @param fileTotal        当前文件的大小（未使用）
     */
    public static void postOffsetProgress(AtomicBoolean cancelled, ProgressCallback progressListener, long accumulated, long expectedTotal, FileUploader uploader, long current, long fileTotal) {
        ThreadUtils.runOnUiThread(() -> UploadService.notifyOffsetProgress(cancelled, progressListener, uploader, accumulated, current, expectedTotal));
    }

    @Override
    public <T extends UploadItem> Single<List<String>> uploadAll(List<T> items, ProgressCallback progressListener) {

        // An empty list fails at once with a DownloadException of code 1 and a localized message,
        // so a successful result always holds at least one path.
        if (items.isEmpty()) {
            //如果items为空，返回错误
            return Single.error(new DownloadException(1, Utils.getApp().getString(ResourceIds.uploadListEmpty)));
        }

        // 不需要监听总进度时，直接并行上传
        if (progressListener == null) {
            // 并行上传所有文件，返回有序的路径列表
            List<Single<String>> promises = new ArrayList<>(items.size());
            // Single.zip fails as a whole if any upload fails, and its combiner receives results
            // in the order of items.
            for (T item : items) {
                promises.add(upload(item, null));
            }

            // 合并结果
            return Single.zip(promises, UploadService::toStringList);
        }

        // 需要监听总进度，则使用串行上传
        // 预计算每个文件大小；
        List<Long> sizes = new ArrayList<>(items.size());
        long totalSize = 0L;
        for (T item : items) {
            // Sizes are read before any upload starts; they give both the total and the offset
            // added to each later file's progress.
            long size = FileUtils.getFileLength(item.getFilePath());
            sizes.add(size);
            totalSize = totalSize + size;
        }

        //用于存放上传的结果
        List<String> uploadResult = new ArrayList<>(items.size());
        //  取消
        final AtomicBoolean cancelled = new AtomicBoolean(false);

        // 上传所有文件的总大小
        long finalTotal = totalSize;
        // 先上传第一个文件
        Single<String> last = upload(items.get(0), (uploader, current, fileTotal) -> postNotifyProgress(cancelled, progressListener, finalTotal, uploader, current, fileTotal));

        // 循环中处理后续上传
        int n = items.size();
        // Each pass wraps the chain so far, so file i starts only after file i-1 emits its path,
        // and UploadFunction first adds that path to the shared list. For three items this builds
        // upload(0), then UploadFunction(1), then UploadFunction(2), with a switch to the main
        // thread before each step.
        for (int i = 1; i < n; i++) {
            // 上一个文件完成后，再上传下一个文件
            last = last.observeOn(SchedulerProvider.mainThread()).flatMap(new UploadFunction(this, uploadResult, i, sizes, items, cancelled, progressListener, finalTotal));
        }
        // 结束时标记取消，并加入最后一个文件的结果
        return last
                .doFinally(() -> UploadService.cancelUpload(cancelled))
                .map(s -> collectResult(uploadResult, s));
    }

    /**
     * Zip combiner: casts each emitted element to String and keeps the array order.
     */
    public static List toStringList(Object[] array) throws Exception {
        List list = new ArrayList<String>(array.length);
        for (Object obj : array) {
            String objStr = (String) obj;
            list.add(objStr);
        }
        return list;
    }


    /**
     * Set on success, error or disposal of the whole chain, which silences the outer progress
     * posts.
     */
    public static void cancelUpload(AtomicBoolean cancelled) throws Exception {
        cancelled.set(true);
    }

    /**
     * Appends the last file's path; each UploadFunction step added the earlier paths, so the list
     * follows item order.
     */
    public static List collectResult(List results, String aString) throws Exception {
        results.add(aString);
        return results;
    }

    /**
     * 上传单个文件到获取的上传地址，返回文件路径
     *
     * @param bean 上传地址信息
     */
    private SingleSource uploadToUrl(ProgressCallback progressCallback, UploadItem progressCallback1, UploadUrlBean bean) throws Exception {

        Single<ResponseBody> preSessionPromise;
        // 如果监听器为空，则不需要进度回调
        if (progressCallback == null) {
            // Without a callback, no progress listener is passed to the uploader.
            preSessionPromise = FileDownloader.uploadFileFromPath(bean.getUrl(), progressCallback1.getMimeType(), progressCallback1.getFilePath(), null);
        } else {
            // Each file gets its own flag, separate from the one uploadAll shares, set in
            // doFinally so progress still queued on the UI thread after this file ends is dropped.
            final AtomicBoolean cancelled = new AtomicBoolean(false);
            // 异步上传文件
            preSessionPromise = FileDownloader.uploadFileFromPath(bean.getUrl(), progressCallback1.getMimeType(), progressCallback1.getFilePath(), (current, total) -> postProgress(cancelled, progressCallback, current, total)).doFinally(() -> UploadService.abortUpload(cancelled));
        }

        return preSessionPromise.observeOn(SchedulerProvider.mainThread())
                .map(preSession -> finishUpload(bean, progressCallback1, preSession));
    }

    /**
     * The result is the path from the upload URL response, also stored on the item through
     * setServerResponse.
     */
    public static String finishUpload(UploadUrlBean bean, UploadItem item, ResponseBody session) throws Exception {
        String path = bean.getPath();
        item.setServerResponse(path);
        return path;
    }


    public static void abortUpload(AtomicBoolean cancelled) throws Exception {
        cancelled.set(true);
    }

    private void notifySingleProgress(AtomicBoolean cancelled, ProgressCallback callback, long transferred, long total) {
        if (!cancelled.get()) {
            // Reports this service as the uploader, with this file's own byte counts.
            callback.onProgress(this, transferred, total);
        }
    }

    private void postProgress(AtomicBoolean cancelled, ProgressCallback callback, long transferred, long total) {
        ThreadUtils.runOnUiThread(() -> notifySingleProgress(cancelled, callback, transferred, total));
    }

    /**
     * Called from UploadFunction.apply, which declares no checked exceptions, so any Throwable
     * from uploadPart is rethrown unchanged rather than wrapped.
     */
    public static SingleSource invokeUpload(UploadService service, List results, int index, List sizes, List items, AtomicBoolean cancelled, ProgressCallback progressCallback, long totalSize, String s) {
        SingleSource result;
        try {
            result = service.uploadPart(results, index, sizes, items, cancelled, progressCallback, totalSize, s);
        } catch (Throwable th) {
            throw rethrow(th);
        }
        return result;
    }

    /**
     * Runs on the main thread after file index-1 finishes: it stores that file's path, sums the
     * sizes of files 0 to index-1 and uploads file index with progress offset by that sum.
     * Example: sizes [100, 200, 300] and index 2 give an offset of 300.
     */
    private SingleSource uploadPart(List results, int index, List sizes, List items, AtomicBoolean cancelled, ProgressCallback progressCallback, long totalSize, String serverResponse) throws Exception {
        // 将上一个文件的结果加入结果列表
        results.add(serverResponse);

        // 已完成文件的累计大小
        long accumulated = 0L;
        for (int k = 0; k < index; k++) {
            long v = ((Long) sizes.get(k)).longValue();
            accumulated = v + accumulated;
        }
        long finalAccumulated = accumulated;
        // 上传第 index 个文件
        return upload((UploadItem) items.get(index), (uploader, current, fileTotal) -> postOffsetProgress(cancelled, progressCallback, finalAccumulated, totalSize, uploader, current, fileTotal));
    }

    /**
     * The unchecked cast to T is erased, so the original Throwable is thrown as is while the
     * compiler treats it as unchecked; the RuntimeException return type lets callers write throw
     * rethrow(th).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
