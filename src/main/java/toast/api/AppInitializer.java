/*
 * Setup entry points for the toast module: one taking the Application, one taking a MimeUtils
 * config.
 */
package toast.api;

import android.app.Application;

import toastconfig.MimeUtils;

/**
 * App 初始化器接口。
 */
public interface AppInitializer {
    void initApplication(Application application);

    void initWithConfig(MimeUtils config);
}
