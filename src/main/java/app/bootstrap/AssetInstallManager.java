/*
 * Copies the bundled assets under app/install into the install directory once per app version and
 * records the installed version in PreferenceStore. install() wraps installIfVersionChanged in a
 * Single on the unconfined dispatcher. When the stored version equals the current one, it succeeds
 * at once. Otherwise it deletes the old directory, copies the assets and writes the version, in
 * that order.
 */
package app.bootstrap;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.FileUtils;

import app.device.PreferenceStore;
import app.dispatch.DispatchProvider;

import com.blankj.utilcode.util.AppUtils;

import app.services.AssetInstaller;

import neg0.StoragePaths;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

/**
 * 作用：
 * 1. 检测是否首安装或版本更新
 * 2. 复制 assets 中 app/install 下的资源到安装目录
 * 3. 记录已安装版本号，避免重复执行
 * <p>
 * 设计要点：
 * - 单例：首次安装时安装，版本更新时重新安装
 * - 异步安装：安装过程异步执行
 * - 版本检测：通过版本号判断是否需要更新安装
 */
public class AssetInstallManager implements AssetInstaller {

    // 单例对象
    public static AssetInstallManager instance;
    /**
     * Read only once, at construction, with -1 when nothing is stored; the field is final, so it
     * keeps the value from before any install in this process.
     */
    public final int installedVersionCode;
    public final boolean isFirstInstall;

    public AssetInstallManager() {
        installedVersionCode = PreferenceStore.getInstance().getInt("common_installed_version_code_1", -1); // 上次成功安装的版本号
        // 判断是否首安装
        isFirstInstall = installedVersionCode == -1; // -1表示首次安装
    }

    public static AssetInstallManager getInstance() {
        if (instance == null) {
            instance = new AssetInstallManager();
        }
        return instance;
    }

    /**
     * 核心流程：
     * 1. 获取当前版本号
     * 2. 比较与已安装版本号，相同则跳过
     * 3. 不同则删除旧文件，复制新文件
     * 4. 保存版本号
     */
    public static void installIfVersionChanged(SingleEmitter<Boolean> callback) throws Exception {
        int versionCode = AppUtils.getAppVersionCode();// 当前版本号

        int oldVersionCode = PreferenceStore.getInstance().getInt("common_installed_version_code_1"); // 上次成功安装的版本号

        // 逻辑：版本无变化时跳过安装，避免重复复制文件。
        if (versionCode == oldVersionCode) {
            callback.onSuccess(true);
            // 版本无变化，跳过安装
            return;
        }

        // Each failing step ends with onError and returns before the version key is written, so a
        // failed delete or copy leaves the old number stored and the next call retries the whole
        // install.
        if (!FileUtils.delete(StoragePaths.getInstallDir())) {
            callback.onError(new Exception("remove old install files failed"));
            return;
        }

        if (!ResourceUtils.copyFileFromAssets("app/install", StoragePaths.getInstallDir())) {
            callback.onError(new Exception("copyFileFromAssets failed"));
            return;
        }

        // 逻辑：安装完成后写入版本号，下一次启动可直接判断是否跳过。
        if (!PreferenceStore.getInstance().putInt("common_installed_version_code_1", versionCode)) {
            callback.onError(new Exception("save installed version code failed"));
            return;
        }
        callback.onSuccess(true);
    }

    @Override
    public boolean isFirstInstall() {
        return isFirstInstall;
    }

    /**
     * 在指定调度器上进行复制操作。
     */
    @Override
    public Single<Boolean> install() {
        // Each subscription runs the version check again; an exception thrown inside
        // installIfVersionChanged reaches the subscriber as onError through Single.create.
        return Single.<Boolean>create(callback -> installIfVersionChanged(callback))
                .subscribeOn(DispatchProvider.getUnconfinedDispatcher());
    }
}
