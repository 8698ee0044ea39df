/*
 * One link in the sequential upload chain that UploadService.uploadAll builds. It captures the
 * shared result list, sizes, items, cancel flag, progress listener and total size for file number
 * index. apply receives the path from the previous upload and hands everything to
 * UploadService.invokeUpload, which records that path and starts uploading the item at index.
 */
package app.upload2;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.functions.Function;

import app.upload.FileUploader;

/**
 * 串行上传的链式回调函数：
 * 每次接收上一步的结果，再上传下一个文件。
 */
public final class UploadFunction implements Function {
    public final UploadService service;
    public final List results;
    public final int index;
    public final List sizes;
    public final List items;
    public final AtomicBoolean cancelled;
    public final FileUploader.ProgressCallback progressListener;
    public final long totalSize;

    public UploadFunction(UploadService service, List results, int index, List sizes, List items, AtomicBoolean cancelled, FileUploader.ProgressCallback progressListener, long totalSize) {
        this.service = service;
        this.results = results;
        this.index = index;
        this.sizes = sizes;
        this.items = items;
        this.cancelled = cancelled;
        this.progressListener = progressListener;
        this.totalSize = totalSize;
    }

    @Override
    public final Object apply(Object obj) {
        // The previous step emits a String path, hence the cast.
        return UploadService.invokeUpload(this.service, this.results, this.index, this.sizes, this.items, this.cancelled, this.progressListener, this.totalSize, (String) obj);
    }
}
