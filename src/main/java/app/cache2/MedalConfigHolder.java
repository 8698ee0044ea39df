/*
 * Caches the medal configuration and persists it as JSON under one store key, loading any saved
 * copy when the singleton is first built. setConfig writes through only when the new reference
 * differs from the held one, so the same object passed twice causes a single save.
 */
package app.cache2;

import com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean;

import app.common.util.DataCenterStore;

import com.google.gson.Gson;

public class MedalConfigHolder extends BaseStore {
    public static volatile MedalConfigHolder instance;
    public ConfigBean mConfig;

    public static MedalConfigHolder getInstance() {
        if (instance == null) {
            instance = new MedalConfigHolder();
        }

        return instance;
    }

    public MedalConfigHolder() {
        this.load();
    }

    public ConfigBean getConfig() {
        return this.mConfig;
    }

    public void setConfig(ConfigBean config) {
        if (this.mConfig != config) {
            this.mConfig = config;
            this.save();
        }
    }

    public final void load() {
        String json = DataCenterStore.getDefaultStore().getString("data_center_mo_liao_medal_config");
        // Without stored JSON, mConfig stays null.
        if (json != null) {
            this.mConfig = new Gson().fromJson(json, ConfigBean.class);
        }

    }

    public final void save() {
        DataCenterStore.getDefaultStore().putString("data_center_mo_liao_medal_config", new Gson().toJson(this.mConfig));
    }

}
