/*
 * Caches the family-level configuration and keeps a JSON copy in the key-value store under its own
 * key. The constructor restores that copy if one exists, leaving mConfig null otherwise; setConfig
 * replaces and saves only when handed a different object, and neither path posts an event or
 * synchronizes.
 */
package app.cache2;

import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.LevelConfigBean;

import app.common.util.DataCenterStore;

import com.google.gson.Gson;

public class FamilyLevelConfigHolder extends BaseStore {
    public LevelConfigBean mConfig;
    public static FamilyLevelConfigHolder instance;
    public static FamilyLevelConfigHolder getInstance() {
        // Created on the first call; later calls return the same holder.
        if (instance == null) {
            instance = new FamilyLevelConfigHolder();
        }
        return instance;
    }

    public FamilyLevelConfigHolder() {
        load();
    }
    public LevelConfigBean getConfig() {
        return mConfig;
    }

    public final void load() {
        String json = DataCenterStore.getDefaultStore().getString(
                "data_center_mo_liao_family_level_config"
        );
        if (json != null) {
            mConfig = new Gson().fromJson(json, LevelConfigBean.class);
        }
    }

    public final void save() {
        DataCenterStore.getDefaultStore().putString(
                "data_center_mo_liao_family_level_config",
                new Gson().toJson(mConfig)
        );
    }
    public void setConfig(LevelConfigBean config) {
        if (mConfig == config) {
            return;
        }
        mConfig = config;
        save();
    }

}
