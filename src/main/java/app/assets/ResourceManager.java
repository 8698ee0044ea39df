package app.assets;

import io.reactivex.Single;

/**
 * 资源管理器接口
 * 管理资源的检测、准备、加载和下载
 */
public interface ResourceManager {

    /** 资源是否已安装 */
    boolean isInstalled();

    /** 资源是否受支持 */
    boolean isSupported();

    /**
     * 异步准备资源
     * @return 异步结果
     */
    Single<Boolean> prepareAssetsAsync();

    /**
     * 异步加载模型
     * @return 异步结果
     */
    Single<Boolean> loadModelsAsync();

    /**
     * 获取资源存放目录路径
     * @return 目录路径
     */
    String getResourceDir();

    /**
     * 解析资源的完整文件路径
     * @param relativePath 相对路径
     * @return 完整文件路径
     */
    String resolvePath(String relativePath);

    /** 资源是否已就绪 */
    boolean isReady();

    /** 下载进度回调接口 */
    interface ProgressListener {
        /**
         * Both values are longs, so sizes above 2 GB are fine.
         */
        void onProgress(long dataChunkSize, long totalSize);
    }

    /** 异步结果回调接口 */
    interface ResultCallback<T> {
        /**
         * A caller should expect exactly one of onSuccess or onError per operation.
         */
        void onSuccess(T result);
        void onError(Throwable e);
    }

    /**
     * 下载资源文件
     * @param zipUrl 下载链接
     * @param listener 下载进度监听器
     * @param callback 下载结果回调
     */
    void download(String zipUrl, ProgressListener listener, ResultCallback<String> callback);
}
