/*
 * Prefixes resource paths with a base URL taken from the server config, and keeps that base
 * current through ServerConfigEvent notifications on the config loader's event bus.
 */
package app.media;

import android.text.TextUtils;

import app.assets.PathTransformer;

import app.event.ServerConfigEvent;

import app.peltelor.repository.AppConfigLoader;

import neg0.AppUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResourceUrlResolver implements PathTransformer {

    public static ResourceUrlResolver instance;
    public String resourceUrl;

    public ResourceUrlResolver() {
        // Requires the server config and its data to be loaded before first use, since the chain
        // is dereferenced without null checks.
        resourceUrl = AppConfigLoader.getInstance().getServerConfig().getData().getDyResource();
        AppConfigLoader.getInstance().getEventBus().register(this);
    }

    public static ResourceUrlResolver getInstance() {
        if (instance == null) {
            instance = new ResourceUrlResolver();
        }
        return instance;
    }

    @Override
    public String transform(String path) {
        if (TextUtils.isEmpty(path)) {
            // Empty or null paths give an empty string instead of the bare base URL.
            return "";
        }
        return AppUtils.joinPath(resourceUrl, path);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerConfigChanged(ServerConfigEvent event) {
        resourceUrl = event.getResult().getData().getDyResource();
    }
}
