/*
 * Caches the charm-level configuration in memory and mirrors it to the key-value store as JSON
 * under its own key. The constructor loads any saved copy, so getConfig returns null until
 * something was stored or set; setConfig saves only when a different object is passed and posts no
 * event.
 */
package app.cache2;

import com.evdarex.datacenter.http.modules.business.peltelor.user.charmLevel.beans.ConfigsBean;

import app.common.util.DataCenterStore;

import com.google.gson.Gson;

public class CharmLevelConfigHolder extends BaseStore {
    public ConfigsBean mConfig;
    public static CharmLevelConfigHolder instance;
    public static CharmLevelConfigHolder getInstance() {
        if (instance == null) {
            instance = new CharmLevelConfigHolder();
        }
        return instance;
    }

    public CharmLevelConfigHolder() {
        load();
    }
    public ConfigsBean getConfig() {
        return mConfig;
    }
    public void setConfig(ConfigsBean config) {
        // Reference comparison, so passing the same object again skips the write.
        if (mConfig == config) {
            return;
        }
        mConfig = config;
        save();
    }

    public final void load() {
        String json = DataCenterStore.getDefaultStore().getString("data_center_charm_level_config");
        if (json != null) {
            mConfig = new Gson().fromJson(json, ConfigsBean.class);
        }
    }

    public final void save() {
        DataCenterStore.getDefaultStore().putString("data_center_charm_level_config", new Gson().toJson(mConfig));
    }
}
