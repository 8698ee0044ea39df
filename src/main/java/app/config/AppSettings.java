package app.config;

import android.app.Application;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.Utils;
import com.evdarex.centralhub.services.config.beans.LocalConfigBean;
import com.lsx.siyu.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's settings, registered as {@link AppConfig} when the application starts. The local
 * config is read once, on first use, from the JSON asset {@link #LOCAL_CONFIG_ASSET}.
 */
public class AppSettings implements AppConfig {
    public static final String TAG = "AppSettings";
    public static final String LOCAL_CONFIG_ASSET = "config/local_config.json";

    public static volatile AppSettings instance;

    public LocalConfigBean localConfig;

    public static AppSettings getInstance() {
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings();
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized LocalConfigBean getLocalConfig() {
        if (localConfig == null) {
            localConfig = readLocalConfig(Utils.getApp());
        }
        return localConfig;
    }

    public static LocalConfigBean readLocalConfig(Application app) {
        try (InputStream in = app.getAssets().open(LOCAL_CONFIG_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8), LocalConfigBean.class);
        } catch (IOException e) {
            Log.e(TAG, "Can't read " + LOCAL_CONFIG_ASSET, e);
            return new LocalConfigBean();
        }
    }

    @Override
    public String getAppName() {
        return Utils.getApp().getString(R.string.app_name);
    }

    @Override
    public String getAppDirName() {
        return getAppName();
    }

    @Override
    public DefaultTone getDefaultTone() {
        return null;
    }
}
