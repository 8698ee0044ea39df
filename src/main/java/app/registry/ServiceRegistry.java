/*
 * Binds interface types to concrete singleton implementations in ServiceLocator. registerAll runs
 * on a lazily created shared instance and passes each interface–implementation pair through
 * register. register stores a value only when the locator returns null for that key, so a binding
 * made earlier wins. Calling registerAll again leaves existing bindings unchanged.
 */
package app.registry;

import app.services.AccountService;
import app.services.AssetInstaller;
import app.services.BackgroundTask;
import app.services.DeviceInitializer;
import errors.ErrorConsumer;
import app.services.ExceptionReporter;
import app.services.ImErrorSink;
import feedback.LoadingController;
import logging.Logger;

import app.bootstrap.AssetInstallManager;
import app.bootstrap.AudioPlaybackControls;
import app.bootstrap.CrashReportManager;
import app.bootstrap.DefaultBackgroundTask;
import app.bootstrap.DeviceInitManager;
import app.bootstrap.ErrorHandler;
import app.bootstrap.ImLogUploader;
import app.bootstrap.LoadingDialogController;
import app.bootstrap.LogPrinterAdapter;
import app.bootstrap.MediaServiceProxy;

import app.bootstrap.PermissionBridge;

import app.permission.PermissionManager;

import app.media.FileUrlBuilder;
import app.media.ResourceLoader;
import app.media.ResourceUrlResolver;

import app.assets.ImageUrlBuilder;
import app.assets.PathTransformer;
import app.assets.ResourceManager;

import app.picker.MediaLoaderFactory;

import locator.ServiceLocator;

public class ServiceRegistry {

    public static ServiceRegistry instance;

    /**
     * The shared registry is created on the first call only.
     */
    public static ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry();
        }
        return instance;
    }

    public void registerAll() {
        // The key is the imported app.permission.PermissionManager interface. The value comes from
        // the same-named class in app.permission2, which is written with its full name to avoid a
        // clash with the import.
        register(PermissionManager.class, app.permission2.PermissionManager.getInstance());
        register(ErrorConsumer.class, ErrorHandler.getInstance());
        register(ExceptionReporter.class, CrashReportManager.getInstance());
        register(Logger.class, LogPrinterAdapter.getInstance());
        register(ImErrorSink.class, ImLogUploader.getInstance());
        // AccountService is paired with MediaServiceProxy. The names don't match, but it is the
        // binding in use.
        register(LoadingController.class, LoadingDialogController.getInstance());
        // This key is app.services.LoadingController, a different type from the imported
        // feedback.LoadingController bound just above, so both bindings can exist side by side.
        register(app.services.LoadingController.class, AudioPlaybackControls.getInstance());
        register(AccountService.class, MediaServiceProxy.getInstance());
        register(ImageUrlBuilder.class, FileUrlBuilder.getInstance());
        register(PathTransformer.class, ResourceUrlResolver.getInstance());
        register(ResourceManager.class, ResourceLoader.getInstance());
        register(DeviceInitializer.class, DeviceInitManager.getInstance());
        register(AssetInstaller.class, AssetInstallManager.getInstance());
        register(BackgroundTask.class, DefaultBackgroundTask.getInstance());
        register(MediaLoaderFactory.class, PermissionBridge.getInstance());
    }

    /** 仅在尚未注册时登记服务实现 */
    public <T, E extends T> void register(Class<T> key, E value) {
        // A null result from get counts as no binding. Any existing entry is kept, and the value
        // is dropped without notice. The bound E extends T lets the compiler reject a value that
        // does not fit its key.
        if (ServiceLocator.get(key) == null) {
            ServiceLocator.put(key, value);
        }
    }
}
