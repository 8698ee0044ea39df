/*
 * Keeps one process-wide API configuration, loaded from the key-value store as JSON when the
 * holder is first built and written back when a different object is set. Reads and writes
 * synchronize on the holder, and each accepted change is saved before a ConfigResult carrying it
 * is posted on the bus.
 */
package app.cache2;

import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;

import app.common.util.DataCenterStore;
import app.event.ConfigResult;

import com.google.gson.Gson;

public final class ApiConfigHolder extends BaseStore {
    public ConfigBean mConfig;
    public static volatile ApiConfigHolder instance;
    public static ApiConfigHolder getInstance() {
        if (instance == null) {
            synchronized (ApiConfigHolder.class) {
                if (instance == null) {
                    instance = new ApiConfigHolder();
                }
            }
        }
        return instance;
    }

    public ApiConfigHolder() {
        load();
    }
    public synchronized ConfigBean getConfig() {
        return mConfig;
    }
    public synchronized void setConfig(ConfigBean config) {
        // Reference check only: an equal but separate object still counts as a change and is saved
        // and posted.
        if (mConfig == config) {
            return;
        }
        mConfig = config;
        save();
        getBus().post(new ConfigResult(mConfig));
    }

    public final void load()  {
        String json = DataCenterStore.getDefaultStore().getString("data_center_api_config");
        if (json != null) {
            mConfig = new Gson().fromJson(json, ConfigBean.class);
        }
    }

    public final void save() {
        DataCenterStore.getDefaultStore().putString("data_center_api_config", new Gson().toJson(mConfig));
    }
}
