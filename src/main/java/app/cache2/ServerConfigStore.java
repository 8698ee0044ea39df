/*
 * Keeps the server configuration as a process-wide singleton. The constructor loads it from JSON
 * in the default data-center store, or from the API when nothing is stored. setConfig replaces it,
 * saves it back as JSON and posts a ServerConfigEvent on the bus. Reads and writes after
 * construction go through configLock.
 */
package app.cache2;

import com.evdarex.centralhub.services.config.beans.ServerConfigBean;

import com.google.gson.Gson;

import app.common.util.DataCenterStore;
import app.event.ServerConfigEvent;
import locator.ServiceLocator;
import app.config.AppConfig;

public final class ServerConfigStore extends BaseStore {

    public ServerConfigBean config;

    public final Object configLock = new Object();
    /**
     * Set once, under the class lock, in getInstance. Volatile so that the unlocked first check
     * sees a fully built instance.
     */
    public static volatile ServerConfigStore instance;

    public ServerConfigStore() {
        loadConfig();
    }

    public static ServerConfigStore getInstance() {
        if (instance == null) {
            synchronized (ServerConfigStore.class) {
                if (instance == null) {
                    instance = new ServerConfigStore();
                }
            }
        }
        return instance;
    }

    public ServerConfigBean getConfig() {
        synchronized (configLock) {
            return config;
        }
    }

    public final void loadConfig() {
        String json = DataCenterStore.getDefaultStore().getString("data_center_server_config");
        if (json != null) {
            config = new Gson().fromJson(json, ServerConfigBean.class);
        } else {
            config = ServiceLocator.get(AppConfig.class).getApi().getServerConfig();
        }
    }

    public final void saveConfig() {
        DataCenterStore.getDefaultStore().putString("data_center_server_config", new Gson().toJson(config));
    }

    public void setConfig(ServerConfigBean config) {
        synchronized (configLock) {
            // This is a reference check only, so an equal but distinct bean still replaces the
            // config, saves it and posts an event.
            if (this.config == config) {
                return;
            }
            this.config = config;
            saveConfig();
            getBus().post(new ServerConfigEvent(this.config));
        }
    }


}
