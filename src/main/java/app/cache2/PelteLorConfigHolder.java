/*
 * Holds one configuration object, loaded from stored JSON when the singleton is first built and
 * guarded by a dedicated lock for reads and writes. A change to a different object is saved, then
 * announced as a ConfigPair holding the previous and the new value, all while the lock is held.
 */
package app.cache2;

import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;

import app.common.util.DataCenterStore;
import app.event.ConfigPair;

import com.google.gson.Gson;

public class PelteLorConfigHolder extends BaseStore {
    public ConfigBean mConfig;
    public final Object lock = new Object();
    public static volatile PelteLorConfigHolder instance;
    public static PelteLorConfigHolder getInstance() {
        if (instance == null) {
            synchronized (PelteLorConfigHolder.class) {
                if (instance == null) {
                    instance = new PelteLorConfigHolder();
                }
            }
        }
        return instance;
    }

    public PelteLorConfigHolder() {
        load();
    }
    public ConfigBean getConfig() {
        synchronized (lock) {
            return mConfig;
        }
    }
    public void setConfig(ConfigBean config) {
        synchronized (lock) {
            if (mConfig == config) {
                return;
            }
            // The old value must be captured before reassignment; on the first set after an empty
            // store it is null.
            ConfigBean oldConfig = mConfig;
            mConfig = config;
            save();
            getBus().post(new ConfigPair(oldConfig, mConfig));
        }
    }

    public final void load()  {
        String json = DataCenterStore.getDefaultStore().getString("data_center_mo_liao_config");
        if (json != null) {
            mConfig = new Gson().fromJson(json, ConfigBean.class);
        }
    }

    public final void save() {
        DataCenterStore.getDefaultStore().putString("data_center_mo_liao_config", new Gson().toJson(mConfig));
    }
}
