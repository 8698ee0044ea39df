/*
 * Caches the level configuration in memory with a JSON copy in the key-value store under its own
 * key. Construction restores the stored copy when present; setConfig replaces and saves it only
 * for a different object reference, with no locking and no event.
 */
package app.cache2;

import com.evdarex.datacenter.http.modules.business.peltelor.user.level.beans.ConfigsBean;

import app.common.util.DataCenterStore;

import com.google.gson.Gson;

public class LevelConfigHolder extends BaseStore {
    public ConfigsBean mConfig;
    public static LevelConfigHolder instance;
    public static LevelConfigHolder getInstance() {
        if (instance == null) {
            instance = new LevelConfigHolder();
        }
        return instance;
    }

    public LevelConfigHolder() {
        load();
    }
    public ConfigsBean getConfig() {
        return mConfig;
    }
    public void setConfig(ConfigsBean config) {
        if (mConfig == config) {
            return;
        }
        mConfig = config;
        save();
    }

    public final void load() {
        String json = DataCenterStore.getDefaultStore().getString("data_center_level_config");
        if (json != null) {
            mConfig = new Gson().fromJson(json, ConfigsBean.class);
        }
    }

    public final void save() {
        // Serializes the whole current object, overwriting the previous stored value.
        DataCenterStore.getDefaultStore().putString("data_center_level_config", new Gson().toJson(mConfig));
    }
}
