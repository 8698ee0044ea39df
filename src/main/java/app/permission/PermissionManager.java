package app.permission;

import android.app.Activity;

import io.reactivex.Single;

/**
 * 权限管理器接口，封装 Android 运行时权限请求流程
 */
public interface PermissionManager {

    /** 按权限名称检查权限 */
    Single<Boolean> check(String... permissionNames);

    /** 请求指定权限 */
    Single<Boolean> request(Permission... permissions);

    /**
     * 带回调的权限请求
     * @param activity 宿主 Activity
     * @param featureId 功能标识
     * @param callback 授予/拒绝回调
     */
    void requestWithCallback(Activity activity, String featureId, PermissionCallback callback);

    /** 权限请求回调接口 */
    interface PermissionCallback {
        /**
         * Exactly which of these fires, and how often, is left to the implementation of
         * requestWithCallback.
         */
        void onGranted();
        void onDenied();
    }
}
