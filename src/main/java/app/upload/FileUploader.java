/*
 * Declares single-file and batch uploads that each return a Single of string results, with
 * progress reported through a callback that receives the uploader together with completed and
 * total counts.
 */
package app.upload;

import java.util.List;

import io.reactivex.Single;

/**
 * 文件上传接口，定义单文件上传和批量上传接口
 */
public interface FileUploader {

    /** 上传单个文件 */
    Single<String> upload(UploadItem uploadItem, ProgressCallback progressCallback);

    /**
     * 批量上传文件
     *
     * @param paths    待上传文件列表
     * @param onProgress 进度回调
     */
    <T extends UploadItem> Single<List<String>> uploadAll(List<T> paths, ProgressCallback onProgress);

    /** 上传进度的回调接口 */
    interface ProgressCallback {
        void onProgress(FileUploader uploader, long completedCount, long totalCount);
    }
}
