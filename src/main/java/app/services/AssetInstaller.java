package app.services;

import io.reactivex.Single;

/**
 * Installs the app's bundled assets on the first start.
 */
public interface AssetInstaller {

    boolean isFirstInstall();

    Single<Boolean> install();
}
