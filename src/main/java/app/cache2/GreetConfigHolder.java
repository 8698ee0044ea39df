/*
 * Caches the greeting configuration in memory and persists it as JSON under a single store key.
 * The constructor loads any stored JSON so a previously saved object is available immediately;
 * setConfig writes only when given a different reference and posts nothing.
 */
package app.cache2;

import com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans.ConfigBean;

import app.common.util.DataCenterStore;

import com.google.gson.Gson;

public class GreetConfigHolder extends BaseStore {
    public ConfigBean mConfig;
    public static GreetConfigHolder instance;
    public static GreetConfigHolder getInstance() {
        if (instance == null) {
            instance = new GreetConfigHolder();
        }
        return instance;
    }

    public GreetConfigHolder() {
        load();
    }
    public ConfigBean getConfig() {
        return mConfig;
    }
    public void setConfig(ConfigBean config) {
        // Identity comparison: an equal copy fetched anew is still written.
        if (mConfig == config) {
            return;
        }
        mConfig = config;
        save();
    }

    public final void load() {
        String json = DataCenterStore.getDefaultStore().getString("data_center_mo_liao_greet_config");
        if (json != null) {
            mConfig = new Gson().fromJson(json, ConfigBean.class);
        }
    }

    public final void save() {
        DataCenterStore.getDefaultStore().putString("data_center_mo_liao_greet_config", new Gson().toJson(mConfig));
    }
}
