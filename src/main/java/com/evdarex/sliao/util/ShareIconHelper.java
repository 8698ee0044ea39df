/*
 * Shares the app through four ThirdPartyManager targets: QQ, QQ Zone, a session and a timeline.
 * Each shareVia method checks the enableThirdShare config flag and fails the callback with code 1
 * if it is off; otherwise it loads a string from UserListBuilder, switches to the main thread and
 * passes it, with the share title, content and an icon, to the matching doShare method. The QQ
 * targets take their icon from the server config, while session and timeline use a launcher-icon
 * PNG written once to the external cache and reused. Stream errors map to the same code 1.
 */
package com.evdarex.sliao.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.config.AppConfig;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.UserListBuilder;
import schedulers.SchedulerProvider;
import locator.ServiceLocator;
import com.blankj.utilcode.util.FileUtils;
import app.third.ThirdPartyManager;

public class ShareIconHelper {

    /**
     * Lazily built by getShareIconPath and never reset, so the cache location stays fixed for the
     * rest of the process once computed.
     */
    public static String shareIconPath;

    // 将位图以 PNG 格式保存到指定路径
    public static boolean saveBitmapAsPng(Bitmap bitmap, String pathWithName){
        // The parent directory must exist before FileOutputStream can create the file; if it
        // cannot be made, nothing is written.
        String dirPath = FileUtils.getDirName(pathWithName);  // 获取目录路径
        boolean createSuccess = FileUtils.createOrExistsDir(dirPath);
        if (!createSuccess) {
            return false;
        }
        File file = FileUtils.getFileByPath(pathWithName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The stream is closed even if compress or flush throws.
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);  // 压缩并写入文件
            out.flush();
            return true;
        } catch (IOException e) {
            // Removes a partly written file so getOrCreateShareIcon will not later treat it as a
            // valid cached icon.
            file.delete();
            return false;
        }
    }

    public static String getShareIconPath() {
        if (shareIconPath == null) {
            // getExternalCacheDir can return null when storage is missing; then nothing is cached
            // and null is returned.
            File cacheDir = Utils.getApp().getExternalCacheDir();
            if (cacheDir == null) {
                return null;
            }
            // For a cache dir of /x/cache this gives /x/cache/image/share_icon.png; the image
            // subfolder is created later by saveBitmapAsPng.
            shareIconPath = cacheDir + "/image/share_icon.png";
        }
        return shareIconPath;
    }

    /**
     * Reuses the cached file if it exists. Otherwise it writes the launcher icon there once. It
     * returns null if no path is available or that write fails.
     */
    public static String getOrCreateShareIcon() {
        String iconPath = getShareIconPath();
        if (iconPath == null) {
            return null;
        }
        File file = new File(iconPath);
        // Only existence is checked, so a file already present is returned without being
        // rewritten.
        if (file.exists()) {
            return iconPath;
        } else {
            Bitmap bit_ic_laucher = BitmapFactory.decodeResource(Utils.getApp().getResources(), R.mipmap.app_ic_launcher);
            // Writing to the shared path means every later call takes the exists branch and skips
            // decoding.
            boolean saveSuccess = saveBitmapAsPng(bit_ic_laucher, iconPath);
            if (saveSuccess) {
                return iconPath;
            } else {
                return null;
            }
        }
    }

    /**
     * Declares throws Exception so it can run inside the subscribe lambda; the emitted string is
     * passed as the first share argument.
     */
    public static void doShareQq(ThirdPartyManager.ShareCallback callback, String str) throws Exception {
        ThirdPartyManager.getInstance().shareToQq(str,
                Utils.getApp().getString(R.string.app_share_title),
                Utils.getApp().getString(R.string.app_share_content),
                AppConfigLoader.getInstance().getServerConfig().getData().getShareIcon(),
                callback);
    }

    public static void onQqShareError(ThirdPartyManager.ShareCallback callback, Throwable th) throws Exception {
        // The throwable is ignored, so callers see the same code 1 and message as when sharing is
        // disabled.
        callback.onFailure(1, Utils.getApp().getString(R.string.app_util_share_fail));
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    public static void shareViaQq(final ThirdPartyManager.ShareCallback callback) {
        // Checked before any loading, so with sharing disabled the callback fails synchronously on
        // the calling thread.
        if (!ServiceLocator.getService(AppConfig.class).getCurrentConfig().getEnableThirdShare()) {
            callback.onFailure(1, Utils.getApp().getString(R.string.app_util_share_fail));
        } else {
            // observeOn moves both the success and error handlers to the main thread before the
            // ThirdPartyManager call.
            UserListBuilder.initInstance().loadCurrentUserTip()
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(s -> doShareQq(callback, s),
                            e -> onQqShareError(callback, e));
        }
    }

    public static void doShareQqZone(ThirdPartyManager.ShareCallback callback, String str) throws Exception {
        ThirdPartyManager.getInstance().shareToQqZone(str,
                Utils.getApp().getString(R.string.app_share_title),
                Utils.getApp().getString(R.string.app_share_content),
                AppConfigLoader.getInstance().getServerConfig().getData().getShareIcon(),
                callback);
    }

    public static void onQqZoneShareError(ThirdPartyManager.ShareCallback callback, Throwable th) throws Exception {
        callback.onFailure(1, Utils.getApp().getString(R.string.app_util_share_fail));
    }

    @SuppressLint("CheckResult")
    public static void shareViaQqZone(final ThirdPartyManager.ShareCallback callback) {
        if (!ServiceLocator.getService(AppConfig.class).getCurrentConfig().getEnableThirdShare()) {
            callback.onFailure(1, Utils.getApp().getString(R.string.app_util_share_fail));
        } else {
            // Same flow as shareViaQq, ending in doShareQqZone.
            UserListBuilder.initInstance().loadCurrentUserTip()
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(s->doShareQqZone(callback, s),
                    e->onQqZoneShareError(callback, e));
        }
    }

    public static void doShareSession(ThirdPartyManager.ShareCallback callback, String str) throws Exception {
        // Unlike the QQ variants, the icon is a local file path from getOrCreateShareIcon, which
        // can be null when no cache dir exists or saving fails.
        ThirdPartyManager.getInstance().shareWebpageToSession(str,
                Utils.getApp().getString(R.string.app_share_title),
                Utils.getApp().getString(R.string.app_share_content),
                getOrCreateShareIcon(),
                callback);
    }

    public static void onSessionShareError(ThirdPartyManager.ShareCallback callback, Throwable th) throws Exception {
        callback.onFailure(1, Utils.getApp().getString(R.string.app_util_share_fail));
    }

    @SuppressLint("CheckResult")
    public static void shareViaSession(final ThirdPartyManager.ShareCallback callback) {
        if (!ServiceLocator.getService(AppConfig.class).getCurrentConfig().getEnableThirdShare()) {
            callback.onFailure(1, Utils.getApp().getString(R.string.app_util_share_fail));
        } else {
            UserListBuilder.initInstance().loadCurrentUserTip()
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(s -> doShareSession(callback, s),
                            e -> onSessionShareError(callback, e));
        }
    }

    public static void doShareTimeline(ThirdPartyManager.ShareCallback callback, String str) throws Exception {
        // Same local-icon path as doShareSession, so both share one cached file.
        ThirdPartyManager.getInstance().shareWebpageToTimeline(str,
                Utils.getApp().getString(R.string.app_share_title),
                Utils.getApp().getString(R.string.app_share_content),
                getOrCreateShareIcon(),
                callback);
    }

    public static void onTimelineShareError(ThirdPartyManager.ShareCallback callback, Throwable th) throws Exception {
        callback.onFailure(1, Utils.getApp().getString(R.string.app_util_share_fail));
    }

    @SuppressLint("CheckResult")
    public static void shareViaTimeline(final ThirdPartyManager.ShareCallback callback) {
        if (!ServiceLocator.getService(AppConfig.class).getCurrentConfig().getEnableThirdShare()) {
            callback.onFailure(1, Utils.getApp().getString(R.string.app_util_share_fail));
        } else {
            UserListBuilder.initInstance().loadCurrentUserTip()
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(s -> doShareTimeline(callback, s),
                            e -> onTimelineShareError(callback, e));
        }
    }
}
