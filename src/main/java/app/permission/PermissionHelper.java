package app.permission;

import io.reactivex.Single;

/**
 * 权限请求辅助工具类
 * 将多个权限名称封装为 Permission 后交给 PermissionManager 批量请求
 */
public final class PermissionHelper {

    /**
     * 批量请求权限
     * @param manager 权限管理器实例
     * @param permissions 权限名称列表
     * @return 请求结果 Promise
     */
    public static Single<Boolean> requestPermissions(PermissionManager manager, String... permissions) {
        // The output array always has the same length and order as the names; an empty argument
        // list gives an empty request.
        Permission[] perms = new Permission[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            // Every wrapper is built with granted set to true and the rationale flag left false.
            perms[i] = new Permission(permissions[i], true);
        }
        return manager.request(perms);
    }
}
