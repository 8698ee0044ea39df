/*
 * Turns server-relative file paths into full URLs by joining them to a file server base URL,
 * optionally appending image resize or snapshot query strings. The base URL comes from the cached
 * config at construction and is replaced whenever a ConfigResult event arrives on the config
 * loader's event bus.
 */
package app.media;

import android.text.TextUtils;

import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;

import app.assets.ImageUrlBuilder;

import app.event.ConfigResult;

import app.peltelor.repository.AppConfigLoader;

import neg0.AppUtils;
import neg0.CountFormatter;
import neg0.LinkUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileUrlBuilder implements ImageUrlBuilder {

    public static FileUrlBuilder instance;
    public String fileServerUrl;

    public FileUrlBuilder() {
        // Without a cached config, fileServerUrl stays null until the first ConfigResult event.
        ConfigBean cachedConfig = AppConfigLoader.getInstance().getCachedConfig();
        if (cachedConfig != null) {
            fileServerUrl = cachedConfig.getFileServerUrl();
        }
        AppConfigLoader.getInstance().getEventBus().register(this);
    }

    public static FileUrlBuilder getInstance() {
        if (instance == null) {
            instance = new FileUrlBuilder();
        }
        return instance;
    }

    @Override
    public String toOriginalUrl(String internalPath) {
        if (TextUtils.isEmpty(internalPath)) {
            return "";
        }
        return AppUtils.joinPath(fileServerUrl, internalPath);
    }

    @Override
    public String toFormattedUrl(String internalPath, int width, int height, String mode) {
        if (TextUtils.isEmpty(internalPath)) {
            return "";
        }
        // Paths that LinkUtils.isHttpUrl accepts are returned unchanged, without resize
        // parameters.
        if (LinkUtils.isHttpUrl(internalPath)) {
            return internalPath;
        }
        String params = "";
        // Resizing needs both sides non-zero; with width 200 and height 0 the plain joined path is
        // returned. With 200 by 100 and mode fill, the suffix carries m_fill,h_100,w_200, with
        // height before width.
        if (width != 0 && height != 0) {
            params = CountFormatter.formatLocalized("?x-oss-process=image/resize,m_%s,h_%s,w_%s", mode, height, width);
        }
        return AppUtils.joinPath(fileServerUrl, internalPath + params);
    }

    @Override
    public String toSizedUrl(String internalPath, int width, int height) {
        return toFormattedUrl(internalPath, width, height, "fill");
    }

    @Override
    public String toCroppedUrl(String internalPath) {
        if (TextUtils.isEmpty(internalPath)) {
            return "";
        }
        return AppUtils.joinPath(fileServerUrl, internalPath);
    }

    @Override
    public String toLowQualityUrl(String internalPath) {
        if (TextUtils.isEmpty(internalPath)) {
            return "";
        }
        String query = "?x-oss-process=video/snapshot,t_0,m_fast,ar_auto";
        return AppUtils.joinPath(fileServerUrl, internalPath + query);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApiConfigChanged(ConfigResult result) {
        // Runs on the main thread and affects only URLs built after it; earlier results keep the
        // old base.
        fileServerUrl = result.getConfig().getFileServerUrl();
    }
}
