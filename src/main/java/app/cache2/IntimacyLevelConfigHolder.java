/*
 * Caches the intimacy-level configuration and mirrors it as JSON in the key-value store. The
 * singleton's constructor restores any stored copy, so getConfig stays null until one was saved or
 * set; setConfig saves only when the reference changes and triggers no bus event.
 */
package app.cache2;

import com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean;

import app.common.util.DataCenterStore;

import com.google.gson.Gson;

public class IntimacyLevelConfigHolder extends BaseStore {
    public LevelConfigBean mConfig;
    public static IntimacyLevelConfigHolder instance;
    public static IntimacyLevelConfigHolder getInstance() {
        if (instance == null) {
            instance = new IntimacyLevelConfigHolder();
        }
        return instance;
    }

    public IntimacyLevelConfigHolder() {
        load();
    }
    public LevelConfigBean getConfig() {
        return mConfig;
    }
    public void setConfig(LevelConfigBean config) {
        if (mConfig == config) {
            return;
        }
        mConfig = config;
        save();
    }

    public final void load() {
        // When nothing is stored the field keeps its default null.
        String json = DataCenterStore.getDefaultStore().getString("data_center_mo_liao_intimacy_level_config");
        if (json != null) {
            mConfig = new Gson().fromJson(json, LevelConfigBean.class);
        }
    }

    public final void save() {
        DataCenterStore.getDefaultStore().putString("data_center_mo_liao_intimacy_level_config", new Gson().toJson(mConfig));
    }
}
