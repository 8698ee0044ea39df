package app.services;

import reactive.Promise;

/**
 * Installs the app's bundled assets on the first start.
 */
public interface AssetInstaller {

    boolean isFirstInstall();

    Promise<Boolean> install();
}
